/*
 * Loads social posts from a JSON object endpoint with Volley and keeps them in socialArray for the
 * social screen. getServiceData sends a request only while that list is empty and otherwise
 * reports success at once from the held posts. The answer's feeds array is read element by element
 * into Social objects, after which the listener hears success, or 100 for a network error, 101 for
 * malformed JSON and 102 for other failures.
 */
package com.solrebex.curious.engine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrebex.curious.AppController;
import com.solrebex.curious.R;
import com.solrebex.curious.pojo.Social;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialParser extends LeeParser {
    private String TAG = "CollectionParser";
    /**
     * Filled only by onResponse and read through getSocialArray; while non-empty, no further
     * requests are made.
     */
    private List<Social> socialArray = new ArrayList<>();

    public List<Social> getSocialArray() {
        return socialArray;
    }

    /**
     * Needs the listener set beforehand; with posts held, the success callback runs before this
     * method returns.
     */
    public void getServiceData(Fragment fragment) {
        if (!socialArray.isEmpty())
            listener.OnServiceResponseSuccessReceived();
        else {
            Context context = fragment.getContext();
            // A null request body makes Volley's JsonObjectRequest send a GET.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(context.getString(R.string.SOCIAL_URL), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, response.toString());
                            try {
                                // The top-level object must carry a feeds array; without it
                                // JSONException reports 101 before the held posts are cleared.
                                JSONArray socialArrayObj = response.getJSONArray("feeds");
                                // An answer replaces the posts of an earlier one, so two requests
                                // in flight do not list every post twice.
                                socialArray.clear();
                                int length = socialArrayObj.length();
                                for (int i = 0; i < length; i++) {
                                    // A feeds element that is not an object stops the loop with
                                    // 101, keeping the posts added before it.
                                    JSONObject socialObj = socialArrayObj.getJSONObject(i);
                                    Social social = new Social();
                                    // optString returns an empty string for any missing key, so
                                    // each absent field still yields a Social.
                                    social.setId(socialObj.optString("id"));
                                    social.setSource(socialObj.optString("source"));
                                    social.setIcon(socialObj.optString("icon"));
                                    social.setRegion(socialObj.optString("region"));
                                    social.setType(socialObj.optString("type"));
                                    social.setTitle(socialObj.optString("title"));
                                    social.setMessage(socialObj.optString("message"));
                                    social.setMedia(socialObj.optString("media"));
                                    social.setMedia_source(socialObj.optString("media_source"));
                                    social.setMedia_link(socialObj.optString("media_link"));
                                    social.setMedia_name(socialObj.optString("media_name"));
                                    social.setMedia_caption(socialObj.optString("media_caption"));
                                    social.setMedia_description(socialObj.optString("media_description"));
                                    social.setShareDesc(socialObj.optString("share_description"));
                                    social.setLink(socialObj.optString("link"));
                                    social.setCreated_at(socialObj.optString("created_at"));
                                    social.setShortDate(socialObj.optString("shortDate"));
                                    social.setFullDate(socialObj.optString("fullDate"));
                                    socialArray.add(social);
                                }
                                // Also reached for an empty feeds array, which leaves the list
                                // empty so the next call fetches again.
                                listener.OnServiceResponseSuccessReceived();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, e.getLocalizedMessage());
                                listener.OnServiceResponseFailureReceived(101);
                            } catch (Exception e) {
                                // Any other runtime failure while building posts reports 102.
                                listener.OnServiceResponseFailureReceived(102);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // Volley network or HTTP errors reach here and leave socialArray as it was.
                    listener.OnServiceResponseFailureReceived(100);
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }
}
