/*
 * Keeps one process-wide list of open activities, in the order they registered and with no
 * repeats. Screens add and remove themselves. finishActivity unwinds the list down to the newest
 * activity of a class, and finishAll closes every activity of a class wherever it sits. Both drop
 * an activity from the list before finishing it, so a later remove of that activity finds nothing
 * and does nothing.
 */
package com.quavovel.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first. Screens join it when created (some again just before they open the next one)
 * and some leave it when destroyed, so a finished post, a closed profile or a new login can bring the user back to a
 * screen further down the back stack (the home screen), and logout can close a screen by its class.
 */
public class ActivityStack {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public void addActivity(Activity activity) {
		// A screen that registers both when created and again before opening another would
		// otherwise appear twice.
		if (!activities.contains(activity))
			activities.add(activity);
	}

	public void push(Activity activity) {
		addActivity(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Brings the user back to the newest open activity of that class: the activities registered above it are
	 * finished and dropped, and it stays open. With none of that class open, nothing is closed.
	 */
	public void finishActivity(Class<?> type) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			// Classes must match exactly, so a subclass instance does not count. Example: with
			// [Home, Post, Editor], finishActivity(Home.class) finishes Post and Editor and leaves
			// [Home].
			if (activities.get(i).getClass().equals(type)) {
				// The tail is copied first, because removing from the list while walking its
				// subList view would throw ConcurrentModificationException.
				for (Activity above : new ArrayList<Activity>(activities.subList(i + 1, activities.size()))) {
					activities.remove(above);
					above.finish();
				}
				return;
			}
		}
	}

	/** Finishes and drops every open activity of that class. */
	public void finishAll(Class<?> type) {
		// Walks a copy so that removing from the list inside the loop is allowed.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(type)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
