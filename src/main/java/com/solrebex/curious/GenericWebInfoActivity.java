/*
 * Every value comes from the starting intent. TITLE, MORE_INFO and FLURRY_TRACK are read once in
 * onCreate, along with the page to load. LINK_EXT and SHARE_TEXT are read again each time a menu
 * item is picked. The page stays inside the app's WebView, while the two menu actions pass the
 * outside link to other apps through Utils.
 */
package com.solrebex.curious;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.solrebex.curious.utils.Utils;

/**
 * Shows a blog post or a collection in a web page. Extras: TITLE and MORE_INFO for the toolbar,
 * FLURRY_TRACK for analytics, LINK for the page, LINK_EXT for opening outside the app and
 * SHARE_TEXT for sharing (LINK_EXT when absent).
 */
public class GenericWebInfoActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("TITLE"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("MORE_INFO"));
        // One analytics event is logged per opening. For a blog post the tests expect the tab
        // name, an underscore and the upper-cased post link.
        FlurryAgent.logEvent(getIntent().getStringExtra("FLURRY_TRACK"));

        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // LINK may differ from LINK_EXT: for blogs it wraps the post link in the brand's blog.php
        // page.
        webView.loadUrl(getIntent().getStringExtra("LINK"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String linkExt = getIntent().getStringExtra("LINK_EXT");
        if (item.getItemId() == R.id.action_share) {
            String shareText = getIntent().getStringExtra("SHARE_TEXT");
            // A blog post sends no SHARE_TEXT, so its bare LINK_EXT is shared instead.
            Utils.shareText(this, shareText != null ? shareText : linkExt);
            return true;
        } else if (item.getItemId() == R.id.action_open_ext) {
            Utils.openURL(this, linkExt);
            return true;
        }
        // Items other than the two from web_info get the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
