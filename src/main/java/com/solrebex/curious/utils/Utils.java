package com.solrebex.curious.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrebex.curious.R;

public class Utils {

    /**
     * Offers the text to any app that takes plain text, through the system chooser.
     */
    public static void shareText(Activity activity, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_with)));
    }

    /**
     * Opens the URL outside the app, in whichever app views it.
     */
    public static void openURL(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
