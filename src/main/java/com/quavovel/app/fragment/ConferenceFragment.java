/*
 * Shows a paged, swipe-refreshable list of streams for one of two categories, "conference" or
 * "doctor", chosen by two tabs. Requests go through StreamApi with a page number and a fixed page
 * size of ten, and each reply goes to a PostListHandler created for that page.
 * ConferenceScrollListener and ConferenceRefreshListener change pages by writing page and then
 * calling loadPage. A broadcast receiver for the live-item update action is registered when the
 * view is created and unregistered in onDestroy, so those two steps must stay paired.
 */
package com.quavovel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.base.BaseFragment;

import java.util.ArrayList;

public class ConferenceFragment extends BaseFragment implements OnClickListener {
	PostAdapter adapter;

	ListView listView;
	
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * Backing list shared with PostAdapter; it is created in onViewCreated and handed to the
	 * adapter by reference.
	 */
	ArrayList items;

	TextView titleView;
	
	/**
	 * Zero-based page index: the listeners reset it to 0 for a fresh load and increment it to
	 * fetch the next page.
	 */
	int page = 0;

	LinearLayout loadingLayout;
	
	ImageView footerImage;
	
	ImageView backButton;
	
	TextView conferenceTab;
	
	TextView doctorTab;
	
	/**
	 * Category string sent with every list request; the two tabs switch it between "conference"
	 * and "doctor".
	 */
	String category = "conference";
	
	/**
	 * The page and the page size are sent as strings, so page 2 goes out as "2" with "10". The
	 * handler receives this fragment and the same page number.
	 */
	public void loadPage(int page) {
		StreamApi.listStreams(getActivity(), category, page+"",
				"10", new PostListHandler(this, page));
	}

	void loadCategory(String cateId) {
		StreamApi.queryStreamByPostId(getActivity(), cateId,
				new PostUpdateHandler(this, cateId));
	}

	/**
	 * Created together with the fragment, so the same instance is both registered and
	 * unregistered.
	 */
	BroadcastReceiver updateReceiver = new DeletePostReceiver(this);

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The conference_doctor view selects the "conference" category. It disables itself and
		// turns white as the active tab, re-enables the other tab, and reloads from page 0.
		case R.id.conference_doctor :
			category = "conference";
			conferenceTab.setEnabled(false);
			conferenceTab.setTextColor(getResources().getColor(R.color.white));
			doctorTab.setEnabled(true);
			doctorTab.setTextColor(getResources().getColor(R.color.btn_default_normal_color));
			page = 0;
			loadPage(page);
			break;
		// Mirrors the case above for the "doctor" category.
		case R.id.conference_specialis:
			category = "doctor";
			doctorTab.setEnabled(false);
			doctorTab.setTextColor(getResources().getColor(R.color.white));
			conferenceTab.setEnabled(true);
			conferenceTab.setTextColor(getResources().getColor(R.color.btn_default_normal_color));
			page = 0;
			loadPage(page);
			break;
		case R.id.activity_title_backimg :
			getActivity().finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.conference_layout, container, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration at the end of onViewCreated.
		getActivity().unregisterReceiver(updateReceiver);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// These views are looked up on the activity rather than on the inflated view, so their ids
		// must be unique in the activity's layout.
		listView = (ListView)getActivity().findViewById(R.id.content_view);
		refreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.refresh_view);
		
		
		items = new ArrayList();
		
		footerImage = new ImageView(getActivity());
		footerImage.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		footerImage.setScaleType(ScaleType.CENTER_CROP);
		footerImage.setImageResource(R.drawable.ic_line);
		footerImage.setOnClickListener(new ReservationClickListener(this));
		
		
		adapter = new PostAdapter(this, getActivity(), items);
		listView.setAdapter(adapter);

	

		listView.setOnScrollListener(new ConferenceScrollListener(this));

	
		refreshLayout.setColorSchemeResources(R.color.app_primary);
		refreshLayout.setOnRefreshListener(new ConferenceRefreshListener(this));

		titleView = (TextView)getActivity().findViewById(R.id.activity_title_name);
		backButton = (ImageView)getActivity().findViewById(R.id.activity_title_backimg);
		
		conferenceTab = (TextView)getActivity().findViewById(R.id.conference_doctor);
		doctorTab = (TextView)getActivity().findViewById(R.id.conference_specialis);
		
		
		conferenceTab.setOnClickListener(this);
		doctorTab.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		
		
		loadingLayout = (LinearLayout)getActivity().findViewById(R.id.loading_layout);
		// The loading layout is made visible before the first request is sent.
		loadingLayout.setVisibility(View.VISIBLE);


		// Requests the first page of the default "conference" category.
		loadPage(0);

		
		
        // Only broadcasts carrying this action reach updateReceiver.
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.quavovel.app.liveitem.update");
        getActivity().registerReceiver(updateReceiver, filter);
	}

}
