/*
 * Declares one no-argument callback method, onLoaded, for implementers.
 */
package com.quavovel.app.fragment;

public interface LoadCallback {

	void onLoaded();
}
