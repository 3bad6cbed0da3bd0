/*
 * Holds one headline article. toString turns it into JSON with a new Gson, using the field names
 * as keys. Other screens pass that text on and parse it back into this class. Every field except
 * ctime has a setter, so ctime only arrives through parsing.
 */
package com.norrevo.carsourcecompile.main.message.quan_zi_top_line;

import com.google.gson.Gson;

/**
 * A headline article; toString gives its JSON, which the screens pass on and parse back.
 */
public class TopLineModel {

    private String title;
    private String resume;
    private String image_url;
    private String article_url;
    private String share_url;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getCtime() {
        return ctime;
    }

    @Override
    public String toString() {
        // Default Gson leaves out fields that are null. For example, a model with only title set
        // becomes {"title":"..."}.
        return new Gson().toJson(this);
    }
}
