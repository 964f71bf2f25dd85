/*
 * Shows the collections held by the shared CollectionParser in a list and opens a tapped
 * collection in GenericWebInfoActivity. The constructor registers this fragment as the parser's
 * one listener and logs an analytics event. onCreateView finds its views before asking for data,
 * since cached items call back at once, and the callbacks bind an adapter or show the no-data
 * text.
 */
package com.solrebex.curious.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solrebex.curious.GenericWebInfoActivity;
import com.solrebex.curious.R;
import com.solrebex.curious.adapters.CollectionRecyclerAdapter;
import com.solrebex.curious.engine.CollectionParser;
import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.interfaces.ServiceResponseListener;
import com.solrebex.curious.pojo.Collection;

import java.util.List;

public class CollectionsFragment extends Fragment implements ServiceResponseListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView dataNotAvailable;
    private CollectionRecyclerAdapter adapter;
    /**
     * Alpha byte 00 makes the background fully transparent.
     */
    private int color = 0x00FFFFFF;
    private CollectionParser parser = LeeEngine.getInstance().getCollectionParser();

    public CollectionsFragment() {
        // Replaces any earlier listener, so only the newest fragment instance is told about
        // results.
        parser.setServiceResponseListener(this);
        FlurryAgent.logEvent("COLLECTIONS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dummy_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dataNotAvailable = (TextView) view.findViewById(R.id.no_data_available);
        RelativeLayout frameLayout = (RelativeLayout) view.findViewById(R.id.dummyfrag_bg);
        frameLayout.setBackgroundColor(color);
        recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager((getActivity()).getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Must stay after the view lookups: with items held, OnServiceResponseSuccessReceived runs
        // inside this call.
        parser.getServiceData(this);
        return view;
    }

    @Override
    public void OnServiceResponseSuccessReceived() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
        final List<Collection> array = parser.getCollectionArray();
        // Without an activity there is no context for the adapter, so the list stays unbound.
        if (getActivity() == null)
            return;

        adapter = new CollectionRecyclerAdapter(getActivity().getBaseContext(), array);
        adapter.SetOnItemClickListener(new CollectionRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Takes the item from the clicked row's tag rather than by position, so each row
                // view must carry its Collection as tag.
                Collection collection = (Collection) view.getTag();
                final String urlLink = collection.getSlug();
                final Intent intent = new Intent(CollectionsFragment.this.getActivity(), GenericWebInfoActivity.class);
                intent.putExtra("TITLE", CollectionsFragment.this.getString(R.string.web_title_info_collections));
                intent.putExtra("MORE_INFO", collection.getSlug());
                // Analytics key from the upper-cased slug, e.g. red-dress gives
                // COLLECTIONS_RED-DRESS.
                intent.putExtra("FLURRY_TRACK", "COLLECTIONS_" + collection.getSlug().toUpperCase());
                // Unlike the blog screen, collections also pass share text and their own link for
                // LINK_EXT, while LINK is built from the slug.
                intent.putExtra("SHARE_TEXT", collection.getShareDesc());
                intent.putExtra("LINK_EXT", collection.getLink());
                intent.putExtra("LINK", "http://brand.example/stay_curious/collections.php?slug=" + urlLink);
                CollectionsFragment.this.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void OnServiceResponseFailureReceived(int failureStatus) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (dataNotAvailable != null)
            dataNotAvailable.setVisibility(View.VISIBLE);
    }

}
