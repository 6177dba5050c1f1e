/*
 * List adapter for the personal detail screen. Each element of items is an ArrayList of
 * PostSummary that forms one group. A row shows the group title taken from the first summary. It
 * also holds a nested grid, built by turning every summary into an ImageItem and giving the list
 * to a new ImageGridAdapter.
 */
package com.quavovel.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.app.MyGridView;
import com.quavovel.app.R;
import com.quavovel.app.model.PostSummary;

import java.util.ArrayList;
import java.util.List;

public class PersonalPostAdapter extends BaseAdapter {
	final PersonalDetail activity;
	/**
	 * Every element must be a non-empty ArrayList<PostSummary>; an empty group throws at get(0) in
	 * getView.
	 */
	public List items;

	public PersonalPostAdapter(PersonalDetail activity, List items) {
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
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated fresh on each call. The ViewHolder is only filled here and is not attached to
		// the view.
		View view = activity.getLayoutInflater().inflate(R.layout.personal_post_cell, null);
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) view.findViewById(R.id.postcell_photoview);
		holder.titleView = (TextView)view.findViewById(R.id.postcell_titleview);
		holder.subtitleView = (TextView)view.findViewById(R.id.postcell_subtitleview);
		holder.gridView = (MyGridView) view.findViewById(R.id.postcell_gridview);
		// A transparent selector keeps the nested grid from drawing a highlight on touch.
		holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		List itemList=new ArrayList<ImageItem>();
		holder.subtitleView.setText(((ArrayList<PostSummary>)(items.get(position))).get(0).groupTitle);
		
		for (int i=0;i<((ArrayList<PostSummary>)(items.get(position))).size();i++)
		{
			ImageItem item = new ImageItem(activity);
            // Default thumbnail URL: mediaUrl with "-P3" appended, used for every type except 2, 5
            // and 6.
            String imageUrl=((ArrayList<PostSummary>)(items.get(position))).get(i).mediaUrl+"-P3";
            // Types 2 and 5 use mediaUrl plus "?vframe/png/offset/4", type 6 uses mediaUrl
            // unchanged, and all others use the "-P3" form. For example, mediaUrl "x" with type 5
            // gives "x?vframe/png/offset/4".
            item.imageUrl= (((ArrayList<PostSummary>)(items.get(position))).get(i).mediaType==2||((ArrayList<PostSummary>)(items.get(position))).get(i).mediaType==5)?((ArrayList<PostSummary>)(items.get(position))).get(i).mediaUrl+"?vframe/png/offset/" + 4:
            	((ArrayList<PostSummary>)(items.get(position))).get(i).mediaType==6? ((ArrayList<PostSummary>)(items.get(position))).get(i).mediaUrl:imageUrl;
            item.postId=((ArrayList<PostSummary>)(items.get(position))).get(i).postId;
            item.type=((ArrayList<PostSummary>)(items.get(position))).get(i).mediaType;
            // extra is copied only for type 6; every other type gets an empty string.
            item.extra=((ArrayList<PostSummary>)(items.get(position))).get(i).mediaType==6?((ArrayList<PostSummary>)(items.get(position))).get(i).extra:"";
            item.title=((ArrayList<PostSummary>)(items.get(position))).get(i).title;
            item.time=((ArrayList<PostSummary>)(items.get(position))).get(i).time;
            item.text=((ArrayList<PostSummary>)(items.get(position))).get(i).text;
            itemList.add(item);
		}
		// Each row gets its own grid adapter over its own item list.
		holder.gridAdapter = new ImageGridAdapter(activity, itemList);
		holder.gridView.setAdapter(holder.gridAdapter);
		return view;
	}

}
