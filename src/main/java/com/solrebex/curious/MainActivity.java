/*
 * Runs the home screen: a collapsing header with a panning banner image, a tabbed ViewPager and a
 * slide-out ResideMenu. onCreate builds the menu and toolbar and requests the banner list. The
 * response stores image URLs and extra tabs in AppController, then setupViewPager builds the
 * pages, with the extra web tabs first and the social, blogs and collections tabs last. Each tab
 * change plays a bubble animation whose end swaps the header image for that tab. onStart registers
 * a local receiver for notification-count broadcasts and starts the count service, and the
 * receiver shows the count in the toolbar badge.
 */
package com.solrebex.curious;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.squareup.picasso.Picasso;
import com.solrebex.curious.customviews.PanningImageView;
import com.solrebex.curious.fragments.BlogsFragment;
import com.solrebex.curious.fragments.CollectionsFragment;
import com.solrebex.curious.fragments.GenericWebViewFrament;
import com.solrebex.curious.fragments.SocialFragment;
import com.solrebex.curious.pojo.NewTabInfo;
import com.solrebex.curious.service.NotificationCountService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ActionMenuView.OnMenuItemClickListener {

    /**
     * Built in setUpMenu, which onCreate calls before setting the toolbar listeners that open the
     * menu.
     */
    private ResideMenu resideMenu;
    /**
     * The item fields are kept so that onClick can tell which item was tapped by comparing
     * references.
     */
    private ResideMenuItem itemShare;
    private ResideMenuItem itemAbout;
    private ResideMenuItem homeBtn;
    private ResideMenuItem itemNotifications;
    private ResideMenuItem itemRating;

    private ImageView logoImg;
    private PanningImageView headerImg;
    /**
     * Bubble view played over the header while the header image changes; it becomes visible when
     * the animation starts and is hidden when the animation ends, once an adapter exists.
     */
    private ImageView headAnimImg;

    /**
     * Null until the banner response calls setupViewPager; the animation end callback checks it so
     * that nothing is loaded before then.
     */
    private ViewPagerAdapter adapter;

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * Toolbar badge for the unread count; the broadcast receiver shows or hides it, and tapping
     * the notifications menu item hides it.
     */
    private TextView tv_notifCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        tv_notifCount = (TextView) findViewById(R.id.text_id);
        setUpMenu();

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.menu);
        // An empty title keeps title text from showing over the toolbar's own views.
        getSupportActionBar().setTitle("");

        logoImg = (ImageView) findViewById(R.id.logo_img);

        // The request is only queued here; tabs and pages are set up when it answers, so the pager
        // is empty until then.
        getAndSetHeaderImages();

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, where the logo is hidden;
                // any collapse shows the logo in the toolbar.
                if (verticalOffset == 0 ) {
                    logoImg.setVisibility(View.INVISIBLE);
                } else {
                    logoImg.setVisibility(View.VISIBLE);
                }
            }
        });

        // The tab list is static and outlives this activity, so it is cleared here; without this,
        // a recreated activity would add each extra tab a second time when the banner response
        // arrives.
        AppController.resetTabs();
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

        tabLayout = (SmartTabLayout) findViewById(R.id.htab_tabs);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        // With the title disabled, the collapsing layout draws no title over the header image.
        collapsingToolbarLayout.setTitleEnabled(false);

        headerImg = (PanningImageView) findViewById(R.id.htab_header);
        headAnimImg = (ImageView)findViewById(R.id.img_bubble);

        BitmapFactory.decodeResource(getResources(), R.drawable.collections_banner);

        // The listener is set on the tab layout, which passes on pager events; selecting a page
        // moves the pager and starts the header swap for that position.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                startBubblePanAnimation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        // The notification icon and the count badge share this listener, so both open
        // GenericWebActivity with the notifications title as its TITLE extra.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, GenericWebActivity.class);
                intent.putExtra("TITLE", getString(R.string.title_activity_notification));
                startActivity(intent);
            }
        };
        toolbar.findViewById(R.id.logo_notfn).setOnClickListener(listener);

        toolbar.findViewById(R.id.text_id).setOnClickListener(listener);
        // This runs before the banner response creates the adapter, so its end callback may skip
        // the header update; the banner response runs it again.
        startBubblePanAnimation(0);
    }

    /**
     * Fetches the banner list from BANNER_URL with a GET and sorts each entry by its type field
     * into one of the three header URLs or into an extra tab.
     */
    private void getAndSetHeaderImages() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                getString(R.string.BANNER_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray bannersJson = null;
                        try {
                            bannersJson = new JSONArray(response);
                            // Example:
                            // [{type:"blog",image:"b.png"},{type:"news",image:"n.png",tab_name:"News",tab_url:"u"}]
                            // sets the blog URL to b.png and adds one extra tab named News.
                            for(int index = 0; index < bannersJson.length(); index++) {
                                JSONObject bannerObject = bannersJson.optJSONObject(index);
                                // optString gives an empty string for a missing key, so an entry
                                // without an image stores an empty URL, which the header code
                                // treats as no image for the three fixed tabs.
                                String imageUrl = bannerObject.optString("image");
                                String type = bannerObject.optString("type");
                                // Types are matched without regard to case, so "Social" also
                                // matches; any other type becomes an extra web tab.
                                if (type.equalsIgnoreCase("social")) {
                                    AppController.setSocialImageURL(imageUrl);
                                } else if (type.equalsIgnoreCase("collections")) {
                                    AppController.setCollectionImageURL(imageUrl);
                                } else if (type.equalsIgnoreCase("blog")) {
                                    AppController.setBlogImageURL(imageUrl);
                                } else {
                                    NewTabInfo info = new NewTabInfo();
                                    info.setTabHeaderImage(imageUrl);
                                    info.setTabName(bannerObject.optString("tab_name"));
                                    info.setTabWebURL(bannerObject.optString("tab_url"));
                                    AppController.addAdditionalTab(info);
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "Unable to get the banner images", Toast.LENGTH_SHORT).show();
                        }
                        // This runs whether or not parsing succeeded, so the three fixed tabs
                        // appear whenever a response arrives; after a network error it never runs
                        // and the pager stays empty.
                        setupViewPager(viewPager);
                        tabLayout.setViewPager(viewPager);
                        // Loads the first tab's header, which the start's animation skipped if it
                        // ended before this answer, and hides the bubble.
                        startBubblePanAnimation(viewPager.getCurrentItem());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows a toast; no pager is set up and the request
                        // is not retried.
                        Toast.makeText(MainActivity.this, "Unable to get the banner images", Toast.LENGTH_SHORT).show();
                    }
                }) {
        };
        // Queued under the default TAG.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Plays the bubble animation and, when it ends, loads the header image for the tab at
     * position. Fixed tabs are matched by their title strings and use their stored URL only when
     * it is non-empty; otherwise the extra tabs are searched for one with the same name. If
     * nothing matches, the header keeps its current image.
     */
    private void startBubblePanAnimation(final int position) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bubble_anim);
        headAnimImg.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headAnimImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (adapter != null) {
                    // Example: if the collections title matches but the collections URL is empty,
                    // control falls through to the extra-tab search, which loads nothing unless an
                    // extra tab has that same name.
                    if (adapter.getPageTitle(position).equals(getString(R.string.fragment_tab_name_1)) && !AppController.getCollectionImageURL().isEmpty()) {
                        Picasso.with(getApplicationContext()).load(AppController.getCollectionImageURL()).into(headerImg);
                    } else if (adapter.getPageTitle(position).equals(getString(R.string.fragment_tab_name_2)) && !AppController.getBlogImageURL().isEmpty()) {
                        Picasso.with(getApplicationContext()).load(AppController.getBlogImageURL()).into(headerImg);
                    } else if (adapter.getPageTitle(position).equals(getString(R.string.fragment_tab_name_3)) && !AppController.getSocialImageURL().isEmpty()) {
                        Picasso.with(getApplicationContext()).load(AppController.getSocialImageURL()).into(headerImg);
                    } else {
                        ArrayList<NewTabInfo> arrayList  = AppController.getAdditionalTabs();
                        for (NewTabInfo tabInfo : arrayList) {
                            // Each extra tab whose name matches starts a load into the same header
                            // view.
                            if (viewPager.getAdapter().getPageTitle(position).equals(tabInfo.getTabName()))
                                Picasso.with(getApplicationContext()).load(tabInfo.getTabHeaderImage()).into(headerImg);
                        }
                    }
                    // The bubble is hidden once the load has been started, not when the load
                    // finishes.
                    headAnimImg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Builds the left side menu with five items styled by setUpItem; both swipe directions are
     * disabled, so the menu opens only through the toolbar navigation icon or an action menu item
     * click.
     */
    private void setUpMenu() {
        // attach to current activity;
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.menu_bg);
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);

        // create menu items;
        homeBtn = new ResideMenuItem(this, R.drawable.menu_home,     R.string.reside_menu_home);
        itemNotifications = new ResideMenuItem(this, R.drawable.menu_notifications,  R.string.reside_menu_notifications);
        itemAbout = new ResideMenuItem(this, R.drawable.menu_about,  R.string.reside_menu_about);
        itemShare = new ResideMenuItem(this, R.drawable.menu_share,   R.string.reside_menu_share);
        itemRating = new ResideMenuItem(this, R.drawable.menu_rate,   R.string.reside_menu_rating);

        //setting up the menu items.
        setUpItem(homeBtn);
        setUpItem(itemNotifications);
        setUpItem(itemAbout);
        setUpItem(itemShare);
        setUpItem(itemRating);

        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets other code check through AppController whether this screen is in the foreground.
        AppController.setVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.setVisible(false);
    }

    /**
     * Sets the item's title to 14sp in the menu text color with the DINPro font from assets, sends
     * its clicks to this activity's onClick and adds it to the left menu. The font is loaded again
     * for each item.
     */
    private void setUpItem(ResideMenuItem item) {
        TextView tv = (TextView)item.findViewById(R.id.tv_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv.setTextColor(getResources().getColor(R.color.blue_menu_text));
        Typeface tf = Typeface.createFromAsset(getAssets(),"font/DINPro_Regular.ttf");
        tv.setTypeface(tf);
        item.setOnClickListener(this);
        resideMenu.addMenuItem(item, ResideMenu.DIRECTION_LEFT);
    }

    /**
     * Registering here pairs with unregistering in onStop, so counts are received only while the
     * screen is started; the count service is started on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("notification-count"));
        NotificationCountService.startFetchNotification(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Back first closes an open menu and leaves the activity only when the menu is already closed.
     */
    @Override
    public void onBackPressed() {
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else super.onBackPressed();
    }

    /**
     * Pages are added in this order: each extra tab as a web view page with its URL, then social,
     * blogs and collections. Example: with two extra tabs the pager has five pages and collections
     * is at position 4.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        ArrayList<NewTabInfo> arrayList  = AppController.getAdditionalTabs();
        if (arrayList != null && arrayList.size() > 0) {
            for (NewTabInfo info : arrayList) {
                GenericWebViewFrament genericWebViewFrament = new GenericWebViewFrament();
                genericWebViewFrament.setUrl(info.getTabWebURL());
                adapter.addFrag(genericWebViewFrament,info.getTabName());
            }
        }
        adapter.addFrag(new SocialFragment(), getString(R.string.fragment_tab_name_3));
        adapter.addFrag(new BlogsFragment(), getString(R.string.fragment_tab_name_2));
        adapter.addFrag(new CollectionsFragment(), getString(R.string.fragment_tab_name_1));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by position; addFrag appends to
     * both so they stay the same length, and getCount follows the fragment list.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the fragment built in setupViewPager instead of creating a new one.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps on the five side menu items, matched by identity against the stored fields; the
     * menu closes first on every tap, and the home item does nothing more.
     */
    @Override
    public void onClick(View view) {

        resideMenu.closeMenu();

        if (view == itemShare){

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + " https://play.google.com/store/apps/details?id=com.solrebex.curious");
            startActivity(Intent.createChooser(shareIntent, "Share app using"));

        }

        else if (view == itemRating){
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            // The store app's market scheme is tried first; if no activity handles it, the store's
            // web page is opened instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }else if (view == itemNotifications){
            // The badge is hidden before the page opens; the next count broadcast can show it
            // again.
            tv_notifCount.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this, GenericWebActivity.class);
            intent.putExtra("TITLE", getString(R.string.title_activity_notification));
            startActivity(intent);

        }else if (view == itemAbout){
            Intent intent = new Intent(this, GenericWebActivity.class);
            intent.putExtra("TITLE", getString(R.string.title_activity_about));
            startActivity(intent);

        }else if (view == homeBtn){

        }

    }

    /**
     * Opens the left menu for any action menu item and returns false, so the click is not reported
     * as consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
        return false;
    }


    /***
     * Receiver method to get the notification count
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count comes from AppController, not from the broadcast intent, so the badge
            // shows whatever was last stored through setNotificationCount.
            String notificationCount = AppController.getNotificationCount();
            Log.d("notfCount","notificationCount" + notificationCount);
            try {
                // A null or non-numeric count throws and is caught. Zero or a negative count
                // hides the badge.
                if (Integer.parseInt(notificationCount) > 0) {
                    // Example: a stored "3" shows the badge with the text 3.
                    tv_notifCount.setVisibility(View.VISIBLE);
                    tv_notifCount.setText(notificationCount);
                } else
                    tv_notifCount.setVisibility(View.INVISIBLE);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    };

}
