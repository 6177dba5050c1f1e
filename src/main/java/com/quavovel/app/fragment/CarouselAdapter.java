/*
 * Feeds a ListView with rows built from CarouselEntry objects. Each row shows the entry's image
 * through the shared ImageLoader and the entry's title. Rows are inflated through the owning
 * HomeFragment's activity, so the fragment must be attached whenever rows are drawn. Views are
 * recycled through a CarouselViewHolder stored as each row's tag.
 */
package com.quavovel.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;

import java.util.ArrayList;

public class CarouselAdapter extends BaseAdapter {
	final HomeFragment fragment;

	/**
	 * Held by reference, not copied: the caller fills this list and the rows follow its contents.
	 * Every element must be a CarouselEntry, or the casts in getView fail.
	 */
	private ArrayList items;

	public CarouselAdapter(HomeFragment HomeFragment, ArrayList items) {
		super();
		fragment = HomeFragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CarouselViewHolder viewHolder = null;

		if (view == null) {
			// A row is inflated only when the list offers no recycled view; the holder then caches
			// the child lookups so later binds skip findViewById.
			view = fragment.getActivity().getLayoutInflater().inflate(R.layout.find_item, null);
			viewHolder = new CarouselViewHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.img);
			viewHolder.badge = (ImageView) view.findViewById(R.id.findItem_badge);
			viewHolder.title = (TextView) view.findViewById(R.id.textView4);

			view.setTag(viewHolder);
		} else {
			// Recycled rows come from this adapter, so their tag is the holder set in the branch
			// above.
			viewHolder = (CarouselViewHolder) view.getTag();
		}

		ImageLoader.getInstance().displayImage(((CarouselEntry) items.get(position)).imageUrl, viewHolder.image, ImageOptions.defaultOptions());
		viewHolder.title.setText(((CarouselEntry) items.get(position)).title);

		return view;
	}
}
