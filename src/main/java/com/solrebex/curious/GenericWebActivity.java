/*
 * Builds a toolbar with an up arrow and the TITLE extra as its title, then loads a page into the
 * WebView by matching that title against two string resources. A title that matches neither,
 * including a missing one, leaves the WebView empty.
 */
package com.solrebex.curious;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the notifications page or the about page, chosen by the TITLE extra.
 */
public class GenericWebActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_web);
        String title = getIntent().getStringExtra("TITLE");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        // The resource string is the receiver of equals, so a null TITLE falls through both
        // branches instead of throwing.
        if (getString(R.string.title_activity_notification).equals(title)) {
            webView.loadUrl(getString(R.string.NOTIFICATIONS_URL));
        } else if (getString(R.string.title_activity_about).equals(title)) {
            webView.loadUrl(getString(R.string.ABOUT_URL));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and returns to whichever screen started this one.
        onBackPressed();
        return true;
    }
}
