package com.norrevo.extend.view.wheelview;

/**
 * One option of a WheelView: the title it shows and the id it stands for.
 */
public class MenuItem {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
