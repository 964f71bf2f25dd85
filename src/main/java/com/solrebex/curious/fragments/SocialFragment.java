/*
 * Shows the social posts held by the shared SocialParser in a list. The constructor makes this
 * fragment the parser's only listener and logs an analytics event, onCreateView looks up its views
 * and then asks for data, and the callbacks either give the list a SocialRecyclerAdapter or show
 * the no-data text.
 */
package com.solrebex.curious.fragments;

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
import com.solrebex.curious.R;
import com.solrebex.curious.adapters.SocialRecyclerAdapter;
import com.solrebex.curious.engine.LeeEngine;
import com.solrebex.curious.engine.SocialParser;
import com.solrebex.curious.interfaces.ServiceResponseListener;
import com.solrebex.curious.pojo.Social;

import java.util.List;

public class SocialFragment extends Fragment implements ServiceResponseListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView dataNotAvailable;
    private SocialRecyclerAdapter adapter;
    /**
     * Alpha byte 00 leaves the background fully transparent.
     */
    int color = 0x00FFFFFF;
    private SocialParser parser = LeeEngine.getInstance().getSocialParser();

    public SocialFragment() {
        // Replaces any earlier listener on the shared parser.
        parser.setServiceResponseListener(this);
        FlurryAgent.logEvent("SOCIAL");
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
        // Placed after the lookups because cached posts trigger the success callback inside this
        // call.
        parser.getServiceData(this);
        return view;
    }

    @Override
    public void OnServiceResponseSuccessReceived() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
        // getSocialArray returns the parser's field itself, not a copy.
        List<Social> array = parser.getSocialArray();
        // Binding waits for the views, whose onCreateView asks again, and is skipped when the
        // fragment is not attached to an activity.
        if (recyclerView == null || getActivity() == null)
            return;
        // The adapter gets the activity and this fragment as well as the posts; no click handling
        // is set here.
        adapter = new SocialRecyclerAdapter(getActivity(), this, array);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void OnServiceResponseFailureReceived(int failureResponse) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (dataNotAvailable != null)
            dataNotAvailable.setVisibility(View.VISIBLE);
    }

}
