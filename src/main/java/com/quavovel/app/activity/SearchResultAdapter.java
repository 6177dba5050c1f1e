/*
 * Renders SearchResultItem rows in one of three layouts, fixed by the constructor's type: 0, 1 and
 * 2 inflate the post, video and user result layouts. getView inflates a row only when no recycled
 * view is given, caches its children in a SearchResultHolder tag, and then binds the nickname, the
 * type-specific text and the avatar from the item at that position.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;

import java.util.ArrayList;

//Adapter
public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so items the caller adds later appear once the adapter is
	 * refreshed.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private int viewType;
	final SearchActivity searchActivity;
	
	public SearchResultAdapter(SearchActivity searchActivity, Activity context, ArrayList items, int type) {
		super();
		this.searchActivity = searchActivity;
		if (items != null) {
			this.items = items;
		}
		inflater = context.getLayoutInflater();
		viewType = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultHolder holder;
		
		// A recycled view already carries its holder in the tag. Because the view type is fixed
		// per adapter, a recycled row always has the matching layout.
		if (convertView == null) {

			if (viewType == 0) {
				convertView = inflater.inflate(R.layout.list_item_post_result,
						null);
			}else if(viewType == 1){
				convertView = inflater.inflate(R.layout.list_item_video_result,
						null);
			}else if(viewType == 2){
				convertView = inflater.inflate(R.layout.list_item_user_result,
						null);
			}

			holder = new SearchResultHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name_text);
			// User rows get hospital, room and subtitle views; other rows get only a title view,
			// so the binding below must branch on the same test.
			if(viewType == 2) {
				holder.hospitalView = (TextView) convertView.findViewById(R.id.list_time_text);
				holder.roomView = (TextView) convertView.findViewById(R.id.group_room_text);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.user_profile_text);
			}else {
				holder.titleView = (TextView) convertView.findViewById(R.id.title_text);
			}
			holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar_image);
			if (viewType != 1) {
				holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_image);
			}

			convertView.setTag(holder);
		} else {
			holder = (SearchResultHolder) convertView.getTag();
		}

		holder.nameView.setText(((SearchResultItem) items.get(position)).nickname);
		if(viewType == 2) {
			holder.hospitalView.setText(((SearchResultItem) items.get(position)).hospital);
			holder.roomView.setText(((SearchResultItem) items.get(position)).room);
			holder.subtitleView.setText(((SearchResultItem) items.get(position)).subtitle);
		}else {
			// Title and text are joined with a dash when both exist, so "A" and "B" give "A-B".
			// Otherwise whichever one is non-null is shown, and with neither the view is left as
			// it was.
			if(((SearchResultItem) items.get(position)).title != null && ((SearchResultItem) items.get(position)).text != null)
				holder.titleView.setText(((SearchResultItem) items.get(position)).title + "-" + ((SearchResultItem) items.get(position)).text);
			else if(((SearchResultItem) items.get(position)).title != null)
				holder.titleView.setText(((SearchResultItem) items.get(position)).title);
			else if(((SearchResultItem) items.get(position)).text != null)
				holder.titleView.setText(((SearchResultItem) items.get(position)).text);
		}

		// Types 0, 1 and 2 all load avatarUrl with the list-item image options; any other type
		// loads no image.
		if(viewType == 0 || viewType == 1) {
			ImageLoader.getInstance().displayImage(((SearchResultItem) items.get(position)).avatarUrl, holder.avatarView, ImageOptions.listItemOptions());	
		}else if(viewType == 2) {
			ImageLoader.getInstance().displayImage(((SearchResultItem) items.get(position)).avatarUrl, holder.avatarView, ImageOptions.listItemOptions());
		}

		return convertView;
	}

}
