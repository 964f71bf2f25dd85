/*
 * Holds one RSS item, whose fields RssReader's handler fills directly through package access while
 * outside code only reads them. A field whose element the item lacks stays null.
 */
package com.solrebex.curious.rss;

import java.util.Date;

/**
 * One item of an RSS 2.0 channel.
 */
public class RssItem {
    String title;
    String link;
    String description;
    String content;
    Date pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The item's content:encoded text.
     */
    public String getContent() {
        return content;
    }

    public Date getPubDate() {
        return pubDate;
    }
}
