/*
 * Checks the app's main screen under Robolectric against the local feed. The banner feed sets the
 * header image of each built-in tab and can add a web tab in front; a failed or unreadable banner
 * raises a toast. Other tests cover the header following the selected tab, the logo shown while
 * the app bar is collapsed, the side menu opened from the toolbar and closed by Back, the menu
 * items that start web pages and share and store intents, and the notification badge. Paths added
 * to held keep their answers back until it is cleared, so tests can build screens while requests
 * are still outstanding.
 */
package com.solrebex.curious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.fragments.BlogsFragment;
import com.solrebex.curious.fragments.GenericWebViewFrament;
import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HomeScreenTest extends AppTestBase {
    /**
     * Every image and page address in BANNER points at this base, the host the test feed is served
     * from, so the served images and page can be matched exactly.
     */
    private static final String FEED = "http://localhost:8765";
    /**
     * Three entries set the header images of the built-in tabs by type; the offers entry also
     * names a tab and its page, which the first test expects as an extra tab placed first.
     */
    private static final String BANNER = "["
            + "{\"type\": \"social\", \"image\": \"" + FEED + "/header/social.png\"},"
            + "{\"type\": \"blog\", \"image\": \"" + FEED + "/header/blog.png\"},"
            + "{\"type\": \"collections\", \"image\": \"" + FEED + "/header/collections.png\"},"
            + "{\"type\": \"offers\", \"image\": \"" + FEED + "/header/offers.png\", \"tab_name\": \"Offers\","
            + " \"tab_url\": \"" + FEED + "/offers.html\"}]";

    @Test
    public void bannerPutsExtraTabFirstAndSetsHeaderImages() {
        serve("/banner.json", BANNER);
        MainActivity activity = startHome();

        // The tab order shows the Offers tab put in front of Social, Blogs and Collections.
        assertEquals(Arrays.asList("Offers", "Social", "Blogs", "Collections"), texts(activity.findViewById(R.id.htab_tabs)));
        assertEquals(FEED + "/header/social.png", AppController.getSocialImageURL());
        assertEquals(FEED + "/header/blog.png", AppController.getBlogImageURL());
        assertEquals(FEED + "/header/collections.png", AppController.getCollectionImageURL());
        // The extra tab shows its page.
        WebView page = (WebView) fragmentView(activity, GenericWebViewFrament.class);
        assertEquals(FEED + "/offers.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bannerErrorsShowToast() {
        serve("/banner.json", null);
        // Built directly so the test can wait for the toast itself; with the banner request
        // failing, the pager must still have no adapter after 200 ms more of idling, so no tabs
        // are built.
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to get the banner images", ShadowToast.getTextOfLatestToast());
        idle(200);
        assertNull(((ViewPager) failed.findViewById(R.id.htab_viewpager)).getAdapter());

        // Resetting makes sure the toast text read below comes from the second screen only.
        ShadowToast.reset();
        // Unreadable JSON gives the same toast, but unlike a failed request the screen still
        // builds the three built-in tabs, with no extra tab.
        serve("/banner.json", "not json");
        MainActivity badJson = startHome();
        assertEquals("Unable to get the banner images", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Social", "Blogs", "Collections"), texts(badJson.findViewById(R.id.htab_tabs)));
    }

    @Test
    public void headerFollowsSelectedTabAndLogoShowsWhenCollapsed() throws Exception {
        serve("/banner.json", BANNER);
        // Each header image has its own width, 101 to 104, so the header drawable's intrinsic
        // width shows whose image is displayed.
        serveImage("/header/offers.png", 101);
        serveImage("/header/social.png", 102);
        serveImage("/header/blog.png", 103);
        serveImage("/header/collections.png", 104);
        // The banner answers after the start's bubble animation has ended.
        held.add("/banner.json");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of idling runs past the bubble animation while the banner is held; clearing
        // held then lets it answer, after which the bubble must be INVISIBLE.
        idle(1000);
        held.clear();
        ImageView header = activity.findViewById(R.id.htab_header);
        View bubble = activity.findViewById(R.id.img_bubble);
        waitFor("the first tab's header", () -> header.getDrawable() != null && header.getDrawable().getIntrinsicWidth() == 101
                && bubble.getVisibility() == View.INVISIBLE);
        View tabs = activity.findViewById(R.id.htab_tabs);

        // The first tab, Offers, comes last so that every click changes the header; each title
        // pairs with its image width: Blogs 103, Collections 104, Social 102, Offers 101.
        String[] titles = {"Blogs", "Collections", "Social", "Offers"};
        int[] widths = {103, 104, 102, 101};
        for (int i = 0; i < titles.length; i++) {
            // Copied to a local because the lambda needs an effectively final value and i keeps
            // changing.
            int width = widths[i];
            findText(tabs, titles[i]).performClick();
            waitFor(titles[i] + " header", () -> header.getDrawable() != null && header.getDrawable().getIntrinsicWidth() == width);
        }

        AppBarLayout appBar = activity.findViewById(R.id.htab_appbar);
        View logo = activity.findViewById(R.id.logo_img);
        // Collapsing without animation must show the logo and expanding must hide it; the
        // visibility is waited for rather than asserted at once.
        appBar.setExpanded(false, false);
        waitFor("logo shown", () -> logo.getVisibility() == View.VISIBLE);
        appBar.setExpanded(true, false);
        waitFor("logo hidden", () -> logo.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void sideMenuOpensFromNavigationIconAndBackClosesItFirst() {
        MainActivity activity = startHome();
        ResideMenu menu = sideMenu(activity);
        Toolbar toolbar = activity.findViewById(R.id.htab_toolbar);
        // The navigation icon is found as an ImageButton child of the toolbar rather than by id;
        // clicking it must open the menu.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(menu.isOpened());
        assertTrue(texts(menu).containsAll(Arrays.asList("Home", "Notifications", "About", "Share", "Rate")));

        // The first Back only closes the open menu and keeps the activity; only the second Back
        // finishes it.
        activity.onBackPressed();
        assertFalse(menu.isOpened());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationsAndAboutOpenTheirPages() {
        MainActivity activity = startHome();
        TextView badge = activity.findViewById(R.id.text_id);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);

        clickMenuItem(activity, "Notifications");
        // Opening Notifications from the menu hides the badge that the count feed had shown.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertPageOpened("Notifications", R.string.NOTIFICATIONS_URL);
        // The notifications logo and the badge itself open the same page as the menu item.
        activity.findViewById(R.id.logo_notfn).performClick();
        assertPageOpened("Notifications", R.string.NOTIFICATIONS_URL);
        badge.performClick();
        assertPageOpened("Notifications", R.string.NOTIFICATIONS_URL);
        clickMenuItem(activity, "About");
        assertPageOpened("About", R.string.ABOUT_URL);
    }

    @Test
    public void homeShareAndRateMenuItems() {
        MainActivity activity = startHome();
        // Home only closes the menu and starts nothing.
        clickMenuItem(activity, "Home");
        assertFalse(sideMenu(activity).isOpened());
        assertNull(nextStartedActivity());

        clickMenuItem(activity, "Share");
        assertEquals(activity.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=com.solrebex.curious", sharedText(nextStartedActivity()));

        clickMenuItem(activity, "Rate");
        assertEquals("market://details?id=com.solrebex.curious", nextStartedActivity().getDataString());
        // With no app for market:// links, the store's web page opens.
        String web = "http://play.google.com/store/apps/details?id=com.solrebex.curious";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickMenuItem(activity, "Rate");
        assertEquals(web, nextStartedActivity().getDataString());
    }

    @Test
    public void badgeShowsAPositiveCountOnly() {
        // A count of 3 shows the badge with that number; with a count of 0 the badge must stay
        // INVISIBLE.
        serve("/notification_count.txt", "3");
        TextView badge = startHome().findViewById(R.id.text_id);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        serve("/notification_count.txt", "0");
        TextView hidden = startHome().findViewById(R.id.text_id);
        // Waiting for the stored count proves the 0 answer has arrived before the hidden badge is
        // checked.
        waitFor("the count", () -> "0".equals(AppController.getNotificationCount()));
        idle(100);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
    }

    @Test
    public void aScreenBuiltTwiceWhileTheFeedsLoadListsEachPostOnce() {
        // All three feeds are held while two screens are built and each pages to tab 1, so both
        // screens' requests are outstanding at once; after release each list must hold its posts
        // only once: 4 social, 3 blogs and 4 collections, not doubled.
        held.addAll(Arrays.asList("/social.json", "/blogs.json", "/collections.json"));
        for (int i = 0; i < 2; i++)
            ((ViewPager) startHome().findViewById(R.id.htab_viewpager)).setCurrentItem(1);
        held.clear();
        LeeEngine engine = LeeEngine.getInstance();
        waitFor("the feeds", () -> !engine.getSocialParser().getSocialArray().isEmpty()
                && !engine.getBlogsParser().getBlogsArray().isEmpty() && !engine.getCollectionParser().getCollectionArray().isEmpty());
        // The extra idle gives a second answer time to add items before the sizes are checked.
        idle(500);
        assertEquals(4, engine.getSocialParser().getSocialArray().size());
        assertEquals(3, engine.getBlogsParser().getBlogsArray().size());
        assertEquals(4, engine.getCollectionParser().getCollectionArray().size());
    }

    @Test
    public void failuresReachingTabsNotShownYetAreShownOnceTheyAre() {
        // Both feeds are held and set to fail, so their failures arrive only after the second
        // screen exists.
        held.addAll(Arrays.asList("/blogs.json", "/collections.json"));
        serve("/blogs.json", null);
        serve("/collections.json", null);
        ((ViewPager) startHome().findViewById(R.id.htab_viewpager)).setCurrentItem(1);
        // A second screen builds its tabs, which take the answers, but does not show them yet.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).create();
        ViewPager pager = next.get().findViewById(R.id.htab_viewpager);
        // Waiting for the adapter means the second screen's tabs exist before the held answers are
        // released.
        waitFor("the tabs", () -> pager.getAdapter() != null);
        held.clear();
        idle(500);
        // Only now is the second screen made visible; its Blogs tab must still show the earlier
        // failure as no data.
        next.start().resume().visible();
        assertNoData(next.get(), BlogsFragment.class);
    }

    @Test
    public void internetErrorScreenShowsItsToolbar() {
        InternetErrorActivity activity = Robolectric.buildActivity(InternetErrorActivity.class).setup().get();
        assertEquals("No internet connection", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private static ResideMenu sideMenu(MainActivity activity) {
        // attachToActivity puts the ResideMenu at index 0 of the decor view, so that is where it
        // is found.
        return (ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
    }

    private static void clickMenuItem(MainActivity activity, String title) {
        // Opening the menu first makes the left items visible, since they stay INVISIBLE while it
        // is closed; the click goes to the parent of the title's TextView.
        sideMenu(activity).openMenu(ResideMenu.DIRECTION_LEFT);
        ((View) findText(sideMenu(activity), title).getParent()).performClick();
    }

    /** Starts the page that the home screen asked for and checks its title and address. */
    private static void assertPageOpened(String title, int url) {
        Intent intent = nextStartedActivity();
        // The intent must name GenericWebActivity; the page is then really started so its toolbar
        // title and loaded address can be checked against the string resource.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), GenericWebActivity.class), intent.getComponent());
        GenericWebActivity page = Robolectric.buildActivity(GenericWebActivity.class, intent).setup().get();
        assertEquals(title, ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        assertEquals(page.getString(url), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
