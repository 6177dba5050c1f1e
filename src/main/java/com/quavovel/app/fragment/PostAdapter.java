/*
 * Binds the conference fragment's posts, stored as JSONObject entries, to PlaybackItemView rows.
 * getView reuses a recycled row when it is a PlaybackItemView and inflates a new one otherwise.
 * refreshItem rebinds only the likes of one visible row, so a single post update does not redraw
 * the whole list.
 */
package com.quavovel.app.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavovel.app.R;
import com.quavovel.app.view.PlaybackItemView;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostAdapter extends BaseAdapter {
    final ConferenceFragment fragment;
    private LayoutInflater inflater;
    private ArrayList posts;

    public PostAdapter(ConferenceFragment fragment, Activity act, ArrayList posts) {
        this.fragment = fragment;
        if (posts != null) this.posts = posts;
        inflater = act.getLayoutInflater();
    }

    /**
     * pos indexes posts, and the child index is pos plus the header count minus the first visible
     * position. With no header, first visible 3 and pos 5, child 2 is rebound. Rows off the screen are skipped.
     */
    public void refreshItem(ListView listView, int pos) {
        try {
            int first = listView.getFirstVisiblePosition();
            int index = pos + listView.getHeaderViewsCount() - first;
            if (index >= 0) {
                View child = listView.getChildAt(index);
                // Header rows and other view kinds are not PlaybackItemView, so they are left as
                // they are.
                if (child instanceof PlaybackItemView)
                    ((PlaybackItemView) child).bindLikes((JSONObject) this.posts.get(pos));
            }
        } catch (IndexOutOfBoundsException e) {
            // A pos that lies past the end of posts lands here, and nothing is rebound.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Counts posts only; header views added to the ListView are not part of this number.
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Row ids are just positions, so an id follows the slot, not the post, when posts are
        // removed or inserted.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        try {
            PlaybackItemView item;
            // A recycled view of any other type is not reused; a fresh post row is inflated in its
            // place.
            if (convertView == null || !(convertView instanceof PlaybackItemView))
                item = (PlaybackItemView) inflater.inflate(R.layout.listitem_layout_post, null);
            else
                item = (PlaybackItemView) convertView;
            item.setView((JSONObject) this.posts.get(position));
            convertView = item;
        } catch (Exception e) {
            // On any failure, such as an entry that is not a JSONObject, the view passed in is
            // returned unchanged, and it may be null.
            e.printStackTrace();
        }

        return convertView;
    }
}
