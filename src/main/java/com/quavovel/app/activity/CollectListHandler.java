/*
 * Parses the server's list of bookmarked posts into CollectItem rows, appending them to the
 * activity's dataList and filling its names and ids arrays by response index. A reply reaching a
 * handler that is no longer the activity's loadHandler is ignored. After parsing, deleteButton is
 * shown or hidden by whether dataList has rows, and the static adapter is told to redraw.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectListHandler extends JsonHttpResponseHandler
{
  final CollectActivity activity;

  CollectListHandler(CollectActivity paramCollectActivity)
  {
    this.activity = paramCollectActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    // Failures only log the HTTP status code and leave the list as it was.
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
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONArray);
    // A newer request replaces loadHandler, so a late reply from this one is dropped rather than
    // mixed into the list.
    if (this.activity.loadHandler != this)
      return;
    try
    {
      // Both arrays are sized to the response, so an empty array leaves them zero-length and adds
      // no rows.
      this.activity.names = new String[paramJSONArray.length()];
      this.activity.ids = new String[paramJSONArray.length()];
      for (int i = 0; i < paramJSONArray.length(); i++)
      {
        JSONObject localJSONObject1 = paramJSONArray.getJSONObject(i);
        // names gets each post's _id, while ids gets the _id of _data.bookmarkedBy.
        this.activity.names[i] = paramJSONArray.getJSONObject(i).getString("_id");
        this.activity.ids[i] = paramJSONArray.getJSONObject(i).getJSONObject("_data").getJSONObject("bookmarkedBy").getString("_id");
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("_data");
        JSONObject localJSONObject3 = localJSONObject2.getJSONObject("user");
        CollectItem localCollectItem = new CollectItem(this.activity);
        localCollectItem.itemId = localJSONObject1.getString("_id");
        localCollectItem.nickname = localJSONObject3.getString("nickname");
        localCollectItem.title = localJSONObject1.getString("title");
        localCollectItem.mediaType = localJSONObject1.getInt("media");
        // Picture posts (media 1 or 3) use the first image's imglink and video posts (2 or 5) a
        // frame of the first video; any other media value leaves coverUrl null, as does an empty
        // images or videos array.
        if ((localCollectItem.mediaType == 1) || (localCollectItem.mediaType == 3))
        {
          JSONArray localJSONArray2 = localJSONObject2.getJSONArray("images");
          if (localJSONArray2.length() != 0)
            localCollectItem.coverUrl = localJSONArray2.getJSONObject(0).getString("imglink");
        }
        else if (((localCollectItem.mediaType == 2) || (localCollectItem.mediaType == 5)) && (localJSONObject2.getJSONArray("videos").length() != 0))
        {
          // cover image is a frame taken from the video
          localCollectItem.coverUrl = (localJSONObject2.getJSONArray("videos").getJSONObject(0).getString("vlink") + "?vframe/png/offset/4");
        }
        this.activity.dataList.add(localCollectItem);
      }
    }
    catch (JSONException localJSONException)
    {
      // A missing key stops parsing at that entry: rows added before it stay in dataList, and the
      // arrays keep nulls for the remaining slots.
      localJSONException.printStackTrace();
    }
    // The no_collect view (deleteButton) shows only when the list is empty.
    if (this.activity.dataList.size() > 0)
      this.activity.deleteButton.setVisibility(View.GONE);
    else
      this.activity.deleteButton.setVisibility(View.VISIBLE);
    // adapter is static and may not exist yet, hence the check.
    if (CollectActivity.adapter != null)
      CollectActivity.adapter.notifyDataSetChanged();
  }
}
