/*
 * Renders the comment list on the post detail screen from a raw list of CommentItem2 objects. Each
 * row shows the avatar, name, content and time. The delete control is visible only on comments
 * whose userId matches the current user, and clicking it goes through CommentDeleteListener. After
 * every data change notification, the height of the activity's replyList is recomputed through
 * MyListView.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.MyListView;
import com.quavovel.app.R;
import com.quavovel.app.model.UserInfo;

import java.util.ArrayList;

public class CommentListAdapter2 extends BaseAdapter {
	final PostdetailActivity activity;
	/**
	 * Untyped list; every element must be a CommentItem2, because getView and
	 * CommentDeleteListener cast to it.
	 */
	ArrayList items;

	public CommentListAdapter2(PostdetailActivity activity,ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		int number = items.size();
		return number;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the comment; code that needs the comment
		// must read items directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused.
		View view = activity.getLayoutInflater().inflate(
				R.layout.comment_listitem2, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.reply_avatar);
		TextView nameView = (TextView) view.findViewById(R.id.topic_reply_name);
		TextView contentView = (TextView) view.findViewById(R.id.topic_reply_content);
		TextView timeView = (TextView) view.findViewById(R.id.topic_reply_time);
		TextView replyView = (TextView) view.findViewById(R.id.topic_reply);
		TextView deleteView = (TextView) view.findViewById(R.id.topic_reply_delete);
		
		// The listener keeps this row's position, so a click deletes whatever item sits at that
		// index when it fires.
		deleteView.setOnClickListener(new CommentDeleteListener(this, position));
        // The item's userId must be non-null, or this comparison throws. Equal ids show the delete
        // control; anything else removes it from layout with GONE.
        if (((CommentItem2) items.get(position)).userId.equals(UserInfo.getInstance().userId)) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
        	deleteView.setVisibility(View.GONE);
        }
        
		ImageLoader.getInstance().displayImage(((CommentItem2) items.get(position)).imageUrl, iconView, ImageOptions.avatarOptions());
		
		// A null name, content or date leaves that text view with whatever text the layout
		// defines.
		if (((CommentItem2) items.get(position)).name != null) {
			nameView.setText(((CommentItem2) items.get(position)).name);			
		}
		if (((CommentItem2) items.get(position)).content != null) {
			contentView.setText(((CommentItem2) items.get(position)).content);
		}
		if (((CommentItem2) items.get(position)).date != null) {
			timeView.setText(((CommentItem2) items.get(position)).date);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after the base notification so the height is measured from the updated rows.
		MyListView.setListViewHeight(activity.replyList);
	}
	
}
