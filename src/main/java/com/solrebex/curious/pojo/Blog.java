/*
 * Holds one blog post as the feed parsing fills it in: title, description, link, full content and
 * publication date. It also keeps one picture link for the card and a list of picture links found
 * in the content. Nothing is checked or converted here, and every value stays as set.
 */
package com.solrebex.curious.pojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One post of the blogs RSS feed, with the images found in its content.
 */
public class Blog {
    private String itemTitle;
    private String itemDescription;
    private String itemLink;
    /**
     * The card's picture. An empty value makes the card show none, which BlogsTabTest checks after
     * rebinding a card that had a picture.
     */
    private String imglink;
    private String content;
    /**
     * The cards show this as relative time, so a post one hour old reads "1 hour ago".
     */
    private Date pubdate;
    private String day;
    private String month;
    /**
     * Starts empty and grows only through addToImgArray, in the order links are added.
     */
    private List<String> imgArray = new ArrayList<>();

    /**
     * Appends as given; null and repeated links are both kept.
     */
    public void addToImgArray(String imgLink) {
        imgArray.add(imgLink);
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public String getImglink() {
        return imglink;
    }

    public void setImglink(String imglink) {
        this.imglink = imglink;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getPubdate() {
        return pubdate;
    }

    public void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
