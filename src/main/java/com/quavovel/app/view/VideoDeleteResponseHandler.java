/*
 * Handles the reply to deleting a post from VideoMenuHandler's second option. On success it shows
 * a toast and removes the matching PostEntity from the local greenDAO posts table by post id. It
 * then asks the item view's callback to refresh the row index held by VideoUrlThread.
 */
package com.quavovel.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class VideoDeleteResponseHandler extends JsonHttpResponseHandler {
    
    final VideoMenuHandler handler;
    
    VideoDeleteResponseHandler(VideoMenuHandler handler) {
        this.handler = handler;
    }

    /**
     * Only the JSON failure overload is overridden, so only a failure with a JSON body shows the
     * failure toast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("删除失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        quavovelApplication.showCenterToast("删除成功");
        // handler.parent.parent reaches the VideoUrlThread, whose view and index identify the
        // deleted item.
        QueryBuilder<PostEntity> datas = UserDaoMaster.getDaoSession(handler.parent.parent.view.context).getPostsDao().queryBuilder();
        datas.where(PostsDao.Properties.PostsPostsId.eq(handler.parent.parent.view.postData.id));
        List<PostEntity> list = datas.list();
        // Only the first matching row is deleted. When nothing matches, the local store is left
        // alone.
        if (!list.isEmpty() && list.size() > 0) {
            list.get(0).delete();
        }
        
        if (handler.parent.parent.view.callback != null) {
            handler.parent.parent.view.callback.onStateChanged(handler.parent.parent.index);
        }
    }
}
