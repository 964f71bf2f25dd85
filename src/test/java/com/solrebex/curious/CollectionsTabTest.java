/*
 * Drives the Collections tab of the home screen under Robolectric. Each test starts the home
 * activity, pages to the tab and waits until the RecyclerView shows the expected collection titles
 * before acting. The header test checks the listed items and both header text colours after each
 * men/women switch. The tap test checks every extra of the intent that opens the web info page,
 * then starts that page and uses its share action. Other tests check that a failed feed request
 * leaves the tab with no data, and check the info activity built from an intent carrying a
 * Collection made by hand.
 */
package com.solrebex.curious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrebex.curious.fragments.CollectionsFragment;
import com.solrebex.curious.pojo.Collection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Collections tab, fed by stubs/feed/collections.json: two MEN and two WOMEN items. */
@Config(qualifiers = "h1600dp")
public class CollectionsTabTest extends AppTestBase {

    /**
     * Index 2 is the third tab; waiting for three attached fragments makes sure the Collections
     * fragment exists before its view and list are looked up.
     */
    private static RecyclerView startCollectionsTab(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.htab_viewpager)).setCurrentItem(2);
        waitFor("the collections tab", () -> activity.getSupportFragmentManager().getFragments().size() == 3);
        return fragmentView(activity, CollectionsFragment.class).findViewById(R.id.dummyfrag_scrollableview);
    }

    /** Titles of the collections shown below the header, once they are these. */
    private static void waitForItems(RecyclerView list, String... titles) {
        waitFor(Arrays.toString(titles), () -> {
            List<String> shown = new ArrayList<>();
            // Starts at child 1 because child 0 is the men/women header, which carries no
            // Collection tag; only children laid out now are read, so the wait passes once the
            // list has been rebound.
            for (int i = 1; i < list.getChildCount(); i++)
                shown.add(((Collection) list.getChildAt(i).getTag()).getTitle());
            // List equality compares position by position, so the right titles in another order
            // keep the wait going.
            return shown.equals(Arrays.asList(titles));
        });
    }

    @Test
    public void headerSwitchesBetweenMenAndWomen() {
        MainActivity activity = startHome();
        RecyclerView list = startCollectionsTab(activity);
        waitForItems(list, "Raw denim", "Trucker jackets");

        TextView men = list.findViewById(R.id.header_men);
        TextView women = list.findViewById(R.id.header_women);
        // Choosing WOMEN swaps in the women items and colours that header primary_700 while MEN
        // turns black; choosing MEN again restores both.
        women.performClick();
        waitForItems(list, "High rise", "Western shirts");
        assertEquals(ContextCompat.getColor(activity, R.color.black), men.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.primary_700), women.getCurrentTextColor());
        men.performClick();
        waitForItems(list, "Raw denim", "Trucker jackets");
        assertEquals(ContextCompat.getColor(activity, R.color.primary_700), men.getCurrentTextColor());
    }

    @Test
    public void tapOpensTheWebInfoPageOfItsSlug() {
        RecyclerView list = startCollectionsTab(startHome());
        waitForItems(list, "Raw denim", "Trucker jackets");
        // Child 2 is the second item below the header, Trucker jackets, so each slug-based extra
        // below comes from trucker-jackets.
        list.getChildAt(2).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(GenericWebInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Collections", intent.getStringExtra("TITLE"));
        assertEquals("trucker-jackets", intent.getStringExtra("MORE_INFO"));
        // The tracking name is the tab name plus the slug upper-cased: trucker-jackets gives
        // COLLECTIONS_TRUCKER-JACKETS.
        assertEquals("COLLECTIONS_TRUCKER-JACKETS", intent.getStringExtra("FLURRY_TRACK"));
        assertEquals("Trucker jackets for men", intent.getStringExtra("SHARE_TEXT"));
        assertEquals("https://brand.example/collections/trucker-jackets", intent.getStringExtra("LINK_EXT"));
        assertEquals("http://brand.example/stay_curious/collections.php?slug=trucker-jackets", intent.getStringExtra("LINK"));

        // The intent just checked starts a real GenericWebInfoActivity, so its share menu item is
        // tested against the SHARE_TEXT extra it received.
        GenericWebInfoActivity page = Robolectric.buildActivity(GenericWebInfoActivity.class, intent).setup().get();
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertEquals("Trucker jackets for men", sharedText(nextStartedActivity()));
    }

    @Test
    public void aFailedRequestShowsNoData() {
        serve("/collections.json", null);
        MainActivity activity = startHome();
        startCollectionsTab(activity);
        assertNoData(activity, CollectionsFragment.class);
    }

    @Test
    public void collectionInfoShowsTheCollection() throws Exception {
        // The served image is 77 pixels wide, so a drawable of that intrinsic width tells the
        // loaded picture apart from any drawable set before it.
        serveImage("/images/info.png", 77);
        Collection collection = new Collection();
        collection.setTitle("Raw denim");
        collection.setDescription("<p>Unwashed <b>selvedge</b> denim.</p>");
        collection.setImage_url("http://localhost:8765/images/info.png");
        Intent intent = new Intent().putExtra("COLLECTION_OBJECT", collection);
        CollectionInfoActivity activity = Robolectric.buildActivity(CollectionInfoActivity.class, intent).setup().get();

        assertEquals("Raw denim", ((TextView) activity.findViewById(R.id.collection_title)).getText().toString());
        // The description is HTML; the shown text has its tags removed, and trim drops the line
        // breaks that the paragraph can add.
        assertEquals("Unwashed selvedge denim.", ((TextView) activity.findViewById(R.id.collection_info)).getText().toString().trim());
        ImageView image = activity.findViewById(R.id.collection_img);
        waitFor("the image", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 77);
        // Navigating up must finish the info activity.
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }
}
