/*
 * Binds a list of ItemInfo entries to the platform's two-line list row, with the title on the
 * first line and the subtitle on the second, and reuses rows the list recycles.
 */
package com.quavovel.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovel.app.model.ItemInfo;

import java.util.ArrayList;

/**
 * Department rows: the title, and under it the subtitle when the entry has one.
 */
public class DepartmentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A raw list whose elements must all be ItemInfo, or getView throws ClassCastException.
     */
    private final ArrayList items;

    public DepartmentAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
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
        // The position serves as the id, so an id follows the row rather than the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row takes the parent's
            // layout params.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ItemInfo item = (ItemInfo) items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
        TextView subtitle = (TextView) convertView.findViewById(android.R.id.text2);
        subtitle.setText(item.subtitle);
        // Visibility is set on every bind because a recycled row may still carry the GONE of an
        // earlier entry that had no subtitle.
        subtitle.setVisibility(item.subtitle == null || item.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
