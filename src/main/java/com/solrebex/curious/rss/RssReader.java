/*
 * Streams the feed through SAX. An RssItem is built per item element and added to the feed when
 * that element closes, so items keep document order. One buffer gathers character data and is
 * cleared at every start and end tag, so each field takes the trimmed text of its own element.
 * Tags outside an item, such as the channel's title, are skipped.
 */
package com.solrebex.curious.rss;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS 2.0 feed with the platform's SAX parser. Blocking: call it off the main thread.
 */
public class RssReader {

    /**
     * RFC 822 dates as RSS 2.0 gives them, e.g. "Tue, 05 Mar 2024 10:00:00 +0000".
     */
    private static final String PUB_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    public static RssFeed read(URL url) throws Exception {
        final RssFeed feed = new RssFeed();
        // A new formatter per call, as SimpleDateFormat is not thread-safe. Locale.US parses
        // English day and month names whatever the device language.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(PUB_DATE_FORMAT, Locale.US);
        // The stream is closed even when parsing throws. Network and XML failures alike leave as
        // the thrown Exception.
        try (InputStream in = url.openStream()) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private RssItem item;
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    text.setLength(0);
                    if (qName.equals("item"))
                        item = new RssItem();
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    // Outside an item nothing is stored, so channel-level title and link never
                    // reach an RssItem.
                    if (item == null)
                        return;
                    String value = text.toString().trim();
                    switch (qName) {
                        case "title": item.title = value; break;
                        case "link": item.link = value; break;
                        case "description": item.description = value; break;
                        // The default SAX factory is not namespace aware, so qName keeps its
                        // "content:" prefix.
                        case "content:encoded": item.content = value; break;
                        case "pubDate":
                            try {
                                item.pubDate = dateFormat.parse(value);
                            } catch (ParseException e) {
                                // An unreadable date leaves pubDate null instead of failing the
                                // whole feed.
                                item.pubDate = null;
                            }
                            break;
                        case "item":
                            feed.rssItems.add(item);
                            item = null;
                            break;
                    }
                    // Clearing here keeps a parent's end tag from taking text left over from its
                    // last child.
                    text.setLength(0);
                }
            });
        }
        return feed;
    }
}
