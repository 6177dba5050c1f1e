/*
 * Handles the JSON reply of an update check. It compares "lastest" with the installed version code
 * and, when newer, stores the update URL in AppSessionManager.dataModel and asks it to show the
 * update dialog.
 */
package com.quavovel.app.util;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavovel.app.model.TextHolder;

class UpdateResponseHandler extends JsonHttpResponseHandler {
	final AppSessionManager updateManager;

	UpdateResponseHandler(AppSessionManager updateManager) {
		super();
		this.updateManager = updateManager;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// Failure toasts appear only when the manager's ready flag is set; duration 0 is a short
		// toast.
		if (updateManager.ready)
			Toast.makeText(updateManager.context, "获取更新失败", 0).show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (updateManager.ready)
			Toast.makeText(updateManager.context, "获取更新失败", 0).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		int i = 0;
		Logger.debug(response.toString());
		try {
			// An equal or lower server version counts as up to date.
			if (response.getInt("lastest") <= AppUtils.getVersionCode()) {
				if (updateManager.ready)
					Toast.makeText(updateManager.context, "已是最新版本", 0)
							.show();
			} else {
				String desc = response.getJSONObject("desc").getString("desc");
				JSONArray points = response.getJSONObject("desc").getJSONArray(
						"point");

				// Each point is followed by a newline, so ["a","b"] gives "a\nb\n".
				StringBuilder sb = new StringBuilder();
				while (i < points.length()) {
					sb.append(points.get(i) + "\n");
					++i;
				}
				// DownloadDialogCallback later reads this holder for the download intent.
				updateManager.dataModel = new TextHolder();
				updateManager.dataModel.setValue(response.getString("updateUrl"));
				updateManager.showDialog(desc, sb.toString(), response.getBoolean("force"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
