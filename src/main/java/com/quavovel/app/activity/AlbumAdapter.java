/*
 * Fills a grid of image cells for PublishActivity and reads its selectedImages, publishType,
 * imageOptions and videoImagePath every time a cell is drawn. Cells are recycled through a
 * ViewHolder2 stored in the view's tag. For publishType 1, each cell loads its own selected image,
 * rotated by that image's stored degree. For type 5, every cell loads the same video cover image.
 */
package com.quavovel.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quavovel.app.util.RotateBitmapProcessor;
import com.quavovel.app.R;

@SuppressLint("HandlerLeak")
public class AlbumAdapter extends BaseAdapter {
	
	final PublishActivity activity;
	private LayoutInflater inflater;
	
	public AlbumAdapter(PublishActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the activity's list live, so the adapter must be notified after that
		// list changes.
		return activity.selectedImages.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Items and ids go unused here; getView reads the activity's list by position directly.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;

		// A cell is inflated and its ImageView cached only when no recycled view is passed in;
		// otherwise the holder cached in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_grid_item, parent, false);
			holder = new ViewHolder2(this);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// For any other publishType a recycled cell keeps whatever image it last showed.
		if(activity.publishType == 1) {
			ImageLoader.getInstance().displayImage(activity.selectedImages.get(position).getUri(),
					new ImageViewAware(holder.image), RotateBitmapProcessor.rotated(activity.imageOptions, activity.selectedImages.get(position).getDegree()), null,
					null);	
		} else if(activity.publishType == 5) {
			ImageLoader.getInstance().displayImage(activity.videoImagePath, new ImageViewAware(holder.image), activity.imageOptions);	
		}
		
		return convertView;
	}
}
