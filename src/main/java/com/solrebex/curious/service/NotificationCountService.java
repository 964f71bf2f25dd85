/*
 * Queues one GET on AppController's Volley queue and returns at once. On success the trimmed body
 * is stored before the broadcast goes out, so a receiver that reads AppController sees the new
 * count. On failure only a debug log is written and no broadcast is sent.
 */
package com.solrebex.curious.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.solrebex.curious.AppController;
import com.solrebex.curious.R;

/**
 * Fetches the number of unread notifications, stores it in AppController and announces it with
 * the local broadcast "notification-count".
 */
public class NotificationCountService {

    public static void startFetchNotification(final Context context) {
        StringRequest request = new StringRequest(Request.Method.GET,
                context.getString(R.string.NOTIFICATION_COUNT_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Trimming drops surrounding whitespace or a trailing newline. The count
                        // stays a string and is not parsed as a number.
                        AppController.setNotificationCount(response.trim());
                        // The broadcast stays inside the app; receivers register for the action
                        // "notification-count".
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("notification-count"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("NotificationCountService", "Error: " + error.getMessage());
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }
}
