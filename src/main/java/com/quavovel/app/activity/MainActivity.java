/*
 * Hosts three fragments in a ViewPager under three tab labels. A tap on a label moves the pager,
 * and MainPageChangeListener reports page changes so that showTab highlights the matching label.
 * The tab views are static so that the static showTab can reach them without an activity
 * reference; they point at the views of the most recently created activity.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.fragment.HomeFragment;
import com.quavovel.app.fragment.MessageListFragment;
import com.quavovel.app.fragment.ProfileFragment;
import com.quavovel.app.view.TabIndicator;

import java.util.ArrayList;

/**
 * The three pages opened from the guide: home, messages and mine, in a pager under a tab row whose
 * bar follows the pages.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	static TextView homeTab;
	static TextView messageTab;
	static TextView mineTab;
	TabIndicator tabIndicator;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		homeTab = (TextView) findViewById(R.id.main_tab_home);
		messageTab = (TextView) findViewById(R.id.main_tab_message);
		mineTab = (TextView) findViewById(R.id.main_tab_mine);
		homeTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		tabIndicator = (TabIndicator) findViewById(R.id.main_tab_indicator);
		// The list order is the page order that MainPageChangeListener maps to the tabs.
		ArrayList fragments = new ArrayList();
		fragments.add(new HomeFragment());
		fragments.add(new MessageListFragment());
		fragments.add(new ProfileFragment());
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), fragments));
		// A limit of 2 keeps all three pages alive whichever one is shown, so switching tabs
		// doesn't rebuild a fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		// The listener doesn't report the first page.
		showTab(homeTab);
	}

	/** Marks the given tab as the current one and the other two as not. */
	static void showTab(TextView tab) {
		for (TextView t : new TextView[] { homeTab, messageTab, mineTab }) {
			t.setSelected(t == tab);
			t.setTextColor(t.getResources().getColor(t == tab ? R.color.enable : R.color.bar_gray));
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the label to its page index in the order the fragments were added; any view other
		// than home or messages goes to page 2, mine.
		viewPager.setCurrentItem(v == homeTab ? 0 : v == messageTab ? 1 : 2);
	}
}
