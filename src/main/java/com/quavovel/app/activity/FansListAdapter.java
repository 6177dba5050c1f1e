/*
 * List adapter for the fans and follow screen that binds each FansUserItem to a recycled
 * fans_user_item row. Each row keeps a FansViewHolder in its tag, so its views are looked up only
 * when the row is inflated. Each bind refreshes the avatar through ImageLoader, the name, the
 * optional detail lines and the relation icon, and attaches a FansItemButtonListener for that
 * position.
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

class FansListAdapter extends BaseAdapter {
	final FansAndFollowActivity activity;
	private LayoutInflater inflater;
	/**
	 * This list is shared with FansItemButtonListener, which reads it on click. The constructor
	 * assigns it only when the argument is non-null, so callers must pass a list before the
	 * adapter is used.
	 */
	ArrayList<FansUserItem> items;

	public FansListAdapter(FansAndFollowActivity activity, Activity context,
			ArrayList<FansUserItem> items) {
		this.activity = activity;
		if (items != null)
			this.items = items;
		inflater = context.getLayoutInflater();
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
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		FansViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fans_user_item, null);
			holder = new FansViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.faus_item_user_avatr);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.faus_item_user_name);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.faus_item_user_detail);
			holder.subDetailView = (TextView) convertView
					.findViewById(R.id.faus_item_user_detail_sub);
			holder.relationView = (ImageView) convertView
					.findViewById(R.id.faus_item_user_btn);
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind because a recycled row may have been bound to a
		// different position before.
		holder.relationView
				.setOnClickListener(new FansItemButtonListener(this, position));
		ImageLoader.getInstance().displayImage(items.get(position).avatarUrl,
				holder.avatarView, ImageOptions.getDisplayOptions());
		holder.nameView.setText(items.get(position).name);
		// A null detail field hides its TextView instead of showing empty text. Visibility is set
		// again on every bind because a recycled row may have hidden it earlier.
		if (items.get(position).subDetail == null) {
			holder.subDetailView.setVisibility(View.GONE);
		} else {
			holder.subDetailView.setVisibility(View.VISIBLE);
			holder.subDetailView.setText(items.get(position).subDetail);
		}

		if (items.get(position).detail == null) {
			holder.detailView.setVisibility(View.GONE);
		} else {
			holder.detailView.setVisibility(View.VISIBLE);
			holder.detailView.setText(items.get(position).detail);
		}

		// relation indexes activity.icons directly, so every relation value in use, such as 0, 1
		// or 3 written after follow changes, must be a valid index into that array.
		holder.relationView.setImageResource(activity.icons[items.get(position).relation]);
		return convertView;
	}
}
