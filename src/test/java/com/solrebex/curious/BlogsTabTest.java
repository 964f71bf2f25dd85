/*
 * Checks the Blogs tab end to end against AppTestBase's local feed server. It covers the cards
 * built from a served RSS feed, the tap that opens GenericWebInfoActivity and that page's menu,
 * and the no-data state for three kinds of failure. It also reads the stub feed file with
 * RssReader alone. Each test serves its bodies before starting the home screen, so they are in
 * place when the app asks for them. The tall screen qualifier lets all three cards be laid out at
 * once.
 */
package com.solrebex.curious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solrebex.curious.engine.BlogsParser;
import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.fragments.BlogsFragment;
import com.solrebex.curious.rss.RssItem;
import com.solrebex.curious.rss.RssReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The Blogs tab: stubs/feed/blogs.json names the RSS feed at /blog_feed.xml. */
@Config(qualifiers = "h1600dp")
public class BlogsTabTest extends AppTestBase {

    /** A feed whose item i was published i hours ago; item 3 has no picture. */
    private void serveFeedOfThreeRecentPosts() {
        // Uses the same pattern as RssReader, so the written dates parse back.
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        StringBuilder feed = new StringBuilder("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>");
        // Item i is dated i hours back, so i = 2 gives now minus 7 200 000 ms and reads "2 hours
        // ago". Items 1 and 2 start their description with an img tag.
        for (int i = 1; i <= 3; i++)
            feed.append("<item><title>Post ").append(i).append("</title><link>https://brand.example/blog/").append(i)
                    .append("</link><description><![CDATA[").append(i < 3 ? "<img src=\"http://localhost:8765/images/post.png\" />" : "").append("Text ").append(i)
                    .append("]]></description><content:encoded><![CDATA[<p>Body</p>]]></content:encoded><pubDate>")
                    .append(rfc822.format(new Date(System.currentTimeMillis() - i * 3600_000L))).append("</pubDate></item>");
        // This body replaces the stub file for this test only, at the path that blogs.json names.
        serve("/blog_feed.xml", feed.append("</channel></rss>").toString());
    }

    private static RecyclerView blogCards(MainActivity activity) {
        RecyclerView list = fragmentView(activity, BlogsFragment.class).findViewById(R.id.dummyfrag_scrollableview);
        // Waits for exactly three laid-out cards, which the h1600dp screen has room for.
        waitFor("the blog cards", () -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void showsOneCardPerFeedItem() {
        serveFeedOfThreeRecentPosts();
        RecyclerView list = blogCards(startHome());
        // texts skips empty and hidden views, so a card yields its title, the description without
        // its img tag, and the relative time.
        assertEquals(Arrays.asList("Post 1", "Text 1", "1 hour ago"), texts(list.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(Arrays.asList("Post 3", "Text 3", "3 hours ago"), texts(list.findViewHolderForAdapterPosition(2).itemView));

        // A card that showed a picture is bound again to a post without one.
        ImageView image = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listitem_image);
        waitFor("the picture", () -> image.getDrawable() != null);
        // Changing the parser's list in place and notifying rebinds the same holder, which checks
        // that the adapter clears the old picture.
        LeeEngine.getInstance().getBlogsParser().getBlogsArray().get(0).setImglink("");
        list.getAdapter().notifyDataSetChanged();
        // Gives a wrongly loaded picture time to arrive before its absence is asserted.
        idle(100);
        assertNull(((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listitem_image)).getDrawable());
    }

    @Test
    public void tapOpensTheWebInfoPage() {
        serveFeedOfThreeRecentPosts();
        blogCards(startHome()).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStartedActivity();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), GenericWebInfoActivity.class), intent.getComponent());
        assertEquals("Blogs", intent.getStringExtra("TITLE"));
        assertEquals("Post 2", intent.getStringExtra("MORE_INFO"));
        // The event name is the tab name, an underscore and the upper-cased post link.
        assertEquals("BLOGS_HTTPS://BRAND.EXAMPLE/BLOG/2", intent.getStringExtra("FLURRY_TRACK"));
        assertEquals("https://brand.example/blog/2", intent.getStringExtra("LINK_EXT"));
        // LINK wraps the post link for viewing in the app, while LINK_EXT keeps it bare for
        // sharing and opening outside.
        assertEquals("http://brand.example/stay_curious/blog.php?link=https://brand.example/blog/2", intent.getStringExtra("LINK"));

        // Starting the page from the captured intent checks both sides of the handoff.
        GenericWebInfoActivity page = Robolectric.buildActivity(GenericWebInfoActivity.class, intent).setup().get();
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("Blogs", toolbar.getTitle());
        assertEquals("Post 2", toolbar.getSubtitle());
        assertEquals(intent.getStringExtra("LINK"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Without SHARE_TEXT, the link itself is shared.
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertEquals("https://brand.example/blog/2", sharedText(nextStartedActivity()));
        shadowOf(page).clickMenuItem(R.id.action_open_ext);
        // Opening outside sends ACTION_VIEW with the bare link.
        assertView("https://brand.example/blog/2", nextStartedActivity());
    }

    @Test
    public void anEmptyIndexAFailedRequestOrAnUnreadableFeedShowsNoData() {
        // An empty index names no feed at all.
        serve("/blogs.json", "[]");
        assertNoData(startHome(), BlogsFragment.class);
        // A fresh parser goes in before each case, since the one in LeeEngine outlives an
        // activity.
        LeeEngine.getInstance().setBlogsParser(new BlogsParser());
        // A null body is served as an HTTP 500.
        serve("/blogs.json", null);
        assertNoData(startHome(), BlogsFragment.class);
        LeeEngine.getInstance().setBlogsParser(new BlogsParser());
        // The second post lacks the body and date that the parser needs.
        serve("/blogs.json", "[{\"feed_url\": \"http://localhost:8765/broken.xml\"}]");
        serve("/broken.xml", "<rss><channel><item><title>Post 1</title><description>Text</description><content:encoded>Body</content:encoded>"
                + "<pubDate>Mon, 14 Dec 2026 10:00:00 +0000</pubDate></item><item><title>Post 2</title><description>Text</description></item></channel></rss>");
        MainActivity activity = startHome();
        assertNoData(activity, BlogsFragment.class);
        // Leaves time for a late success to show the list before its visibility is checked.
        idle(200);
        // No success follows the failure: the list stays hidden, and a later visit asks again.
        assertEquals(View.GONE, fragmentView(activity, BlogsFragment.class).findViewById(R.id.dummyfrag_scrollableview).getVisibility());
        // A second home screen requests the broken feed again and again ends in no data.
        assertNoData(startHome(), BlogsFragment.class);
    }


    @Test
    public void rssReaderReadsEachItem() throws Exception {
        // Reads the file's URL directly, with no server, so only the parsing is exercised.
        List<RssItem> items = RssReader.read(new File("stubs/feed/blog_feed.xml").toURI().toURL()).getRssItems();
        assertEquals(3, items.size());
        RssItem first = items.get(0);
        assertEquals("Made to last", first.getTitle());
        assertEquals("https://brand.example/blog/made-to-last", first.getLink());
        // The description keeps its inline HTML, so it ends with the img tag's close followed by
        // the post's text.
        assertTrue(first.getDescription().endsWith(" />How we test every seam."));
        assertTrue(first.getContent().startsWith("<p>Every seam is tested.</p><img"));
        // The zone offset in pubDate is applied, so the Date matches the UTC instant whatever the
        // JVM's zone.
        assertEquals(Date.from(Instant.parse("2026-12-14T10:00:00Z")), first.getPubDate());
        assertEquals("Colours of the season", items.get(2).getTitle());
    }
}
