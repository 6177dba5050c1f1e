/*
 * Supplies comment rows for a LivePostdetailActivity list from a list of CommentItem objects. The
 * list reference is kept exactly as given, so callers change its contents in place and then call
 * notifyDataSetChanged to redraw. Each row shows avatar, nickname, text and time, and carries a
 * delete button bound to that row's position.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.model.UserInfo;

import java.util.ArrayList;

public class CommentListAdapter
        extends BaseAdapter {

    final LivePostdetailActivity activity;

    /**
     * Raw list; every element is cast to CommentItem when read, so any other element type fails in
     * getView.
     */
    ArrayList items;

    public CommentListAdapter(LivePostdetailActivity livepostdetailactivity, ArrayList arraylist) {
        activity = livepostdetailactivity;
        items = arraylist;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return i;
    }


    public long getItemId(int i) {
        return i;
    }


    public View getView(final int position, View view, ViewGroup viewgroup) {

        final View baseView = activity.getLayoutInflater().inflate(R.layout.listitem_comment, null);
        final ImageView avatar = (ImageView)baseView.findViewById(R.id.comment_avatar);
        final TextView nickname = (TextView)baseView.findViewById(R.id.comment_nickname);
        final TextView content = (TextView)baseView.findViewById(R.id.comment_content);
        final TextView time = (TextView)baseView.findViewById(R.id.comment_time);
        final TextView hint = (TextView)baseView.findViewById(R.id.commentno_view);
        final TextView delete = (TextView)baseView.findViewById(R.id.delete_button);

        // Each row gets its own listener fixed to this position, which the listener later uses to
        // find the comment id.
        delete.setOnClickListener(new CommentDeleteClickListener(this, position));
        // The delete button is shown only on comments whose userId equals the signed-in user's id;
        // a null userId on the item throws a NullPointerException here.
        if(!((CommentItem)items.get(position)).userId.equals(UserInfo.getInstance().userId))
            delete.setVisibility(View.GONE);
        else{
            delete.setVisibility(View.VISIBLE);
        }
        // Universal Image Loader fetches the avatar asynchronously into the row's ImageView using
        // the shared default options.
        ImageLoader.getInstance().displayImage(((CommentItem)items.get(position)).avatarUrl, avatar, ImageOptions.defaultOptions());

        // Null fields are skipped, so the layout's default text stays in place instead of being
        // set to null.
        if (((CommentItem) items.get(position)).nickname != null)
            nickname.setText(((CommentItem) items.get(position)).nickname);
        if (((CommentItem) items.get(position)).content != null)
            content.setText(((CommentItem) items.get(position)).content);
        if (((CommentItem) items.get(position)).time != null)
            time.setText(((CommentItem) items.get(position)).time);
        return baseView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
