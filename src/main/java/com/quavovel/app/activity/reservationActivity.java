/*
 * Shows a paged list of upcoming live broadcasts and a detail panel for one of them. onCreate
 * inflates the layout, and initViews wires the views, adds a header row and requests the first
 * page. Results go to a ReservationResponseHandler and scrolling to a ReservationScrollListener,
 * both given this activity. The back button and the hardware back key share goBack.
 */
package com.quavovel.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.R;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class reservationActivity extends BaseActivity implements View.OnClickListener {

	ImageView backButton;
	TextView titleText;
	ScrollView detailPanel;
	ListView listView;
	ArrayList<ReservationItem> items;
	ImageView coverImage;
	TextView nameText;
	TextView timeText;
	TextView contentText;
	TextView headerText;
	ReservationAdapter adapter;

	int pageIndex = 0;

	int pageSize = 10;

	/**
	 * Must run after setContentView, because each findViewById here searches that layout.
	 */
	private void initViews() {
		this.backButton = (ImageView) findViewById(R.id.back_button);
		titleText = (TextView) findViewById(R.id.title_text);
		coverImage = (ImageView) findViewById(R.id.cover_image);
		headerText = (TextView) findViewById(R.id.live_header_text);
		nameText = (TextView) findViewById(R.id.name_text);
		timeText = (TextView) findViewById(R.id.time_text);
		contentText = (TextView) findViewById(R.id.content_text);
		detailPanel = (ScrollView) findViewById(R.id.reservation_detail_panel);
		listView = (ListView) findViewById(R.id.reservation_list);
		backButton.setOnClickListener(this);

		items = new ArrayList<ReservationItem>();

		TextView header = new TextView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setText("今日直播");
		int padding = AppUtils.dipToPx(this, 10.0F);
		Drawable icon = getResources().getDrawable(R.drawable.icon_live);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first; without them the icon wouldn't show.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		header.setCompoundDrawablePadding(AppUtils.dipToPx(this, 10.0F));
		header.setCompoundDrawables(icon, null, null, null);
		header.setPadding(padding, padding, padding, padding);
		header.setBackgroundColor(getResources().getColor(R.color.gray_bright));
		header.setTextColor(getResources().getColor(R.color.teacher_blue));
		header.setLayoutParams(params);
		listView.addHeaderView(header);
		listView.setOnScrollListener(new ReservationScrollListener(this));

		loadData();
	}

	/**
	 * Sends pageIndex and pageSize as decimal strings, so the first call asks for page 0 with size
	 * 10.
	 */
	final void loadData() {
		StreamApi.listReservations(this, "" + pageIndex, "" + pageSize,
				new ReservationResponseHandler(this));
	}

	/**
	 * Back first closes an open detail panel and restores the list title; the activity finishes
	 * only when the panel is already hidden.
	 */
	void goBack() {
		if (detailPanel.getVisibility() == View.VISIBLE) {
			titleText.setText("直播预告");
			detailPanel.setVisibility(View.GONE);
		} else
			finish();
	}

	/**
	 * position indexes items directly; the panel text comes from that item, and its cover image is
	 * loaded from imageUrl.
	 */
	void showDetail(int position) {
		titleText.setText("预告详情");
		detailPanel.setVisibility(View.VISIBLE);
		nameText.setText("名称：" + items.get(position).title);
		timeText.setText("时间：" + items.get(position).dateText);
		contentText.setText(items.get(position).summary);
		ImageLoader.getInstance().displayImage(items.get(position).imageUrl,
				coverImage);
	}

	/**
	 * willstarttime, title and frontcover are required. A missing one throws before items.add, so
	 * the whole entry is skipped and only the stack trace is printed. content is optional and
	 * defaults to an empty summary.
	 */
	void addItem(JSONObject obj) {
		try {
			ReservationItem item = new ReservationItem(this);
			item.isHeader = false;
			item.dateText = AppUtils.formatDateTime(AppUtils
					.parseIsoDate(obj.getString("willstarttime")));
			item.title = obj.getString("title");
			if (obj.has("content"))
				item.summary = obj.getString("content");
			else
				item.summary = "";
			item.imageUrl = obj.getString("frontcover");
			items.add(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the system back key through goBack, so it behaves like the on-screen button.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			goBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		initViews();

	}
}
