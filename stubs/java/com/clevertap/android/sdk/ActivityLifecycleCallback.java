package com.clevertap.android.sdk;

import android.app.Application;

/**
 * Stand-in for CleverTap's SDK (served only for androidx, while this app keeps the support
 * library). It registers no lifecycle tracking and sends nothing: it only lets the app start.
 */
public class ActivityLifecycleCallback {

    public static void register(Application application) {
    }
}
