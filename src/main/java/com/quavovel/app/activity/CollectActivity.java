package com.quavovel.app.activity;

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

import java.util.ArrayList;

import org.json.JSONObject;

import swipemenulistview.SwipeMenuListView;

public class CollectActivity extends BaseActivity implements android.view.View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(2130968584, null);
        setContentView(rootView);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(2131361818);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(2131361819);
        deleteButton = (TextView)findViewById(2131361888);
        postCollectButton = (TextView)findViewById(2131361884);
        liveCollectButton = (TextView)findViewById(2131361885);
        postCollectIndicator = findViewById(2131361886);
        liveCollectIndicator = findViewById(2131361887);
        postCollectButton.setOnClickListener(this);
        liveCollectButton.setOnClickListener(this);
        mListView = (SwipeMenuListView)findViewById(2131361889);
        initSwipeMenu(mListView);
        dataList = new ArrayList();
        if(!NetworkUtils.isNetworkConnected(this))
            Toast.makeText(this, 2131493176, Toast.LENGTH_LONG).show();
        if(adapter == null)
            adapter = new CollectAdapter(this, this, dataList);
        mListView.setAdapter(adapter);
        loadData();
        mListView.setOnItemClickListener(new CollectItemClickListener(this));
    }

    private void loadData() {
        dataList.clear();
        if(currentIndex == 0)
            PostApi.loadBookmarks(this, UserInfo.getInstance().userId, "0", "100", new CollectListHandler(this));
        else
        if(currentIndex == 1)
            BookmarkApi.loadLives(this, "0", "100", new CollectLiveHandler(this));
    }

    private void initSwipeMenu(SwipeMenuListView swipemenulistview) {
        CollectMenuCreator collectmenucreator = new CollectMenuCreator(this);
        swipemenulistview.setCloseInterpolator(new BounceInterpolator());
        swipemenulistview.setOpenInterpolator(new AccelerateInterpolator());
        swipemenulistview.setMenuCreator(collectmenucreator);
        swipemenulistview.setOnMenuItemClickListener(new CollectMenuItemListener(this));
    }

    protected void onResume() {
        super.onResume();
    }

    public void finish() {
        super.finish();
        adapter = null;
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case 2131361818:
                finish();
                break;
            case 2131361884:
                currentIndex = 0;
                postCollectButton.setTextColor(getResources().getColor(2131296317));
                postCollectIndicator.setBackgroundColor(getResources().getColor(2131296317));
                liveCollectButton.setTextColor(getResources().getColor(2131296310));
                liveCollectIndicator.setBackgroundColor(getResources().getColor(2131296322));
                postCollectButton.setEnabled(false);
                liveCollectButton.setEnabled(true);
                loadData();
                break;
            case 2131361885:
                currentIndex = 1;
                liveCollectButton.setTextColor(getResources().getColor(2131296317));
                liveCollectIndicator.setBackgroundColor(getResources().getColor(2131296317));
                postCollectButton.setTextColor(getResources().getColor(2131296310));
                postCollectIndicator.setBackgroundColor(getResources().getColor(2131296322));
                postCollectButton.setEnabled(true);
                liveCollectButton.setEnabled(false);
                loadData();
                break;
            default:
                break;
        }
    }

    public static void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    static CollectAdapter adapter;
    ImageView backButton;
    TextView deleteButton;
    ArrayList<CollectItem> dataList;
    protected SwipeMenuListView mListView;
    TextView postCollectButton;
    View postCollectIndicator;
    TextView liveCollectButton;
    View liveCollectIndicator;
    JSONObject allList[];
    String ids[];
    String names[];
    private View rootView;
    TextView titleView;
    int currentIndex = 0;

}
