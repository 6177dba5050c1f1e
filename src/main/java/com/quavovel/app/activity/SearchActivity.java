/*
 * Runs a search screen with three tabs (image, video and people) whose results all appear in one
 * ListView backed by a single shared item list. A tab click restyles the tabs and calls
 * setSearchType. That method reloads hot keys when the input is empty, and otherwise sends a new
 * search with "0" and "10" for the typed text. The launching intent can preselect the tab and the
 * query. Each tab's adapter is built or refreshed through refreshAdapter and bindAdapter.
 * Scrolling, item clicks, key presses and text changes go to separate listener classes that
 * receive this activity.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.api.SearchApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.util.CertificationHelper;
import com.quavovel.app.widget.LinearLineWrapLayout;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read by getSearchType, refreshAdapter and onClick, and onCreate may overwrite it from the
	 * "type" extra. Values outside 0 to 2 fall into default branches, which change neither the
	 * key, the empty text nor any adapter.
	 */
	int searchType = 0;// 0 = 图片 1=视频 2=人
	TextView imageTab, videoTab, peopleTab;
	TextView imageTabBg, videoTabBg, peopleTabBg;
	LinearLayout tabLayout, videoLayout;
	LinearLayout imageLayout, peopleLayout;
	ListView resultList, imageList;
	/**
	 * This one list backs all three adapters created in bindAdapter, so every tab's adapter reads
	 * the same items.
	 */
	ArrayList resultItems;
	RelativeLayout emptyLayout;
	TextView emptyText;
	ImageView emptyIcon;
	ArrayList pendingItems;
	/**
	 * Reset to 0 each time setSearchType sends a fresh search.
	 */
	int pageOffset = 0;
	/** A further page is asked for and not yet answered. */
	boolean pageLoading;

	ImageView searchBar;
	EditText searchInput;
	ImageView backButton;
	ImageView clearButton;
	TextView titleText;
	TextView peopleHint;

	LinearLineWrapLayout resultWrapLayout;

	SearchResultAdapter imageAdapter, videoAdapter, peopleAdapter;

	/**
	 * Built at construction, so it already exists when initViews uses it. The same instance serves
	 * every hot-key load, whereas each search gets a new SearchResponseHandler that carries the
	 * tab type current at request time.
	 */
	JsonHttpResponseHandler searchHandler = new SearchListHandler(this);
	/**
	 * Creates the tab's adapter on first use, or notifies an existing one that the data changed.
	 * It then attaches the adapter only when resultList holds a different one, so refreshing the
	 * same tab does not reset the list. Callers must store the returned adapter, as refreshAdapter
	 * does, or a new one is built next time; the tab type is fixed when the adapter is created.
	 */
	SearchResultAdapter bindAdapter(SearchResultAdapter adapter)
	{
		if (adapter == null) {
			adapter = new SearchResultAdapter(this, this, resultItems, searchType);
		}else {
			adapter.notifyDataSetChanged();
		}
		if (resultList.getAdapter() == null || !adapter.equals(resultList.getAdapter())) {
			resultList.setAdapter(adapter);
		}

		return adapter;
	}
	
	/**
	 * Maps 0 to "image", 1 to "video" and 2 to an empty key; any other value keeps the "image"
	 * default.
	 */
	String getSearchType()
	{
		String searchTypeKey = "image";
		switch (searchType) {
		case 0://图片
			searchTypeKey = "image";
			break;
		case 1://视频
			searchTypeKey = "video";
			break;
		case 2://人
			searchTypeKey = "";
			break;

		default:
			break;
		}
		return searchTypeKey;
	}
	
	/**
	 * With an empty input it only reloads hot keys. With text present it hides the empty view,
	 * resets pageOffset and searches, except on the people tab when checkCertification returns
	 * true, where nothing is requested.
	 */
	void setSearchType(int type)
	{
		searchType = type;
		boolean isUserType = false;
		switch (type) {
		case 0://图片
			emptyText.setText("没有要搜索的图片");
			emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_no_search_pic));
			break;
		case 1://视频
			emptyText.setText("没有要搜索的视频");
			emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_no_search_video));
			break;
		case 2://人
			isUserType = true;
			emptyText.setText("没有要搜索的人");
			emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_no_search_user));
			break;

		default:
			break;
		}
		
		if (searchInput.getText().toString().isEmpty()) {
			SearchApi.loadHotKeys(this, searchHandler);
		}else {
			if (!isUserType || !CertificationHelper.checkCertification(this)) {
				emptyLayout.setVisibility(View.GONE);
				pageOffset = 0;
				SearchApi.search(this, "0", "10", searchInput.getText().toString(), getSearchType(), new SearchResponseHandler(this, type));
			}
		}
	}
	
	/**
	 * Writes the bound adapter back into the current tab's field, so each tab keeps one adapter
	 * across refreshes.
	 */
	void refreshAdapter()
	{
		switch (searchType) {
		case 0:
			imageAdapter = bindAdapter(imageAdapter);
			break;
		case 1:
			videoAdapter = bindAdapter(videoAdapter);
			break;
		case 2:
			peopleAdapter = bindAdapter(peopleAdapter);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Must run after setContentView because every view is looked up here; it also creates both
	 * item lists and fires the first hot-key request.
	 */
	private void initViews() {

		resultWrapLayout = (LinearLineWrapLayout)findViewById(R.id.resultgrid);

		titleText = (TextView)findViewById(R.id.act_title);
		emptyLayout = (RelativeLayout)findViewById(R.id.empty);
		emptyText = (TextView)findViewById(R.id.emptytext);
		emptyIcon = (ImageView)findViewById(R.id.emptyicon);

		searchBar = (ImageView)findViewById(R.id.searchbar);
		searchInput = (EditText)findViewById(R.id.search_input);
		searchInput.setOnClickListener(this);
		searchInput.setOnKeyListener(new SearchKeyListener(this));

		backButton = (ImageView)findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new SearchCloseListener(this));
		// textWatcher is a field initializer, so it is already set when this runs during onCreate.
		searchInput.addTextChangedListener(textWatcher);

		clearButton = (ImageView)findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);

		peopleTab = (TextView)findViewById(R.id.tab_people);
		imageTab = (TextView)findViewById(R.id.tab_image);
		videoTab = (TextView)findViewById(R.id.tab_video);

		peopleTab.setOnClickListener(this);
		imageTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);

		tabLayout = (LinearLayout)findViewById(R.id.searchtab);

		imageTabBg = (TextView)findViewById(R.id.bg_image);
		videoTabBg = (TextView)findViewById(R.id.bg_video);
		peopleTabBg = (TextView)findViewById(R.id.bg_people);
		imageLayout = (LinearLayout)findViewById(R.id.imagetab);
		videoLayout = (LinearLayout)findViewById(R.id.videotab);

		imageList = (ListView)findViewById(R.id.imagelist);
		peopleHint = (TextView)findViewById(R.id.peoplehint);
		peopleLayout = (LinearLayout)findViewById(R.id.peopletab);
		resultList = (ListView)findViewById(R.id.result_list);

		resultList.setVisibility(View.VISIBLE);
		peopleLayout.setVisibility(View.VISIBLE);


		resultItems = new ArrayList();
		pendingItems = new ArrayList();

		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		resultList.setOnScrollListener(new SearchScrollListener(this));


		SearchApi.loadHotKeys(this, searchHandler);
	}

	/**
	 * Whitens all three backgrounds before highlighting the given one, so exactly one looks
	 * selected; callers pass the background view, not the tab label.
	 */
	private void selectTab(TextView view) {
		imageTabBg.setBackgroundResource(R.color.white);
		videoTabBg.setBackgroundResource(R.color.white);
		peopleTabBg.setBackgroundResource(R.color.white);
		view.setBackgroundResource(R.color.topic_comment_color);
	}

	TextWatcher textWatcher = new SearchTextWatcher(this);

	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.search_clear:
			searchInput.setText("");
			break;
		case R.id.search_input:
			// The image list is shown only on the image tab, while the other result areas are
			// shown for every tab.
			if (searchType == 0) {
				imageList.setVisibility(View.VISIBLE);
			}
			videoLayout.setVisibility(View.VISIBLE);
			peopleLayout.setVisibility(View.VISIBLE);
			resultWrapLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			break;
		case R.id.tab_image:
			selectTab(imageTabBg);
			setSearchType(0);
			break;
		case R.id.tab_video:
			selectTab(videoTabBg);
			setSearchType(1);
			break;
		case R.id.tab_people:
			// The people tab is restyled and switched only when checkCertification returns false;
			// otherwise the click changes nothing.
			if (!CertificationHelper.checkCertification(this)) {
				selectTab(peopleTabBg);
				setSearchType(2);
			}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();

		// A missing "text" extra leaves text null, which blocks the search below; the tab stays at
		// 0 unless a "type" extra is present.
		String text = getIntent().getStringExtra("text");
		if (getIntent().hasExtra("type")) {
			searchType = getIntent().getIntExtra("type", 0);
		}
		searchInput.setText(text);

		// Applies the same styling and empty-state text as setSearchType but without its request
		// logic, so only the check below decides the first search.
		switch (searchType) {
		case 0:
			selectTab(imageTabBg);
			emptyText.setText("没有要搜索的图片");
			emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_no_search_pic));
			break;
		case 1:
			selectTab(videoTabBg);
			emptyText.setText("没有要搜索的视频");
			emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_no_search_video));
			break;
		case 2:
			selectTab(peopleTabBg);
			emptyText.setText("没有要搜索的人");
			emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_no_search_user));
			break;

		default:
			break;
		}


		// Example: type 1 with text "cat" searches with key "video", while type 2 sends nothing
		// when checkCertification returns true.
		if ((searchType != 2 || !CertificationHelper.checkCertification(this)) && text != null && !text.isEmpty()) {
			SearchApi.search(this, "0", "10", text, getSearchType(), new SearchResponseHandler(this, searchType));
		}
	}
}
