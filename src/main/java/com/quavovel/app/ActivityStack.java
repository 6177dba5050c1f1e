package com.quavovel.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first. Screens join it when created and leave it when destroyed, so
 * logout, a new login or a finished post can close a screen further down the back stack (the
 * home screen) by its class.
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity))
			activities.add(activity);
	}

	public void push(Activity activity) {
		addActivity(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes and drops every open activity of that class. */
	public void finishActivity(Class<?> type) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(type)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
