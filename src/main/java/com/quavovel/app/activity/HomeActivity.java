/*
 * Runs the app's main screen: a bottom bar of five tab containers drives a pager that holds four
 * fragments, and the fifth container opens a publish menu dialog. onCreate inflates the layout,
 * shows the guide screen once, builds the views in initViews, and starts a settings fetch only
 * when the network is up. Tab clicks in onClick and page changes in onPageSelected both go through
 * switchPage and selectTab, which keep the pager position and the bar styling in step. The
 * "unreadmessage" preference is shared by onResume and the messages tab, and the back key needs a
 * second release within two seconds before the process exits.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.quavovel.app.ActivityStack;
import com.quavovel.app.MyViewPager;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.fragment.HomeFragment;
import com.quavovel.app.fragment.MessageListFragment;
import com.quavovel.app.fragment.PostsFragment;
import com.quavovel.app.fragment.ProfileFragment;
import com.quavovel.app.fragment.TabPagerAdapter;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.AppSessionManager;
import com.quavovel.app.util.CertificationHelper;
import com.quavovel.app.util.NetworkUtils;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.view.PublishMenuDialog;
import com.quavovel.app.quavovelApplication;

import java.util.ArrayList;

public class HomeActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener,
		View.OnClickListener,EMEventListener {
	   // 设置TAB
    /**
     * 底部导航TAB中的图标与文字
     */
    private ImageView tabIcon0;
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
	private ImageView tabIcon4;
    private TextView tabText0;
    private TextView tabText1;
    private TextView tabText2;
    /**
     * Set by onKeyDown when back is pressed; onKeyUp only considers exiting when this is true, so
     * a back release with no press seen here is just consumed.
     */
    boolean exitArmed;
    private TextView tabText3;
    /**
     * 底部导航TAB的容器
     */
    private View tabContainer0;
    private View tabContainer1;
    private View tabContainer2;
    private View tabContainer3;
    private View tabContainer4;
    /**
     * Fragment 页面集合
     */
    private ArrayList fragments = null;
    /**
     * 根view
     */
    private View rootView;
    /**
     * 用于显示Fragment
     */
    private MyViewPager viewPager;
    //未读消息红点
	ImageView unreadBadge;
    /**
     * Built once in initPublishMenu; onClick checks it for null before showing it.
     */
    Dialog publishMenuDialog = null;
    /**
     * Time of the last back release that showed the exit toast; a later release must come within
     * 2000 ms of it to exit.
     */
    private long lastBackPressTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_home, null);
		setContentView(rootView);
		AlbumManager.init(quavovelApplication.getInstance());
		// 首次进入显示的页面
		if(PreferenceStore.getBooleanOrDefault("isfirstin", true)){
			// The guide starts only while "isfirstin" is missing or true, and the flag is stored
			// as false right after. On first launch the default true starts the guide; on the next
			// launch false is read and it is skipped.
			Intent inte = new Intent(HomeActivity.this, HomeguideActivity.class);
			startActivity(inte);
			PreferenceStore.putBoolean("isfirstin", false);
		}
        com.b.a.b_2.c(this);
        com.b.a.b_2.c(UserInfo.getInstance().userId);
        ActivityStack.getInstance().addActivity(this);
		
		initViews();
		
		// When offline the settings fetch is skipped on this launch.
		if (NetworkUtils.isNetworkConnected(HomeActivity.this))
			initChatSettings();
		quavovelApplication.loginAccount ( null,"startup" );
	}
	

	/**
	 * 获取设置
	 */
	private void initChatSettings() {
		AppSessionManager sessionManager = AppSessionManager.getInstance(this);
		// Clears the shared session's ready flag before fetchData starts.
		sessionManager.ready = false;
		sessionManager.fetchData();
	}

	/**
	 * 初始化设置
	 */
    private void initViews() {
    	// Must run after setContentView, since findViewById searches the content view set in
    	// onCreate.
    	unreadBadge = (ImageView)findViewById(R.id.me_unread_badge);
    	// tab导航条
    	tabIcon0 = (ImageView)findViewById(R.id.tab_icon_0);
    	tabIcon1 = (ImageView)findViewById(R.id.tab_icon_1);
    	tabIcon2 = (ImageView)findViewById(R.id.tab_icon_2);
    	tabIcon3 = (ImageView)findViewById(R.id.tab_icon_3);
    	tabIcon4 = (ImageView)findViewById(R.id.tab_icon_4);
    	tabText0 = (TextView) findViewById(R.id.tab_text_0);
    	tabText1 = (TextView) findViewById(R.id.tab_text_1);
    	tabText2 = (TextView) findViewById(R.id.tab_text_2);
    	tabText3 = (TextView) findViewById(R.id.tab_text_3);
    	tabIcon4 = (ImageView) findViewById(R.id.tab_icon_4);

        tabContainer0 = findViewById(R.id.tab_container_0);
        tabContainer1 = findViewById(R.id.tab_container_1);
        tabContainer2 = findViewById(R.id.tab_container_2);
        tabContainer3 = findViewById(R.id.tab_container_3);
        tabContainer4 = findViewById(R.id.tab_container_4);
        tabContainer0.setOnClickListener ( this );
        tabContainer1.setOnClickListener ( this );
        tabContainer2.setOnClickListener ( this );
        tabContainer3.setOnClickListener ( this );
        tabContainer4.setOnClickListener ( this );
        // 初始化fragment
        fragments = new ArrayList();
        fragments.add(new PostsFragment());
        fragments.add(new HomeFragment());
        fragments.add(new MessageListFragment());
        fragments.add(new ProfileFragment());
        // 初始化viewpager
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                fragments));
        viewPager.setcanScroll(false);
        // Marks tab 0 as selected to match the pager's first page before any page listener is
        // attached.
        selectTab(tabIcon0,tabText0);
        // With four pages, any limit of 3 or more keeps every fragment attached, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
        
        initPublishMenu();
        UserDataManager.getInstance(this).refreshAll();

        // Paired with unregisterReceiver in onDestroy; initViews runs once per onCreate, so each
        // register has exactly one unregister.
        IntentFilter filter = new IntentFilter();
		filter.addAction("com.quavovel.app.publish.success");
		registerReceiver(publishSuccessReceiver, filter);
    }
	/**
	 * A field initializer runs before onCreate, so the receiver already exists when initViews
	 * registers it.
	 */
	BroadcastReceiver publishSuccessReceiver = new HomePageReceiver(this);

	/** 当前tab发生变化时，处理tab样式变化*/
    @Override
    public void onPageSelected(int position) {
        switchPage(position);
        // Only positions 0 to 3 have tabs; any other position leaves the bar unchanged.
        switch (position) {
            case 0:
                selectTab(tabIcon0,tabText0);
                break;
            case 1:
                selectTab(tabIcon1,tabText1);
                break;
            case 2:
                selectTab(tabIcon2,tabText2);
                break;
            case 3:
                selectTab(tabIcon3,tabText3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    
	/**修改底部导航条的样式*/
    public void selectTab(ImageView imageView,TextView textView) {
    	// Resets tabs 0 to 3 to enabled icons and gray text, then disables the chosen icon and
    	// colors its text. Tab 4, the publish button, is never touched, so its look stays fixed.
    	tabIcon0.setEnabled( true );
        tabIcon1.setEnabled( true );
        tabIcon2.setEnabled( true );
        tabIcon3.setEnabled( true );
        tabText0.setTextColor( getResources().getColor(R.color.bar_gray) );
        tabText1.setTextColor( getResources().getColor(R.color.bar_gray ));
        tabText2.setTextColor( getResources().getColor(R.color.bar_gray ));
        tabText3.setTextColor( getResources().getColor(R.color.bar_gray ));

        imageView.setEnabled( false);
        textView.setTextColor( getResources().getColor(R.color.enable ));
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /** 切换Fragment*/
    public void switchPage(int index) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(index,false);
    }
    public void initPublishMenu(){
    	// 点击加号时显示的菜单
    	View menu = getLayoutInflater().inflate(R.layout.publish_menu, null);
    	publishMenuDialog = new PublishMenuDialog(this, menu);
        Intent intent = new Intent(HomeActivity.this, PictrueEditActivity.class);
        RelativeLayout contentView = (RelativeLayout) menu.findViewById(R.id.content);
        TextView textView = (TextView) menu.findViewById(R.id.tv_share);
        TextView tv_create_live = (TextView) menu.findViewById(R.id.tv_create_live);
        TextView tv_album = (TextView) menu.findViewById(R.id.tv_album);
        LinearLayout cancelBackArea = (LinearLayout) menu.findViewById(R.id.ll_view2);
        textView.setOnClickListener(new HomeShareClickListener(this, intent));
        tv_album.setOnClickListener(new HomeCreateLiveListener(this));
        cancelBackArea.setOnClickListener(new HomeDismissListener(this));
        tv_create_live.setOnClickListener(new HomeRecordListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**设置底部导航条点击事件*/
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_container_0:
			switchPage(0);
			selectTab(tabIcon0,tabText0);
			break;
		case R.id.tab_container_1:
			switchPage(1);
			selectTab(tabIcon1,tabText1);
			break;
		case R.id.tab_container_2:
			switchPage(2);
			selectTab(tabIcon2,tabText2);
			// Opening the messages tab clears the stored unread flag and hides the badge, so the
			// next onResume also keeps it hidden.
			PreferenceStore.putBoolean( "unreadmessage",false);
    		unreadBadge.setVisibility ( View.GONE );
			break;
		case R.id.tab_container_3:
			switchPage(3);
			selectTab(tabIcon3,tabText3);
			break;
		case R.id.tab_container_4:
			// The menu opens only when checkIdentity returns false and the dialog has been built.
			if( !CertificationHelper.checkIdentity(this) &&
					publishMenuDialog !=null)
				publishMenuDialog.show();
			break;
		default:
			break;
		}					
	}
    /**接收后台服务返回的信息*/
    @Override
    public void onEvent(EMNotifierEvent event) {
    }
    /**onStart()方法之后的状态*/
    @Override
    protected void onResume() {
        super.onResume();
        // The static listener is set again on every resume, so it always points at this running
        // instance.
        MessageListFragment.setListener(new HomeFragmentListener(this));
		// The badge follows the stored flag; the flag is cleared when tab 2 is clicked.
		if (PreferenceStore.getBoolean( "unreadmessage" ) )
		{
			unreadBadge.setVisibility ( View.VISIBLE );
		} else
		{
			unreadBadge.setVisibility ( View.GONE );
		}
    }
    /**退出*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Releases the receiver registered in initViews.
		unregisterReceiver(publishSuccessReceiver);
    }
    //截获返回键事件
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
     switch(keyCode){
      case KeyEvent.KEYCODE_BACK:
        exitArmed = true;
        break;
     }
     return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event){
     boolean consume;
     long backTimePressed;
     switch(keyCode){
      case KeyEvent.KEYCODE_BACK:
    	  // PostsFragment gets the back release first, and returning true consumes it. Otherwise
    	  // the release is consumed unless onKeyDown armed the exit. Once armed, the timing check
    	  // decides whether to exit.
    	  if (PostsFragment.handleBackKey(keyCode, event)) {
    		  consume = true;
    	  } else if ( !exitArmed )
    	  {
    		  consume = true;
    	  } else
    	  {

	    	  backTimePressed = System.currentTimeMillis();
	         // For example, a release at 10000 ms with last 0 gives 10000 > 2000, so the toast
	         // shows and 10000 is stored. A release at 11500 ms gives 1500, which ends the
	         // process.
	         if(backTimePressed - lastBackPressTime > 2000L){
				 Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	          lastBackPressTime = backTimePressed;
	          consume = true;
	         }else{
	          System.exit(0);
	          consume = super.onKeyUp(keyCode, event);
	         }
    	  }
        break;
      default:
       // Every key other than back gets the default handling.
       consume = super.onKeyUp(keyCode, event);
       break;
     }
     return consume;
    }
}
