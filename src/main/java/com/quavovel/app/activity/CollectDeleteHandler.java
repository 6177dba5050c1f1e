/*
 * Handles the server reply to removing one collected row. On success it drops the swiped row from
 * the activity's dataList and refreshes the list, and both failure overloads show the same network
 * error toast.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectDeleteHandler extends JsonHttpResponseHandler
{
  final CollectActivity activity;
  /**
   * Index captured when the swipe menu was used; the removal relies on it still pointing at the
   * same row when the reply arrives.
   */
  int position;

  public CollectDeleteHandler(CollectActivity paramCollectActivity, int paramInt)
  {
    this.activity = paramCollectActivity;
    this.position = paramInt;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    quavovelApplication.showToast(this.activity.getResources().getString(R.string.network_failed));
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    quavovelApplication.showToast(this.activity.getResources().getString(R.string.network_failed));
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    this.activity.dataList.remove(this.position);
    CollectActivity.refreshAdapter();
  }
}
