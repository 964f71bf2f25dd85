/*
 * Fetches a small JSON list whose first entry names an RSS feed, then reads that feed off the main
 * thread and turns each item into a Blog for the blog screen. getServiceData is the entry point:
 * with posts already held it reports success at once, otherwise it queues a Volley request whose
 * answer starts an AsyncTask. The task fills a private list, and only in onPostExecute, on the
 * main thread, does it swap that list into blogsArray and tell the listener. Failures reach the
 * listener as 100 for a network error, 101 for bad JSON and 102 for anything else, including a
 * feed that cannot be read.
 */
package com.solrebex.curious.engine;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.solrebex.curious.AppController;
import com.solrebex.curious.R;
import com.solrebex.curious.pojo.Blog;
import com.solrebex.curious.rss.RssFeed;
import com.solrebex.curious.rss.RssItem;
import com.solrebex.curious.rss.RssReader;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BlogsParser extends LeeParser {

    private String TAG = "CollectionParser";
    /**
     * Shared by every parse started from this instance; getServiceData makes a fresh one before
     * each request, and the background task reuses it for each item to split the pub date.
     */
    private Calendar calendar;
    /**
     * Cache of the last feed read without error; while non-empty, getServiceData answers from it
     * without any request. An empty feed leaves it empty, so the next call fetches again.
     */
    private List<Blog> blogsArray = new ArrayList<>();

    public List<Blog> getBlogsArray() {
        return blogsArray;
    }

    /**
     * Answers through the listener set on LeeParser, so that must be set before calling; with the
     * cache filled, the success callback runs before this method returns.
     */
    public void getServiceData(Fragment fragment) {
        if (!blogsArray.isEmpty())
            listener.OnServiceResponseSuccessReceived();
        else {
            Context context = fragment.getContext();
            calendar = Calendar.getInstance();
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(context.getString(R.string.BLOGS_URL),
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            try {
                                // Only the first entry of the answer is used; an empty array makes
                                // getJSONObject(0) throw JSONException and report 101, and a
                                // missing feed_url does the same.
                                String rssUrl = response.getJSONObject(0).getString("feed_url");
                                new AsyncTask<Void, Void, Void>() {
                                    private boolean failed;
                                    private List<Blog> blogs = new ArrayList<>();

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            URL url = new URL(rssUrl);
                                            RssFeed feed = RssReader.read(url);
                                            List<RssItem> items = feed.getRssItems();
                                            for (RssItem item : items) {
                                                Blog blog = new Blog();
                                                blog.setItemTitle(item.getTitle());
                                                Document description = Jsoup.parse(item.getDescription());
                                                Elements descriptionImages = description.getElementsByTag("img");
                                                // Jsoup's Elements.attr gives the src of the first
                                                // img that has one, so only the lead picture of the
                                                // description becomes the thumbnail.
                                                String imageSrc = descriptionImages.attr("src");
                                                blog.setImglink(imageSrc);
                                                blog.setItemLink(item.getLink());
                                                blog.setContent(item.getContent());
                                                Document content = Jsoup.parse(blog.getContent());
                                                Elements contentImages = content.getElementsByTag("img");
                                                // Every picture in the full content goes into the
                                                // Blog's image list, in page order, except those
                                                // whose alt is blogarrow.
                                                for (Element image : contentImages) {
                                                    String src = image.attr("src");
                                                    if (!image.attr("alt").equals("blogarrow"))
                                                        blog.addToImgArray(src);
                                                }
                                                blog.setPubdate(item.getPubDate());
                                                calendar.setTime(item.getPubDate());
                                                // Day of month without padding, e.g. a post dated
                                                // the 5th gives 5, not 05.
                                                blog.setDay(String.valueOf(calendar.get(Calendar.DATE)));
                                                // Calendar.MONTH counts from 0, e.g. 0 for January,
                                                // which is the form getMonthName expects.
                                                int month = calendar.get(Calendar.MONTH);
                                                blog.setMonth(getMonthName(month));
                                                // Keeps the text after the first "/>", e.g. "<img
                                                // src=a.jpg />Hello" gives "Hello". With no "/>",
                                                // the whole description is kept.
                                                blog.setItemDescription(item.getDescription().replaceFirst("(?s)^.*?/>", ""));
                                                blogs.add(blog);
                                            }
                                        } catch (Exception e) {
                                            failed = true;
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        // Runs on the main thread after doInBackground returns, so
                                        // the listener can update views. A feed that could not be
                                        // read reports 102 here and keeps none of its posts. The
                                        // posts of a read feed replace those of an earlier answer,
                                        // so two requests in flight do not list every post twice.
                                        if (failed)
                                            listener.OnServiceResponseFailureReceived(102);
                                        else {
                                            blogsArray.clear();
                                            blogsArray.addAll(blogs);
                                            listener.OnServiceResponseSuccessReceived();
                                        }
                                    }
                                }.execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, e.getLocalizedMessage());
                                listener.OnServiceResponseFailureReceived(101);
                            } catch (Exception e) {
                                listener.OnServiceResponseFailureReceived(102);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // Network or HTTP errors from Volley land here and leave the cache as it was.
                    listener.OnServiceResponseFailureReceived(100);

                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Turns a 0-based month into its short name in the default locale, e.g. 2 gives Mar under an
     * English locale.
     */
    private String getMonthName(int month) {
        Calendar cal = Calendar.getInstance();
        // Day 1 first, so that on the 29th to the 31st a shorter month does not roll over.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        String month_name = month_date.format(cal.getTime());
        return month_name;
    }
}
