/*
 * A guide pager with a row of dot indicators and three buttons. onCreate requests the window
 * feature before setContentView, because the request has to come before content is set.
 * GuidePagerAdapter, GuidePageChangeListener and GuideClickListener each receive this activity so
 * they can reach its views and updateIndicator. updateIndicator redraws the dots for the selected
 * page.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavovel.app.base.BaseActivity;

public class GuideActivity extends BaseActivity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_guide_pages);
        layoutInflater = getLayoutInflater();
        mViewPager = (ViewPager)findViewById(R.id.vp);
        mIndicatorLayout = (LinearLayout)findViewById(R.id.pageControl);
        mStartBtn = (Button)findViewById(R.id.btn_register);
        mPreviousBtn = (Button)findViewById(R.id.btn_login);
        mNextBtn = (Button)findViewById(R.id.btn_skip);
        // The dots are drawn before the adapter is attached, so page 0 is marked from the start.
        updateIndicator(0);
        mViewPager.setAdapter(new GuidePagerAdapter(this));
        mViewPager.setOnPageChangeListener(pageChangListener);
        mStartBtn.setOnClickListener(mBtnClickListener);
        mPreviousBtn.setOnClickListener(mBtnClickListener);
        mNextBtn.setOnClickListener(mBtnClickListener);
    }

    /**
     * Removes all dots, then adds one per guideImages entry (four) with a 12px right margin. The
     * dot at select gets icon_point_02 and the others get icon_point_01. For example, select 2
     * highlights the third dot. A select outside 0 to 3 leaves every dot unhighlighted.
     */
    final void updateIndicator(int select)
    {
        mIndicatorLayout.removeAllViews();
        int len = guideImages.length;
        for(int i = 0; i < len; i++)
        {
            ImageView v = new ImageView(this);
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-2, -2);
            lp.rightMargin = 12;
            v.setLayoutParams(lp);
            if(select == i)
                v.setImageResource(R.drawable.icon_point_02);
            else
                v.setImageResource(R.drawable.icon_point_01);
            mIndicatorLayout.addView(v);
        }

    }

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private Button mStartBtn;
    private Button mPreviousBtn;
    private Button mNextBtn;
    LayoutInflater layoutInflater;
    int guideImages[] =
    {
        R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher }
;
    int guideIcons[] =
    {
        R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher }
;
    /**
     * Both listeners are built during field initialisation and receive this activity, ready for
     * onCreate to attach.
     */
    private final View.OnClickListener mBtnClickListener = new GuideClickListener(this);
    private ViewPager.OnPageChangeListener pageChangListener=new GuidePageChangeListener(this);
}
