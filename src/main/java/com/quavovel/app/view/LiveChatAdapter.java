/*
 * Feeds a list of LiveChatMessage items to a list view as comment rows. A row is inflated only
 * when no recycled view is passed in. A CommentViewHolder stored as the view's tag saves the child
 * lookups on reuse. The position also serves as the item id.
 */
package com.quavovel.app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.app.R;

import java.util.ArrayList;

public class LiveChatAdapter extends BaseAdapter {
	
	final LiveChatView chatView;
	/**
	 * Raw list; each element is cast to LiveChatMessage in getView.
	 */
	private ArrayList items;

    public LiveChatAdapter(LiveChatView chatView, ArrayList new_items) {
    	this.chatView = chatView;
    	
    	// items is assigned only for a non-null list; otherwise it stays null.
    	if(new_items!=null) {
    		items = new_items;
    	}
    }

    @Override
    public int getCount () {
    	return this.items.size();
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
		CommentViewHolder holder;
		View view = convertView;
		if(view == null){
			// New row: inflate it with no parent, then look up the three child views once and
			// store them in the holder.
			view = LayoutInflater.from(chatView.context).inflate(R.layout.feed_comment_item, null);
			holder = new CommentViewHolder();
			holder.avatar = (ImageView)view.findViewById(R.id.avatar);
			holder.nickname = (TextView)view.findViewById(R.id.nickname);
			holder.content = (TextView)view.findViewById(R.id.feed_comment_content);
			view.setTag(holder);
		} else {
			// Recycled row: the holder stored when it was first inflated supplies the views.
			holder = (CommentViewHolder)view.getTag();
		}
		holder.nickname.setText(((LiveChatMessage)items.get(position)).nickname);
		holder.content.setText(((LiveChatMessage)items.get(position)).content);
		// colorIndex is passed straight to getColor, so it must be a color resource id.
		holder.nickname.setTextColor(chatView.context.getResources().getColor(((LiveChatMessage)items.get(position)).colorIndex));
		return view;
	}

}
