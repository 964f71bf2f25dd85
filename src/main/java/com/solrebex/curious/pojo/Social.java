/*
 * Holds one social post as plain strings. These cover who posted it, its type and text, and a
 * media block of file, source, link, name, caption and description. They also include share text,
 * a link, the raw creation time and two display dates. Nothing is parsed or checked here. Values
 * stay exactly as the feed parsing sets them, and a field never set stays null.
 */
package com.solrebex.curious.pojo;

/**
 * One post of the social feed; its type (status, video, photo, link) picks the card.
 */
public class Social {
    private String id;
    private String source;
    private String icon;
    private String region;
    /**
     * Compared as the feed gives it to choose the card, so its spelling must match the feed's
     * exactly.
     */
    private String type;
    private String title;
    private String message;
    /**
     * media and media_link are separate values, so a card can show one while linking to the other.
     */
    private String media;
    private String media_source;
    private String media_link;
    private String media_name;
    private String media_caption;
    private String media_description;
    /**
     * The share text is kept apart from message, so what is shared can differ from what the card
     * shows.
     */
    private String shareDesc;
    private String link;
    /**
     * The raw creation time as the feed gives it. shortDate and fullDate are set separately, so
     * changing this does not update them.
     */
    private String created_at;
    private String shortDate;
    /**
     * A second display form of the date, set alongside shortDate and never derived from it here.
     */
    private String fullDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMedia_source(String media_source) {
        this.media_source = media_source;
    }

    public String getMedia_link() {
        return media_link;
    }

    public void setMedia_link(String media_link) {
        this.media_link = media_link;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getMedia_caption() {
        return media_caption;
    }

    public void setMedia_caption(String media_caption) {
        this.media_caption = media_caption;
    }

    public void setMedia_description(String media_description) {
        this.media_description = media_description;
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

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }
}
