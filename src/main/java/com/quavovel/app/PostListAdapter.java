/*
 * Adapts a shared list of Owner posts to PostItemView rows. Each getView binds the row to its
 * position, its item, the adapter's mode and the adapter's callback, then lets the row apply its
 * layout for that mode. The caller keeps the list, calls notifyDataSetChanged after changing it,
 * and can use scrollToPosition to reload and jump in one step.
 */
package com.quavovel.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavovel.app.model.Owner;
import com.quavovel.app.util.BaseListener;
import com.quavovel.app.view.PostItemView;

import java.util.ArrayList;

/**
 * Feed rows: one view.PostItemView per Owner, bound in the given mode (1 feed, 4 post detail).
 * The list is shared with the caller, so its changes show after notifyDataSetChanged. root, the
 * caller's content view, is not needed by the rows.
 */
public class PostListAdapter extends BaseAdapter {
    final Context context;
    /**
     * A raw list whose elements must all be Owner, or getView throws ClassCastException.
     */
    final ArrayList items;
    final int mode;
    /** Handed to every row: its favourite icon reports the position, a changed item its state. */
    BaseListener callback;

    public PostListAdapter(View root, Context context, ArrayList items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setCallback(BaseListener callback) {
        // This sets the same field as setPositionCallback, so whichever is called last is the one
        // handed to rows bound from then on.
        this.callback = callback;
    }

    public void setPositionCallback(BaseListener callback) {
        this.callback = callback;
    }

    /**
     * Shows the reloaded list with the row at position on top.
     */
    public void scrollToPosition(ListView listView, int position) {
        // Reloading first lets the list see the current count before the selection is set, so a
        // position among newly added items is valid.
        notifyDataSetChanged();
        listView.setSelection(position);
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
        // Ids are positions, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a PostItemView. Otherwise post_item_view is
        // inflated, and its root must be a PostItemView for the cast to hold.
        PostItemView view = convertView instanceof PostItemView ? (PostItemView) convertView
                : (PostItemView) LayoutInflater.from(context).inflate(R.layout.post_item_view, parent, false);
        // The row is rebound on every call, reused or new, which replaces whatever a recycled row
        // showed before.
        view.bind(position, (Owner) items.get(position), mode, callback);
        view.applyLayoutMode();
        return view;
    }
}
