/*
 * Checks the Social tab's list of four posts, one card per post type: a status, a video, a photo
 * and a link. The tests wait until all four cards are laid out, then check which views each card
 * has and the texts each shows. Further checks cover rebinding the photo card after its picture
 * and icon are cleared, tapping the time to toggle the date format, sharing, and external links
 * that open only after a confirmation dialog. A feed with no posts and a failed request must both
 * end in the no-data view. Dialogs are found by the fixed tag they are shown under.
 */
package com.solrebex.curious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.engine.SocialParser;
import com.solrebex.curious.fragments.SocialFragment;
import com.solrebex.curious.pojo.Social;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The Social tab, fed by stubs/feed/social.json: a status, a video, a photo and a link post. */
@Config(qualifiers = "h1600dp")
public class SocialTabTest extends AppTestBase {

    private static RecyclerView startSocialTab(MainActivity activity) {
        // Waits until all four posts are laid out, which the tall screen set by the class
        // qualifier leaves room for.
        RecyclerView list = fragmentView(activity, SocialFragment.class).findViewById(R.id.dummyfrag_scrollableview);
        waitFor("the social cards", () -> list.getChildCount() == 4);
        return list;
    }

    private static View card(RecyclerView list, int position) {
        // Looked up by adapter position rather than child index, so the card follows the order of
        // the posts.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsOneCardPerPostOfItsType() {
        RecyclerView list = startSocialTab(startHome());

        // Card 0 is the status, 1 the video, 2 the photo and 3 the link: only the video has the
        // YouTube container, the photo and link both have an image, and only the link has a link
        // title.
        for (int i = 0; i < 4; i++) {
            View card = card(list, i);
            assertEquals(i == 1, card.findViewById(R.id.youtube_container) != null);
            assertEquals(i >= 2, card.findViewById(R.id.listitem_image) != null);
            assertEquals(i == 3, card.findViewById(R.id.link_title) != null);
        }
        // Texts come in view order: post text, place, then the short date; the link card adds its
        // link title and site before the place.
        assertEquals(Arrays.asList("Curiosity starts with a question.", "London", "1 Dec"), texts(card(list, 0)));
        assertEquals(Arrays.asList("Watch how our denim is made.", "New York", "2 Dec"), texts(card(list, 1)));
        assertEquals(Arrays.asList("Autumn colours in the city.", "Paris", "3 Dec"), texts(card(list, 2)));
        assertEquals(Arrays.asList("Read the story behind our new collection.", "The story", "brand.example",
                "Berlin", "4 Dec"), texts(card(list, 3)));

        // The photo card is bound again to a post without a picture or source icon.
        ImageView photo = card(list, 2).findViewById(R.id.listitem_image);
        ImageView icon = card(list, 2).findViewById(R.id.footer_status_src_img);
        // The pictures must load first, so that null drawables after rebinding show that an empty
        // media and icon clear the old images rather than keep them.
        waitFor("the pictures", () -> photo.getDrawable() != null && icon.getDrawable() != null);
        // The post in the engine's list is edited in place; notifyDataSetChanged rebinds the card
        // from it.
        Social post = LeeEngine.getInstance().getSocialParser().getSocialArray().get(2);
        post.setMedia("");
        post.setIcon("");
        list.getAdapter().notifyDataSetChanged();
        idle(100);
        assertNull(((ImageView) card(list, 2).findViewById(R.id.listitem_image)).getDrawable());
        assertNull(((ImageView) card(list, 2).findViewById(R.id.footer_status_src_img)).getDrawable());
    }

    @Test
    public void tappingTheTimeTogglesShortAndFullDate() {
        TextView time = card(startSocialTab(startHome()), 2).findViewById(R.id.time_social_post);
        // Each tap switches the format: the first shows the full date and time, the second goes
        // back to the short form.
        time.performClick();
        assertEquals("3 December 2026, 12:15", time.getText().toString());
        time.performClick();
        assertEquals("3 Dec", time.getText().toString());
    }

    @Test
    public void shareSendsTheShareTextAndLinksOpenAfterConfirming() {
        MainActivity activity = startHome();
        RecyclerView list = startSocialTab(activity);

        card(list, 0).findViewById(R.id.social_post_share).performClick();
        assertEquals("Curiosity starts with a question.", sharedText(nextStartedActivity()));

        // The external link button opens a confirmation dialog whose first text is the exit_app
        // string; cancelling must start nothing.
        card(list, 3).findViewById(R.id.social_ext_btn).performClick();
        View dialog = shownDialog(activity);
        assertEquals(activity.getString(R.string.exit_app), texts(dialog).get(0));
        closeDialog(activity, R.id.dialog_cancel);
        assertNull(nextStartedActivity());

        card(list, 3).findViewById(R.id.social_ext_btn).performClick();
        closeDialog(activity, R.id.dialog_confirm);
        assertView("https://brand.example/posts/4", nextStartedActivity());

        // The video card opens the video's YouTube address after the same confirmation.
        card(list, 1).findViewById(R.id.youtube_container).performClick();
        closeDialog(activity, R.id.dialog_confirm);
        assertView("https://www.youtube.com/watch?v=_oEA18Y8gM0", nextStartedActivity());
    }

    @Test
    public void aFeedWithoutPostsOrAFailedRequestShowsNoData() {
        serve("/social.json", "{\"posts\": []}");
        assertNoData(startHome(), SocialFragment.class);
        // A fresh parser drops the state left by the empty feed before the failed request is
        // checked on a new screen.
        LeeEngine.getInstance().setSocialParser(new SocialParser());
        serve("/social.json", null);
        assertNoData(startHome(), SocialFragment.class);
    }


    private static View shownDialog(MainActivity activity) {
        // Waits for both the fragment and its view, because a dialog fragment's view exists only
        // once it has been created.
        waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getView() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getView();
    }

    /** Presses a button of the shown dialog, which must close it. */
    private static void closeDialog(MainActivity activity, int button) {
        shownDialog(activity).findViewById(button).performClick();
        // The dialog counts as closed once no fragment with the tag used in shownDialog remains.
        waitFor("the dialog to close", () -> activity.getSupportFragmentManager().findFragmentByTag("") == null);
    }
}
