package com.solrebex.curious.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an RSS 2.0 feed, in document order.
 */
public class RssFeed {
    final List<RssItem> rssItems = new ArrayList<>();

    public List<RssItem> getRssItems() {
        return rssItems;
    }
}
