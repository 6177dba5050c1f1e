package com.quavovel.app.activity;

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
        setContentView(2130968597);
        layoutInflater = getLayoutInflater();
        mViewPager = (ViewPager)findViewById(2131361947);
        mIndicatorLayout = (LinearLayout)findViewById(2131361951);
        mStartBtn = (Button)findViewById(2131361949);
        mPreviousBtn = (Button)findViewById(2131361950);
        mNextBtn = (Button)findViewById(2131361952);
        updateIndicator(0);
        mViewPager.setAdapter(new GuidePagerAdapter(this));
        mViewPager.setOnPageChangeListener(pageChangListener);
        mStartBtn.setOnClickListener(mBtnClickListener);
        mPreviousBtn.setOnClickListener(mBtnClickListener);
        mNextBtn.setOnClickListener(mBtnClickListener);
    }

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
                v.setImageResource(2130837851);
            else
                v.setImageResource(2130837850);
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
        2130903040, 2130903040, 2130903040, 2130903040 }
;
    int guideIcons[] =
    {
        2130903040, 2130903040, 2130903040, 2130903040 }
;
    private final View.OnClickListener mBtnClickListener = new GuideClickListener(this);
    private ViewPager.OnPageChangeListener pageChangListener=new GuidePageChangeListener(this);
}
