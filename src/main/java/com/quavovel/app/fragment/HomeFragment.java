/*
 * Home tab with an image carousel in a CycleView and a list of titled rows below a header.
 * onViewCreated creates the shared lists and the adapter, wires the click listeners and then
 * requests the discover data. HomeDataHandler fills those lists from the reply and attaches the
 * adapter, so the lists must exist before loadHomeData runs. The topic button opens
 * TopicPreferenceActivity.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavovel.app.R;
import com.quavovel.app.activity.TopicPreferenceActivity;
import com.quavovel.app.api.SearchApi;
import com.quavovel.app.base.BaseFragment;
import com.quavovel.app.view.CycleView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	CarouselAdapter carouselAdapter;
	ListView listView;

	CycleView cycleView;

	/**
	 * Rows for CarouselAdapter, built from carouselTitles and carouselImageUrls.
	 */
	ArrayList carouselItems;

	/**
	 * CarouselItem slides in CycleView order; CycleClickListener reads them when a slide is
	 * tapped.
	 */
	ArrayList items;

	/**
	 * Starts at 3000; HomeDataHandler may raise it but never lowers it.
	 */
	int delayTime = 3000;

	/**
	 * Parallel to carouselImageUrls: index i of both lists forms one row.
	 */
	ArrayList carouselTitles;

	ArrayList carouselImageUrls;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private ImageView topicButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_imageView1:
			startActivity(new Intent(getActivity(),
					TopicPreferenceActivity.class));
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_home_fragment, container, false);
	}

	private void loadHomeData() {
		SearchApi.discover(getActivity(), new HomeDataHandler(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		topicButton = (ImageView) getActivity().findViewById(R.id.find_imageView1);
		topicButton.setOnClickListener(this);

		listView = (ListView) getActivity().findViewById(R.id.find_listView1);

		carouselItems = new ArrayList();
		items = new ArrayList();

		carouselTitles = new ArrayList();
		carouselImageUrls = new ArrayList();

		carouselAdapter = new CarouselAdapter(this, carouselItems);

		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.find_header, null);
		// The header shifts every row down by one position, which is why FindItemClickListener
		// ignores position 0.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(new FindItemClickListener(this));

		cycleView = (CycleView) getActivity().findViewById(R.id.cycleView);
		cycleView.setDelayTime(delayTime);
		cycleView.setOnItemClickListener(new CycleClickListener(this));

		loadHomeData();

	}

}
