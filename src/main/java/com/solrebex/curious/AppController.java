/*
 * Holds process-wide state for the app: a lazily built Volley request queue, banner image URLs for
 * the social, collections and blog headers, a list of extra tabs, a notification count string and
 * a visibility flag. onCreate stores the instance, so other classes reach the queue through
 * getInstance, and starts the Flurry agent with the key from Config. MainActivity's banner
 * response writes the banner URLs and extra tabs, and they are read later when headers and pages
 * are built, so they stay empty until that response arrives.
 */
package com.solrebex.curious;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.flurry.android.FlurryAgent;
import com.solrebex.curious.pojo.NewTabInfo;

import java.util.ArrayList;

public class AppController extends Application {

    /**
     * Default tag for requests queued without a tag; cancelPendingRequests must be given this
     * value to cancel those requests.
     */
    public static final String TAG = AppController.class
            .getSimpleName();

    /**
     * These start as empty strings rather than null, so callers can test isEmpty before any banner
     * response has set them.
     */
    private static String socialImageURL= "";
    private static String collectionImageURL= "";
    private static String blogImageURL= "";

    /**
     * One shared static list that resetTabs clears and addAdditionalTab fills; getAdditionalTabs
     * returns this same list, not a copy.
     */
    private static ArrayList<NewTabInfo> arrayTabs = new ArrayList<>();
    /**
     * Null until setNotificationCount is first called.
     */
    private static String notificationCount;

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisible(boolean visible) {
        AppController.visible = visible;
    }

    /**
     * MainActivity sets this in onResume and clears it in onPause, so it is true only while that
     * screen is in the foreground.
     */
    private static boolean visible;

    public static String getSocialImageURL() {
        return socialImageURL;
    }

    public static String getCollectionImageURL() {
        return collectionImageURL;
    }

    public static String getBlogImageURL() {
        return blogImageURL;
    }

    public static void setSocialImageURL(String socialImgURL) {
        AppController.socialImageURL = socialImgURL;
    }

    public static void setCollectionImageURL(String collectionImgURL) {
        AppController.collectionImageURL = collectionImgURL;
    }

    public static void setBlogImageURL(String blogImgURL) {
        AppController.blogImageURL = blogImgURL;
    }

    private RequestQueue mRequestQueue;

    private static AppController mInstance;

    @Override
    public void onCreate() {
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        // getInstance returns null until this assignment has run.
        mInstance = this;

        // Create Flurry agent with logging enabled
       new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(getApplicationContext(), Config.FLURRY_ANALYTICS_KEY);

    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue does not hold a reference
        // to any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG; for example, addToRequestQueue(req, "") tags req
        // with "AppController".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If nothing has been queued yet, the queue was never built, so there is nothing to cancel
        // and no queue is created here.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static String getNotificationCount() {
        return notificationCount;
    }

    public static void setNotificationCount(String notificationCnt) {
        AppController.notificationCount = notificationCnt;
    }

    public static void addAdditionalTab(NewTabInfo info) {
        arrayTabs.add(info);
    }

    public static ArrayList<NewTabInfo> getAdditionalTabs() {
        // Returns the live list, so a caller iterating it sees tabs added later and loses them all
        // when resetTabs runs.
        return arrayTabs;
    }

    public static void resetTabs() {
        arrayTabs.clear();
    }
}
