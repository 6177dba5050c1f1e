/*
 * Shows a fixed list of departments and lets vertical swipes on that list hide or show a slide-in
 * view found in the activity. onTouch compares each move event with the one before it. A clear
 * vertical step with little horizontal drift runs hideSlide or showSlide and flips the expanded
 * flag; the toggle button shows the view directly. Taps open DepartmentsActivity through
 * DepartmentClickListener, and the search text opens SearchActivity. In onViewCreated,
 * loadDepartments must run before setAdapter, because that call is what creates the adapter.
 */
package com.quavovel.app.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.DepartmentAdapter;
import com.quavovel.app.R;
import com.quavovel.app.base.BaseFragment;
import com.quavovel.app.model.ItemInfo;
import com.quavovel.app.view.pulltorefresh.PullRefreshListener;
import com.quavovel.app.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DepartmentFragment extends BaseFragment implements AnimatorListener, View.OnTouchListener{

	protected ListView listView;
	
	private TextView searchButton = null;
	
	private ImageView toggleButton;
	
	private ImageView topButton = null;
	
	private LinearLayout headerLayout = null;
	
	private boolean shouldShow = false;
	
	private boolean shouldHide = false;

	
	// Starts false. onTouch hides the slide view only while this is false and shows it only while
	// it is true, then flips it, so after a swipe-hide it is true.
	private boolean expanded = false;

	// Coordinates of the previous touch event; they are updated on every move, so each delta is
	// measured per event, not from the first touch.
	private float downX = 0;
	
	private float downY = 0;
	
	// Set when a swipe starts an animation and cleared in onAnimationEnd.
	private boolean animating = false;
	
	ArrayList departments;

	// Static, so all instances of this fragment share it; each run of loadDepartments replaces it.
	private static DepartmentAdapter adapter;
	
	protected View rootView;
	
	private View slideView;
	
	// Package-visible so ToggleClickListener can call it. It runs the pull-in animation, hides the
	// toggle button and reveals the slide view.
	final void showSlide() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.pull_in_right);
		slideView.startAnimation(animation);
		
		toggleButton.setVisibility(View.GONE);
		slideView.setVisibility(View.VISIBLE);
	}

	// The toggle button reappears so the view can be reopened by a tap; the push-out animation
	// starts before the view is set GONE.
	private void hideSlide() {
		
		toggleButton.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_out_left);
		slideView.startAnimation(animation);
		slideView.setVisibility(View.GONE);
	}
	
	// Appends two fixed departments to the given list, only the first with a subtitle, and builds
	// the adapter over that same list.
	void loadDepartments(ArrayList arraylist) {
		ItemInfo i0 = new ItemInfo();
		i0.title = "眼科";
		i0.subtitle = "热门讨论专业";
		arraylist.add(i0);

		ItemInfo i1 = new ItemInfo();
		i1.title = "耳鼻喉";
		arraylist.add(i1);

		adapter = new DepartmentAdapter(getActivity(), arraylist);

	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		animating = false;
		
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.tab_department_fragment, container, false);

		return rootView;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (animating) {
		}
		
		int action = motionEvent.getAction();
		// Thresholds between two move events: a vertical step above 5 with horizontal drift under
		// 8 counts as a swipe. For example, moving from (100, 200) to (103, 190) gives deltaX 3
		// and deltaY 10, which is an upward swipe.
		float per1 = 5;
		float per2 = 8;
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downY = y;
			downX = x;

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float deltaY = Math.abs(y - downY);
			float deltaX = Math.abs(x - downX);
			// y grows downward on screen, so y > downY means a downward drag.
			boolean slideDown = y > downY;
			downY = y;
			downX = x;
			// 纵向滑动明显且横向偏移较小时, 上滑隐藏、下滑显示顶部视图
			shouldHide = deltaX < per2 && deltaY > per1 && (expanded == false)
					&& slideDown == false;
			shouldShow = deltaX < per2 && deltaY > per1 && (expanded == true)
					&& slideDown == true;

			if (shouldHide) {
				this.hideSlide();
			} else if (shouldShow) {
				this.showSlide();
			} else {
				// Not a swipe: expanded and animating stay unchanged.
				break;
			}

			expanded = !expanded;
			animating = true;
			break;
		}
		}
		// Returning false leaves the event to the ListView, so scrolling and item clicks still
		// work.
		return false;
	
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		
		// The slide view, toggle, search and header views come from the activity; only the list is
		// looked up in this fragment's root view.
		slideView = (View)getActivity().findViewById(R.id.hidden_view);
		
		listView = (ListView)rootView.findViewById(R.id.content_view);
		listView.setOnTouchListener(this);
		
		departments = new ArrayList();
		
		this.loadDepartments(departments);
		
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new DepartmentClickListener(this));
		
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) getActivity()
				.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullRefreshListener());
		
		toggleButton = (ImageView)getActivity().findViewById(R.id.toggle);
		toggleButton.setOnClickListener(new ToggleClickListener(this));
		
		searchButton = (TextView) getActivity().findViewById(R.id.search);
		topButton = (ImageView) getActivity().findViewById(R.id.btn_clear_search_text);
		headerLayout = (LinearLayout)getActivity().findViewById(R.id.header_layout);

		searchButton.setOnClickListener(new SearchClickListener(this));

		
		
	}

}
