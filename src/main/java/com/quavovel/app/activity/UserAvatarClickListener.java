/*
 * Opens the image browser with zoom animations when the avatar is tapped. The path comes from
 * activity.userName, which UserDetailResponseHandler sets to the first avatar URL; until that
 * response arrives, or if it carries no avatar, taps do nothing.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.view.View;

//点击头像响应的事件
class UserAvatarClickListener implements View.OnClickListener{

	final UserDetailActivity activity;
	
	UserAvatarClickListener(UserDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.userName != null && !activity.userName.isEmpty()) {
			// 启动图片浏览器
			Intent intent = new Intent(activity, ImageBrowserActivity.class);
			intent.putExtra("ORIGINAL", true);
			intent.putExtra("PATHS", ImageBrowserActivity.buildItems(
					activity.userName));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	}

}
