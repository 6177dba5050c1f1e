/*
 * Parses the server's list of collected lives into CollectItem rows, keeping each raw JSON entry
 * in allList and each _id in names by response index. Every live gets media type 2, so the adapter
 * gives it the video layout, and its cover comes from frontcover. Stale replies, the empty view
 * and the adapter refresh are handled the same way as for the bookmark list.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectLiveHandler extends JsonHttpResponseHandler
{
  final CollectActivity activity;

  CollectLiveHandler(CollectActivity paramCollectActivity)
  {
    this.activity = paramCollectActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONArray paramJSONArray)
  {
    Logger.log("" + paramInt);
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    Logger.log("" + paramInt);
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONArray paramJSONArray)
  {
    Logger.log(paramJSONArray.toString());
    // Only the activity's current loadHandler may touch its lists; replies reaching a replaced
    // handler stop here.
    if (this.activity.loadHandler != this)
      return;
    try
    {
      this.activity.names = new String[paramJSONArray.length()];
      this.activity.allList = new JSONObject[paramJSONArray.length()];
      for (int i = 0; i < paramJSONArray.length(); i++)
      {
        JSONObject localJSONObject1 = paramJSONArray.getJSONObject(i);
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("user");
        this.activity.allList[i] = localJSONObject1;
        this.activity.names[i] = localJSONObject1.getString("_id");
        CollectItem localCollectItem = new CollectItem(this.activity);
        localCollectItem.itemId = localJSONObject1.getString("_id");
        localCollectItem.nickname = localJSONObject2.getString("nickname");
        localCollectItem.title = localJSONObject1.getString("title");
        localCollectItem.mediaType = 2;
        localCollectItem.coverUrl = localJSONObject1.getString("frontcover");
        // living maps to 0 and playback to 1; any other status leaves liveStatus at its default 0,
        // the same value as living.
        if (localJSONObject1.getString("status").equals("living"))
          localCollectItem.liveStatus = 0;
        else if (localJSONObject1.getString("status").equals("playback"))
          localCollectItem.liveStatus = 1;
        this.activity.dataList.add(localCollectItem);
      }
    }
    catch (JSONException localJSONException)
    {
      // On a missing key, entries parsed so far stay in dataList and later array slots stay null.
      localJSONException.printStackTrace();
    }
    if (this.activity.dataList.size() > 0)
      this.activity.deleteButton.setVisibility(View.GONE);
    else
      this.activity.deleteButton.setVisibility(View.VISIBLE);
    if (CollectActivity.adapter != null)
      CollectActivity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    // An object reply is only logged and adds no rows.
    Logger.log(paramJSONObject.toString());
  }
}
