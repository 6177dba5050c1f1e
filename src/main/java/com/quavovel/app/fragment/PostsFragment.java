/*
 * Shows a list of posts with a sliding drawer of subscribable categories, four media tabs and
 * swipe-to-refresh. onViewCreated reads arguments and UserInfo to decide whether posts are
 * filtered by a query string held in userId with filterByUser. It wires the drawer, tabs, list and
 * refresh listeners, then starts a network load, filling the list from the local posts table first
 * when offline. The listener and handler classes in this package write the fragment's
 * package-private fields, such as itemSelected, filterByUser, userId, categories and
 * followedNames, and then call loadPosts or fetchCategories. drawer, drawerOpen, listAdapter and
 * refreshLayout are static, so every instance shares them.
 */
package com.quavovel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovel.app.PostListAdapter;
import com.quavovel.app.R;
import com.quavovel.app.activity.SearchActivity;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.api.SearchApi;
import com.quavovel.app.base.BaseFragment;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.NetworkUtils;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.widget.SlidingDrawer;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public class PostsFragment extends BaseFragment implements OnClickListener {

    /** The post list. */
    ArrayList postList;
    
    /** The drawer list view. */
    ListView drawerListView;

    /** The category adapter. */
    public SubscribeAdapter categoryAdapter;

    /** The categories. */
    public ArrayList categories;

    /** The pending refresh. */
    boolean pendingRefresh;
    
    /** The filter by user. */
    boolean filterByUser;
    
    /** The user id. */
    String userId;
    
    /** The drawer header. */
    RelativeLayout drawerHeader;
    
    /** The empty view. */
    RelativeLayout emptyView;
    
    /** The list view. */
    protected ListView listView;

    /** The list adapter. */
    static PostListAdapter listAdapter;
    
    /** The drawer open. */
    public static boolean drawerOpen;
    
    /** The drawer arrow. */
    ImageView drawerArrow;

    /** The page count. */
    int pageCount = 0;
    
    /** The selected tab. */
    int selectedTab = -1, /** The current page. */ currentPage;
    
    /** The loading layout. */
    LinearLayout loadingLayout;

    private RelativeLayout headerLayout;

    /**
     * Subscribed room names from UserInfo; PostsResponseHandler calls isEmpty and contains on it,
     * so it must be non-null before categories arrive, which is why onViewCreated sets it before
     * initList.
     */
    String followedNames;

    /** The item selected. */
    boolean itemSelected ;

    /** The refresh requested. */
    boolean refreshRequested = false;


    private boolean userVisible = true;

    /** The tabs layout. */
    private LinearLayout tabsLayout;
    
    /** The close button. */
    private ImageView searchButton, closeButton;

    /** The tab indicators. */
    private View indicatorOne, tabIndicatorTwo, tabIndicatorThree;
    View indicatorAll;

    /** The tabs. */
    TextView tabAll;
    private TextView tabOne, tabTwo, tabThree;

    /** The drawer toggle. */
    private LinearLayout drawerToggle;

    /** The drawer. */
    static SlidingDrawer drawer;
    
    /** The refresh layout. */
    public static SwipeRefreshLayout refreshLayout;

    /**
     * Registered in onViewCreated for the publish-success action and unregistered in onDestroy.
     * The two calls must stay paired, because unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    BroadcastReceiver publishReceiver = new PostUpdateReceiver(this);


    /**
     * Reflection handles to AbsListView's private mFlingRunnable field and its endFling method,
     * looked up once when the class loads.
     */
    private static Field flingRunnableField = null;
    private static Method endFlingMethod = null;
    protected View rootView;

    static {
        // Any failure, such as the field or method not existing, leaves endFlingMethod null, and
        // stopFling then does nothing.
        try {
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            endFlingMethod = null;
        }
    }

    /**
     * Stop fling.
     *
     * @param listView the list view
     */
    public static void stopFling(ListView listView) {
        // Errors from reading the field or invoking the method, for example when the field holds
        // null, are caught and ignored.
        if (endFlingMethod != null) {
            try {
                endFlingMethod.invoke(flingRunnableField.get(listView));
            } catch (Exception e) {

            }
        }
    }


    /**
     * Instantiates a new posts fragment.
     */
    public PostsFragment() {
    }

    /**
     * filter and user pick user-filtered loading (a department's query). Without a filter,
     * onViewCreated takes userId from UserInfo and sets filterByUser when that value is non-empty.
     * Both are kept as arguments too, for the fragment the system makes again with the empty
     * constructor.
     */
    public PostsFragment(boolean filter, String user) {
        filterByUser = filter;
        userId = user;
        // onViewCreated reads this bundle back and lets it override the fields, so a fragment
        // re-created through the empty constructor keeps its filter.
        Bundle args = new Bundle();
        args.putBoolean("filter", filter);
        args.putString("user", user);
        setArguments(args);
    }

    /**
     * Handle back key.
     *
     * @param keyCode the key code
     * @param event the event
     * @return true, if successful
     */
    public static boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returns true only for the back key while the static drawer exists and is open, after
        // closing it. Any other key, or back with the drawer closed or unset, returns false so the
        // caller handles it.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (drawer != null && drawer.isOpened()) {
                    drawer.close();
                } else {
                    handled = false;
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Inits the list.
     */
    private void initList() {
        drawerListView = (ListView) getActivity().findViewById(R.id.drawer_follow_categories_list);
        drawerListView.setOnItemClickListener(new PostItemClickListener(this));
        // Created here, so initList must run before anything reads categories: DrawerOpenListener,
        // PostItemClickListener and PostsResponseHandler all use this list.
        categories = new ArrayList();
        categoryAdapter = new SubscribeAdapter(this);
        drawerListView.setAdapter(categoryAdapter);
        // PostsResponseHandler fills categories when the response arrives and then notifies
        // categoryAdapter.
        fetchCategories();
    }

    /**
     * Load posts.
     */
    void loadPosts() {
        // The filtered search passes "0" and "20" and the plain feed "0" and "10", matching the
        // page sizes loadFromDatabase divides by.
        if (filterByUser) {
            // userId here is a query string, either a category's subtitle set by
            // PostItemClickListener or UserInfo.roomQuery.
            SearchApi.searchRooms(getActivity(), "0", "20", userId, "",
                    new PostsLoadHandler(this, Objects.requireNonNull(UserDataManager.getInstance(getActivity())), userId));
        } else {
            PostApi.loadPosts(getActivity(), "0", "10",
                    new PostsRefreshHandler(this,
                            Objects.requireNonNull(UserDataManager.getInstance(getActivity()))));
        }
    }

    /**
     * Select tab.
     *
     * @param t the t
     * @param indicator the indicator
     * @param i the i
     */
    void selectTab(TextView t, View indicator, int i) {
        // Stops any running fling first so it cannot keep scrolling after the jump to row 0 at the
        // end.
        PostsFragment.stopFling(listView);
        selectedTab = i;
        // All four tabs and indicators are reset to default colors before the chosen pair is
        // colored, so exactly one tab stays highlighted.
        tabAll.setTextColor(getActivity().getResources()
                .getColor(R.color.text_title));
        tabOne.setTextColor(getActivity().getResources()
                .getColor(R.color.text_title));
        tabTwo.setTextColor(getActivity().getResources()
                .getColor(R.color.text_title));
        tabThree.setTextColor(getActivity().getResources()
                .getColor(R.color.text_title));

        indicatorAll.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.background_color));
        indicatorOne.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.background_color));
        tabIndicatorTwo.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.background_color));
        tabIndicatorThree.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.background_color));

        indicator.setBackgroundColor(getActivity().getResources().getColor(
                R.color.color_morange));
        t.setTextColor(getActivity().getResources().getColor(
                R.color.color_morange));

        // Tab switches read only the local table, never the network; i is -1 for all posts and 1,
        // 2 or 3 for the other tabs.
        loadFromDatabase(postList, selectedTab);
        listView.setSelection(0);
    }

    /**
     * Load from database.
     *
     * @param newlist the newlist
     * @param type the type
     */
    void loadFromDatabase(ArrayList newlist, int type) {
        // Clears the caller's list in place; in practice that is postList, which listAdapter
        // shows, hence the notify below.
        newlist.clear();
        QueryBuilder qb = UserDaoMaster.getDaoSession(getActivity()).getPostsDao().queryBuilder();

        // -1 keeps every media kind, type 2 matches media 2 or 5, and other types match media
        // equal to type. With filterByUser each query also requires PostsQuery equal to userId,
        // and all require non-null PostsData, newest PostsPostTime first. For example, filtered
        // tab 2 gives PostsQuery = userId AND (media 2 OR 5) AND data not null.
        if (type == -1) {
            if (!this.filterByUser) {
                qb.where(PostsDao.Properties.PostsData.isNotNull())
                        .orderDesc(PostsDao.Properties.PostsPostTime);
            } else {
                qb.where(PostsDao.Properties.PostsQuery.eq(userId),
                        PostsDao.Properties.PostsData.isNotNull()).orderDesc(
                        PostsDao.Properties.PostsPostTime);
            }
        } else {
            if (!this.filterByUser) {
                if (type == 2) {
                    qb.where(qb.or(PostsDao.Properties.PostsMedia.eq(2),
                                    PostsDao.Properties.PostsMedia.eq(5)),
                            PostsDao.Properties.PostsData.isNotNull()).orderDesc(
                            PostsDao.Properties.PostsPostTime);
                } else {
                    qb.where(PostsDao.Properties.PostsMedia.eq(type),
                            PostsDao.Properties.PostsData.isNotNull()).orderDesc(
                            PostsDao.Properties.PostsPostTime);
                }
            } else {
                if (type == 2) {
                    qb.where(
                            PostsDao.Properties.PostsQuery.eq(userId),
                            qb.or(PostsDao.Properties.PostsMedia.eq(2),
                                    PostsDao.Properties.PostsMedia.eq(5)),
                            PostsDao.Properties.PostsData.isNotNull()).orderDesc(
                            PostsDao.Properties.PostsPostTime);
                } else {
                    qb.where(qb.and(PostsDao.Properties.PostsQuery.eq(userId),
                            PostsDao.Properties.PostsMedia.eq(type)),
                            PostsDao.Properties.PostsData.isNotNull())
                            .orderDesc(PostsDao.Properties.PostsPostTime);
                }
            }
        }
        // data feeds only the page count below; the shown list goes to PostUtils.queryPosts along
        // with the same builder.
        List data = qb.list();
        PostUtils.queryPosts(qb, newlist);
        // The adapter is attached on the first load and only notified after that; listAdapter is
        // null after onDestroy, and then nothing is notified.
        if (listView.getAdapter() == null) {
            listView.setAdapter(listAdapter);
        } else if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(View.GONE);

        // An empty result shows a toast and the empty view; the next non-empty load hides the view
        // again above.
        if (newlist.size() == 0) {
            quavovelApplication.showToast("没有查到信息");
            emptyView.setVisibility(View.VISIBLE);
        }
        // Set only while still 0, dividing by the page size (20 with a filter, else 10). Example: 35
        // rows give 3 unfiltered. Fewer than a page leaves 0, so the next load computes it again.
        if (pageCount == 0) {
            pageCount = data.size() / (filterByUser ? 20 : 10);
        }
        // Hides the loading layout that onViewCreated made visible.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Fetch filtered.
     *
     * @param list the list
     * @param type the type
     * @param subscribed the subscribed
     * @param holder the holder
     * @param query the query
     * @param name the name
     */
    void fetchFiltered(ArrayList list, final int type, boolean subscribed,
                       final SubscribeViewHolder holder, String query, String name) {
        // Type 0 unsubscribed does nothing. Type 0 subscribed sends query "_ALL" and name "all"
        // with subscribed flipped to false, so for example subscribeRoom(activity, "_ALL", "all",
        // false, handler). Other types pass query, name and subscribed through unchanged, and the
        // handler receives the same, possibly flipped, subscribed value.
        if (type == 0 && !subscribed) {
        } else {
            if (type == 0) {
                query = "_ALL";
                name = "all";
            }

            if (type == 0 && subscribed) {
                subscribed = false;
            }
            SearchApi.subscribeRoom(getActivity(), query, name, subscribed,
                    new SubscribeResponseHandler(this, type, subscribed, holder));
        }
    }

    /**
     * Update favorite icon.
     *
     * @param isMe the is me
     * @param holder the holder
     */
    void updateFavoriteIcon(boolean isMe, SubscribeViewHolder holder) {

        // true shows subscribe_hasfavorite, false shows subscribe_nofavorite.
        if (isMe) {
            holder.subscribeButton.setImageDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.subscribe_hasfavorite));
        } else {
            holder.subscribeButton.setImageDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.subscribe_nofavorite));
        }

    }

    /**
     * Fetch categories.
     */
    void fetchCategories() {
        // Called from initList and from DrawerOpenListener while categories is still empty.
        SearchApi.loadAllRooms(getActivity(), new PostsResponseHandler(this));
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Close button, drawer toggle and drawer handle only toggle the static drawer;
        // DrawerOpenListener and DrawerCloseListener do the follow-up work.
        switch (v.getId()) {
            case R.id.tab_all_posts:
                selectTab(tabAll, indicatorAll, -1);
                break;

            case R.id.tab_photo_posts:
                selectTab(tabOne, indicatorOne, 1);
                break;

            case R.id.tab_text_posts:
                selectTab(tabTwo, tabIndicatorTwo, 2);
                break;

            case R.id.tab_audio_posts:
                selectTab(tabThree, tabIndicatorThree, 3);
                break;

            case R.id.close_button:
            case R.id.drawer_toggle:
                drawer.toggle();
                break;
            case R.id.button_search:
                // Opens search with an empty "text" extra.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("text","");
                getActivity().startActivity(intent);
                break;
            case R.id.drawer_handle:
                drawer.toggle();
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; every lookup happens in onViewCreated through getActivity().findViewById.
        this.rootView = inflater.inflate(R.layout.home_fragment_new_layout,
                container, false);
        return rootView;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // listAdapter is static and shared by all instances, so it is cleared when this one is
        // destroyed; loadFromDatabase then skips notifying.
        listAdapter = null;
        getActivity().unregisterReceiver(publishReceiver);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays visible until loadFromDatabase hides it.
        loadingLayout = (LinearLayout) getActivity().findViewById(
                R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        followedNames = UserInfo.getInstance().roomSubscribed;

        if (getArguments() != null) {
            filterByUser = getArguments().getBoolean("filter");
            userId = getArguments().getString("user");
        }
        if (!filterByUser) userId = UserInfo.getInstance().roomQuery;
        drawerHeader = (RelativeLayout) getActivity().findViewById(
                R.id.drawer_handle);
        emptyView = (RelativeLayout) getActivity().findViewById(
                R.id.empty_view);
        drawerHeader.setOnClickListener(this);
        headerLayout = (RelativeLayout) getActivity().findViewById(
                R.id.header_layout);

        drawerToggle = (LinearLayout) getActivity().findViewById(
                R.id.drawer_toggle);
        closeButton = (ImageView) getActivity().findViewById(R.id.close_button);
        drawerArrow = (ImageView) getActivity().findViewById(
                R.id.drawer_arrow);
        searchButton = (ImageView)getActivity().findViewById(R.id.button_search);
        drawerToggle.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        if (userId != null && !userId.isEmpty()) {
            filterByUser = true;
        }

        // Runs before the drawer listeners are set, and after followedNames, which
        // PostsResponseHandler needs once categories arrive.
        initList();
        drawer = (SlidingDrawer) getActivity().findViewById(R.id.drawer);

        // These listeners keep the static drawerOpen in step and trigger category fetches and
        // profile-driven reloads.
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

        LayoutInflater factory = getActivity().getLayoutInflater();
        View layoutView = factory.inflate(R.layout.view_header_layout, null);
        LinearLayout layout = (LinearLayout) layoutView
                .findViewById(R.id.view_header);

        listView = (ListView) getActivity().findViewById(R.id.listview);

        tabAll = (TextView) getActivity().findViewById(R.id.tab_all_posts);

        tabOne = (TextView) getActivity().findViewById(R.id.tab_photo_posts);

        tabTwo = (TextView) getActivity().findViewById(R.id.tab_text_posts);

        tabThree = (TextView) getActivity().findViewById(R.id.tab_audio_posts);

        indicatorAll = (View) getActivity().findViewById(R.id.all_indicator);
        indicatorOne = (View) getActivity()
                .findViewById(R.id.photo_indicator);
        tabIndicatorTwo = (View) getActivity().findViewById(R.id.text_indicator);
        tabIndicatorThree = (View) getActivity().findViewById(R.id.audio_indicator);

        closeButton.setOnClickListener(this);

        tabsLayout = (LinearLayout) getActivity().findViewById(
                R.id.tabs_layout);
        tabAll.setOnClickListener(this);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(
                R.id.container);
        refreshLayout.setColorSchemeResources(R.color.color_morange);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Sets the SwipeRefreshLayout field declared as g on refreshLayout to 500 by reflection.
        Field mCurrentTargetOffsetTop = null;
        try {
            mCurrentTargetOffsetTop = SwipeRefreshLayout.class
                    .getDeclaredField("g");
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        }
        mCurrentTargetOffsetTop.setAccessible(true);
        try {
            mCurrentTargetOffsetTop.set(refreshLayout, 500);
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new PostItemClickListener2(this));

        // postList and listAdapter must exist before the offline loadFromDatabase below, which
        // clears postList and attaches listAdapter.
        postList = new ArrayList();
        listAdapter = new PostListAdapter(rootView, getActivity(), postList, 1);
        // When offline, shows a toast, then fills the list from the database for selectedTab,
        // which is -1 (all) at this point.
        if (!NetworkUtils.isNetworkConnected(this.getActivity()))
            Toast.makeText(getActivity(), R.string.network_error_message, Toast.LENGTH_LONG).show();
        if (!NetworkUtils.isNetworkConnected(this.getActivity()))
            loadFromDatabase(postList, selectedTab);

        // Requested online or offline; the response goes to PostsLoadHandler when filtering, else
        // to PostsRefreshHandler.
        loadPosts();

        ScrollPositionCallback listener = new ScrollPositionCallback(this, Objects.requireNonNull(new PostUtils()));
        listAdapter.setPositionCallback(listener);

        // PostUpdateReceiver is given this fragment and receives only the publish-success action.
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.quavovel.app.publish.success");
        getActivity().registerReceiver(publishReceiver,intentFilter2);

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

}
