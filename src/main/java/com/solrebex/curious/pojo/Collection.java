/*
 * Holds one collection item as plain strings: category, gender, title, picture URL, date,
 * description, slug, share text and link. It travels whole between screens inside an intent, so
 * every field is written and read back together by Java serialization.
 */
package com.solrebex.curious.pojo;

import java.io.Serializable;

/**
 * One item of the collections feed. Serializable, as it travels as an intent extra.
 */
public class Collection implements Serializable {
    /**
     * Pins the serialization version, so Java does not compute one from the class's members when
     * fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, which serializes as is. Any new field must also be Serializable or
     * be marked transient, or putting the object in an intent fails.
     */
    private String category_name;
    private String gender;
    private String title;
    private String image_url;
    /**
     * The date is kept as the feed's text and is not parsed here.
     */
    private String date;
    private String description;
    private String slug;
    private String shareDesc;
    private String link;

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
