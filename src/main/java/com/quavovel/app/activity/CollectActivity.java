/*
 * Lists the user's saved items in a swipeable list with two tabs. Index 0 loads bookmarked posts
 * through PostApi, and index 1 loads saved lives through BookmarkApi. initViews binds the views,
 * builds the swipe menu, attaches a CollectAdapter over dataList and starts the first load. Each
 * tab click updates colours and enabled state, sets currentIndex and calls loadData, which empties
 * the list and sends a new request with a new handler. The adapter sits in a static field so that
 * refreshAdapter works without an instance, and finish and onDestroy clear that field.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovel.app.api.BookmarkApi;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.NetworkUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

import swipemenulistview.SwipeMenuListView;

public class CollectActivity extends BaseActivity implements android.view.View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_collect, null);
        setContentView(rootView);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.title);
        deleteButton = (TextView)findViewById(R.id.no_collect);
        postCollectButton = (TextView)findViewById(R.id.type1);
        liveCollectButton = (TextView)findViewById(R.id.type2);
        postCollectIndicator = findViewById(R.id.l_type1);
        liveCollectIndicator = findViewById(R.id.l_type2);
        postCollectButton.setOnClickListener(this);
        liveCollectButton.setOnClickListener(this);
        mListView = (SwipeMenuListView)findViewById(R.id.content_view);
        initSwipeMenu(mListView);
        dataList = new ArrayList();
        // When offline the toast is shown, but the load below is still sent.
        if(!NetworkUtils.isNetworkConnected(this))
            Toast.makeText(this, R.string.network_failed, Toast.LENGTH_LONG).show();
        // The adapter is built only when the static field is empty. When it is built here, it
        // wraps this activity and its dataList.
        if(adapter == null)
            adapter = new CollectAdapter(this, this, dataList);
        mListView.setAdapter(adapter);
        loadData();
        // The item listener is attached after the first load starts; taps are only possible once
        // rows have arrived.
        mListView.setOnItemClickListener(new CollectItemClickListener(this));
    }

    /**
     * The list is cleared and redrawn first, so the previous tab's rows disappear before the new
     * answer arrives. Both APIs get the same fixed "0" and "100" arguments. A currentIndex other
     * than 0 or 1 clears the list and sends nothing.
     */
    private void loadData() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        // Only the answer to the latest load fills the list; one that an earlier tab asked for is dropped.
        if(currentIndex == 0)
            PostApi.loadBookmarks(this, UserInfo.getInstance().userId, "0", "100", loadHandler = new CollectListHandler(this));
        else
        if(currentIndex == 1)
            BookmarkApi.loadLives(this, "0", "100", loadHandler = new CollectLiveHandler(this));
    }

    /**
     * Menus open with acceleration and close with a bounce. CollectMenuCreator builds each row's
     * menu, and CollectMenuItemListener handles taps on its items.
     */
    private void initSwipeMenu(SwipeMenuListView swipemenulistview) {
        CollectMenuCreator collectmenucreator = new CollectMenuCreator(this);
        swipemenulistview.setCloseInterpolator(new BounceInterpolator());
        swipemenulistview.setOpenInterpolator(new AccelerateInterpolator());
        swipemenulistview.setMenuCreator(collectmenucreator);
        swipemenulistview.setOnMenuItemClickListener(new CollectMenuItemListener(this));
    }

    /**
     * Returning to the screen does not reload. Data is fetched only from initViews and from tab
     * clicks.
     */
    protected void onResume() {
        super.onResume();
    }

    public void finish() {
        super.finish();
        adapter = null;
    }

    // A screen that the system destroys and makes again (on rotation) builds its own adapter over its own list.
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    /**
     * currentIndex is set before loadData because loadData reads it. The active tab's button is
     * disabled, so tapping it again does not reload; the other tab's button is re-enabled.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.type1:
                currentIndex = 0;
                postCollectButton.setTextColor(getResources().getColor(R.color.tab_selected));
                postCollectIndicator.setBackgroundColor(getResources().getColor(R.color.tab_selected));
                liveCollectButton.setTextColor(getResources().getColor(R.color.tab_text_normal));
                liveCollectIndicator.setBackgroundColor(getResources().getColor(R.color.tab_normal));
                postCollectButton.setEnabled(false);
                liveCollectButton.setEnabled(true);
                loadData();
                break;
            case R.id.type2:
                currentIndex = 1;
                liveCollectButton.setTextColor(getResources().getColor(R.color.tab_selected));
                liveCollectIndicator.setBackgroundColor(getResources().getColor(R.color.tab_selected));
                postCollectButton.setTextColor(getResources().getColor(R.color.tab_text_normal));
                postCollectIndicator.setBackgroundColor(getResources().getColor(R.color.tab_normal));
                postCollectButton.setEnabled(true);
                liveCollectButton.setEnabled(false);
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * This may only be called while the static adapter is set. After finish or onDestroy it is
     * null, and the call throws NullPointerException.
     */
    public static void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Static, so it outlives this instance and is reachable from refreshAdapter.
     */
    static CollectAdapter adapter;
    ImageView backButton;
    TextView deleteButton;
    ArrayList<CollectItem> dataList;
    protected SwipeMenuListView mListView;
    TextView postCollectButton;
    View postCollectIndicator;
    TextView liveCollectButton;
    View liveCollectIndicator;
    JsonHttpResponseHandler loadHandler;
    /**
     * Not read or written by the methods shown here.
     */
    JSONObject allList[];
    String ids[];
    String names[];
    private View rootView;
    TextView titleView;
    /**
     * 0 selects posts and 1 selects lives. It starts at 0, so the first load fetches posts.
     */
    int currentIndex = 0;

}
