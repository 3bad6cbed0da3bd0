/*
 * A plain view model for contact rows. Its string fields carry what a row shows (name, picture,
 * mobile, relation, shop, place), and bindModel keeps the source object for when a row is picked.
 * Three independent flags track picker state, each with its own getter and setter. first_letter
 * and friend_name_py have setters only, so this class never reads them back.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

/**
 * A contact as the lists and the picker show it; bindModel holds the NetContactEntyty it came from.
 */
public class ContactEntity {

    private String name;
    private String picUrl;
    private String friend_mobile;
    private String relation;
    private String mutual_friend_desc;
    private String sell_car;
    private String plcae;
    /**
     * A string, not a boolean, matching the NetContactEntyty field of the same name; no true or
     * false value is derived here.
     */
    private String is_real_name_verify;
    private String chatId;
    /**
     * Typed as Object, so readers must cast it back to the type that was stored. This class checks
     * nothing about that type.
     */
    private Object bindModel;
    /**
     * Stored by its setter but with no getter in this class, like friend_name_py below.
     */
    private String first_letter;
    private String friend_name_py;
    private String friend_shop_name;
    private String friend_shop_image;
    /**
     * All three flags start false. Each setter writes its own flag directly, with no rule tying
     * the three together.
     */
    private boolean isSelected;
    private boolean isChecked;
    private boolean isDefaultSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFriend_mobile() {
        return friend_mobile;
    }

    public void setFriend_mobile(String friend_mobile) {
        this.friend_mobile = friend_mobile;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMutual_friend_desc() {
        return mutual_friend_desc;
    }

    public void setMutual_friend_desc(String mutual_friend_desc) {
        this.mutual_friend_desc = mutual_friend_desc;
    }

    public String getSell_car() {
        return sell_car;
    }

    public void setSell_car(String sell_car) {
        this.sell_car = sell_car;
    }

    public String getPlcae() {
        return plcae;
    }

    public void setPlcae(String plcae) {
        this.plcae = plcae;
    }

    public String getIs_real_name_verify() {
        return is_real_name_verify;
    }

    public void setIs_real_name_verify(String is_real_name_verify) {
        this.is_real_name_verify = is_real_name_verify;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Object getBindModel() {
        return bindModel;
    }

    public void setBindModel(Object bindModel) {
        this.bindModel = bindModel;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setFriend_name_py(String friend_name_py) {
        this.friend_name_py = friend_name_py;
    }

    public String getFriend_shop_name() {
        return friend_shop_name;
    }

    public void setFriend_shop_name(String friend_shop_name) {
        this.friend_shop_name = friend_shop_name;
    }

    public String getFriend_shop_image() {
        return friend_shop_image;
    }

    public void setFriend_shop_image(String friend_shop_image) {
        this.friend_shop_image = friend_shop_image;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public void setIsDefaultSelected(boolean isDefaultSelected) {
        this.isDefaultSelected = isDefaultSelected;
    }
}
