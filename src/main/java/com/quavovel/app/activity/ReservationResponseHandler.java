/*
 * Handles each page of the reservation list reply. On success it appends entries through the
 * activity's addItem. On the first reply it creates and attaches the adapter; on later replies it
 * only notifies it. A failure with a JSON body logs the status and steps pageIndex back. The
 * scroll listener increments pageIndex before each further request.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReservationResponseHandler extends JsonHttpResponseHandler {
    final reservationActivity activity;
    ReservationResponseHandler(reservationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.log("" + statusCode);
        // A further page that failed is asked for again at the next stop at the bottom.
        if (activity.pageIndex > 0)
            activity.pageIndex--;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log(response.toString());
        try{
            if(activity.pageIndex == 0) {
                // 第一页先添加今日条目，再加一个标题行
                JSONArray others = response.getJSONArray("today");
                for(int i = 0; i < others.length(); i ++) {
                    activity.addItem(others.getJSONObject(i));
                }

                ReservationItem headerItem = new ReservationItem(activity);
                headerItem.isHeader = true;
                activity.items.add(headerItem);
            }

            // Every page adds its other array, including page 0. So page 0 gives today's entries,
            // then the header, then the other entries.
            JSONArray others = response.getJSONArray("other");
            for(int i = 0; i < others.length(); i ++) {
                activity.addItem(others.getJSONObject(i));
            }
            if(activity.adapter == null) {
                activity.adapter = new com.quavovel.app.activity.ReservationAdapter(activity, activity.items);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
