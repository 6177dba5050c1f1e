/*
 * Turns a map from folder name to photo list into the rows of LocalAlbum's folder list. The
 * constructor copies the map's keys into the album's folderNames list and sorts them by photo
 * count, largest first. getView reads each row's name by position from that list, so row order
 * follows the sort and not the map. Each row shows the name with its count and the folder's first
 * photo as a rotated thumbnail.
 */
package com.quavovel.app.album.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quavovel.app.R;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.RotateBitmapProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class FolderAdapter extends BaseAdapter {
	Map folderMap;
	Context context;
	DisplayImageOptions displayOptions;
	final LocalAlbum album;

	FolderAdapter(LocalAlbum album, Context context, Map folderMap) {
		super();
		this.album = album;
		this.folderMap = folderMap;
		this.context = context;
		// Replaces any earlier name list, so each new adapter rebuilds it from this map alone.
		album.folderNames = new ArrayList();
		// Thumbnails are decoded to the size of their view in RGB_565 and cached only in
		// memory.
		this.displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.menu_backgroup)
				.showImageOnFail(R.drawable.menu_backgroup)
				.showImageOnLoading(R.drawable.menu_backgroup)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Only the keys are collected; each photo list is looked up again by name in getView.
		for (Iterator iterator = folderMap.entrySet().iterator(); iterator
				.hasNext();) {
			Entry entry = (Entry) iterator.next();
			String folderName = (String) entry.getKey();
			album.folderNames.add(folderName);
		}
		// The comparator counts photos through albumManager.getPhotos rather than through this
		// map.
		Collections.sort(album.folderNames, new FolderCountComparator(this,
				album));
	}

	@Override
	public int getCount() {
		return folderMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder ;
		// A recycled view without a holder tag is inflated fresh, just as if no view were given.
		if ((convertView == null) || (convertView.getTag() == null)) {
	        holder = new FolderViewHolder(this);
	        convertView = LayoutInflater.from(context).inflate(
					R.layout.folder_item1, null);
	        holder.thumbnail = ((ImageView)convertView.findViewById(R.id.iv_thumb));
	        holder.badge = ((ImageView)convertView.findViewById(R.id.iv_badge));
	        holder.nameText = ((TextView)convertView.findViewById(R.id.textview_name));
	        convertView.setTag(holder);
	      } else {
	    	  holder = (FolderViewHolder) convertView.getTag();
	      }
		String folderName = (String)this.album.folderNames.get(position);
	      
	      List folder = (List)this.folderMap.get(folderName);
	      // For example, a folder named Camera holding 12 photos shows as Camera(12).
	      holder.nameText.setText(folderName + "(" + folder.size() + ")");
	      // Empty folders start no image load; otherwise the first photo's degree is passed with
	      // the shared options to RotateBitmapProcessor.rotated.
	      if (folder.size() > 0) {
	        ImageLoader.getInstance().displayImage(
				  ((PhotoItem) folder.get(0)).getUri(),
				  new ImageViewAware(holder.thumbnail),
				  RotateBitmapProcessor.rotated(this.displayOptions, ((PhotoItem)folder.get(0)).getDegree()),
				  null,
				  null);
		  }
		return convertView;
		
	}
}
