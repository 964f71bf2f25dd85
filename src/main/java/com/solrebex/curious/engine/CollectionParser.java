/*
 * Loads the list of collections from a JSON array endpoint with Volley and keeps it in
 * collectionArray for the collections screen. getServiceData fetches only while that list is
 * empty; otherwise it reports success straight away from the held items. Each array element
 * becomes one Collection, and the listener hears success, or 100 for a network error, 101 for
 * malformed JSON and 102 for other failures.
 */
package com.solrebex.curious.engine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.solrebex.curious.AppController;
import com.solrebex.curious.R;
import com.solrebex.curious.pojo.Collection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionParser extends LeeParser {
    private String TAG = "CollectionParser";
    /**
     * Kept for the app's life through the engine singleton; callers read it via getCollectionArray
     * after a success callback.
     */
    private List<Collection> collectionArray = new ArrayList<>();

    public List<Collection> getCollectionArray() {
        return collectionArray;
    }

    /**
     * The listener must be set first; with items held, the success callback runs before this
     * method returns.
     */
    public void getServiceData(Fragment fragment) {
        if (collectionArray.isEmpty()) {
            Context context = fragment.getContext();
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(context.getString(R.string.COLLECTIONS_URL),
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            try {
                                // An empty array adds nothing yet still reports success, and since
                                // the list stays empty the next call requests again.
                                int length = response.length();
                                // An answer replaces the items of an earlier one, so two requests
                                // in flight do not list every item twice.
                                collectionArray.clear();
                                for (int i = 0; i < length; i++) {
                                    // A non-object element throws JSONException and reports 101,
                                    // keeping the items added before it.
                                    JSONObject collectionObj = response.getJSONObject(i);
                                    Collection collection = new Collection();
                                    // optString gives an empty string for a missing key, so absent
                                    // fields never fail the parse.
                                    collection.setCategory_name(collectionObj.optString("category_name"));
                                    collection.setGender(collectionObj.optString("gender"));
                                    collection.setTitle(collectionObj.optString("title"));
                                    collection.setImage_url(collectionObj.optString("image_url"));
                                    collection.setDate(collectionObj.optString("date"));
                                    collection.setDescription(collectionObj.optString("description"));
                                    collection.setSlug(collectionObj.optString("slug"));
                                    collection.setShareDesc(collectionObj.optString("share_description"));
                                    collection.setLink(collectionObj.optString("link"));
                                    collectionArray.add(collection);
                                }
                                listener.OnServiceResponseSuccessReceived();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, e.getLocalizedMessage());
                                listener.OnServiceResponseFailureReceived(101);
                            } catch (Exception e) {
                                // Any other runtime failure while building items reports 102.
                                listener.OnServiceResponseFailureReceived(102);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // Volley network or HTTP errors land here; any items already held are
                    // untouched.
                    listener.OnServiceResponseFailureReceived(100);

                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } else
            listener.OnServiceResponseSuccessReceived();
    }
}
