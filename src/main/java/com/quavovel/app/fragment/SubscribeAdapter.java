/*
 * Lists PostsFragment's categories as rows with an image, title, description and subscribe button.
 * Each getView reads the row's SubscribeItem from the fragment's categories and asks the fragment
 * to draw the subscribed state. It also attaches a fresh SubscribeClickListener carrying the
 * position and holder. The adapter keeps no list of its own, so counts and rows follow the
 * fragment's current categories.
 */
package com.quavovel.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.R;

public class SubscribeAdapter extends BaseAdapter {
	final PostsFragment fragment;

	public SubscribeAdapter(PostsFragment postsFragment) {
		this.fragment = postsFragment;
	}

	@Override
	public int getCount() {
		return fragment.categories.size();
	}

	@Override
	public Object getItem(int arg0) {
		return fragment.categories.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SubscribeViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.subscribe_item, null);
			viewHolder = new SubscribeViewHolder();
			viewHolder.image = (ImageView) view
					.findViewById(R.id.img);
			viewHolder.title = (TextView) view.findViewById(R.id.textView3);
			viewHolder.description = (TextView) view
					.findViewById(R.id.mcategory_overview);

			viewHolder.subscribeButton = (ImageView) view
					.findViewById(R.id.button);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SubscribeViewHolder) view.getTag();
		}
		viewHolder.title.setText(((SubscribeItem) fragment.categories.get(position)).title);
		viewHolder.description
				.setText(((SubscribeItem) fragment.categories.get(position)).description);

		// A new listener is set on each bind, so a recycled button acts for the position it now
		// shows, not the one it was created for.
		viewHolder.subscribeButton.setOnClickListener(new SubscribeClickListener(
				this, position, viewHolder));
		// The fragment picks the icon from the subscribed flag; the holder tells it which button
		// to update.
		fragment.updateFavoriteIcon(
				((SubscribeItem) fragment.categories.get(position)).subscribed, viewHolder);

		ImageLoader.getInstance().displayImage(
				((SubscribeItem) fragment.categories.get(position)).imageUrl,
				viewHolder.image);
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
