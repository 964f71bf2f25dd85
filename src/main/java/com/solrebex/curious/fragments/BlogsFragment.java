/*
 * Shows the blog posts held by the shared BlogsParser in a list and opens a tapped post in
 * GenericWebInfoActivity. The constructor registers this fragment as the parser's one listener,
 * onCreateView finds the views and then asks for data, and the callbacks either bind an adapter or
 * reveal the no-data text.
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
import com.solrebex.curious.adapters.BlogsRecyclerAdapter;
import com.solrebex.curious.engine.BlogsParser;
import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.interfaces.ServiceResponseListener;
import com.solrebex.curious.pojo.Blog;

import java.util.List;

public class BlogsFragment extends Fragment implements ServiceResponseListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView dataNotAvailable;
    private BlogsRecyclerAdapter adapter;
    /**
     * Alpha byte 00, so the background is fully transparent.
     */
    private int color = 0x00FFFFFF;
    private BlogsParser parser = LeeEngine.getInstance().getBlogsParser();

    public BlogsFragment() {
        // The parser has one listener, so the fragment built most recently receives every
        // callback.
        parser.setServiceResponseListener(this);
        FlurryAgent.logEvent("BLOG");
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
        // Called after every view is found, because with cached posts the success callback runs
        // inside this call and needs them.
        parser.getServiceData(this);
        return view;
    }

    @Override
    public void OnServiceResponseSuccessReceived() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
        // The parser's own list, not a copy; clicks below index into it by position.
        final List<Blog> array = parser.getBlogsArray();
        // Binding needs an attached activity for its context; when detached, the views are updated
        // but no adapter is set.
        if (getActivity() != null) {
            adapter = new BlogsRecyclerAdapter(getActivity().getBaseContext(), array);
            adapter.SetOnItemClickListener(new BlogsRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Blog blog = array.get(position);
                    final String urlLink = blog.getItemLink();
                    final Intent intent = new Intent(BlogsFragment.this.getActivity(), GenericWebInfoActivity.class);
                    intent.putExtra("TITLE", BlogsFragment.this.getString(R.string.web_info_title_blogs));
                    intent.putExtra("MORE_INFO", blog.getItemTitle());
                    // Analytics key from the upper-cased link, e.g. a link abc gives BLOGS_ABC.
                    intent.putExtra("FLURRY_TRACK", "BLOGS_" + urlLink.toUpperCase());
                    intent.putExtra("LINK_EXT", urlLink);
                    // The plain link goes in LINK_EXT and a page wrapping it in LINK.
                    intent.putExtra("LINK", "http://brand.example/stay_curious/blog.php?link=" + urlLink);
                    BlogsFragment.this.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void OnServiceResponseFailureReceived(int failureStatus) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (dataNotAvailable != null)
            dataNotAvailable.setVisibility(View.VISIBLE);
    }
}
