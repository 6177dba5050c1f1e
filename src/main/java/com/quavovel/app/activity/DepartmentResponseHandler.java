/*
 * Turns the department list response into sections on ChooseDepartmentActivity. The "$data" string
 * is run through Base64Codec.encode and parsed as a JSON object, and each key's string array
 * becomes one section. Both kinds of failure show the same network toast.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.crypto.Base64Codec;
import com.quavovel.app.quavovelApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DepartmentResponseHandler extends JsonHttpResponseHandler
{
	final ChooseDepartmentActivity activity;

	DepartmentResponseHandler(ChooseDepartmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		quavovelApplication.showToast("获取科室失败，请检查网络连接");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObj)
	{
		quavovelApplication.showToast("获取科室失败，请检查网络连接");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObj)
	{
		try
		{
			String dataStr = jsonObj.getString("$data");
			byte[] decoded = Base64Codec.encode(dataStr.getBytes());
			jsonObj = new JSONObject(new String(decoded));
			Iterator<?> keys = jsonObj.keys();
			// Each array's first entry is also passed to addSection. An empty array makes
			// getString(0) throw, and so does a missing "$data" key; either ends the work in the
			// catch, and any sections already added are kept.
			while (keys.hasNext())
			{
				JSONArray list = jsonObj.getJSONArray(keys.next().toString());
				List<String> tempList = new ArrayList<String>();
				for (int i = 0; i < list.length(); i++)
					tempList.add(list.getString(i));
				activity.addSection(tempList, true, list.getString(0));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
