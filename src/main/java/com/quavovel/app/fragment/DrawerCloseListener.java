/*
 * Reacts to the sliding drawer closing by hiding the arrow and header and clearing the shared
 * drawerOpen flag. Unless the close came from a category pick, it also requests the current user's
 * profile, and that profile's handler reloads posts.
 */
package com.quavovel.app.fragment;

import java.util.Objects;

import android.view.View;

import com.quavovel.app.api.UserApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.widget.OnDrawerCloseListener;

class DrawerCloseListener implements OnDrawerCloseListener {
	final PostsFragment owner;

	DrawerCloseListener(PostsFragment postsFragment) {
		owner = postsFragment;
	}
    @Override
    public void onDrawerClose() {
        this.owner.drawerArrow.setVisibility(View.GONE);
        this.owner.drawerHeader.setVisibility(View.GONE);
        PostsFragment.drawerOpen = false;
        // PostItemClickListener sets itemSelected before closing the drawer and reloads posts
        // itself, so that close skips the request. The reset below readies the next close.
        if (!this.owner.itemSelected) {
            UserApi.getUser(this.owner.getActivity(), UserInfo.getInstance().userId,
                    new UserInfoResponseHandler(this,
                            Objects.requireNonNull(UserDataManager
                                    .getInstance(this.owner.getActivity()))));
        }
        this.owner.itemSelected = false;
    }
}
