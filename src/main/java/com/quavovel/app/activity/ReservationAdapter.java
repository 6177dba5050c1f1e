/*
 * List adapter for the reservation screen, with two kinds of row. Header rows are built as a
 * TextView with a right-arrow icon. Item rows are inflated from a layout and bound through a
 * ReservationViewHolder kept in the view's tag. getCount and getItem use the list passed to the
 * constructor, while getView reads the activity's items list, so both must be the same list; the
 * response handler passes activity.items.
 */
package com.quavovel.app.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.R;
import com.quavovel.app.util.AppUtils;

import java.util.ArrayList;

public class ReservationAdapter extends BaseAdapter {

    private ArrayList items;

    final reservationActivity activity;
    public ReservationAdapter(reservationActivity context, ArrayList items) {
        this.activity = context;
        if (items != null) {
            this.items = items;
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay with its item when the list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Header rows are never recycled: each call makes a new TextView and discards convertView.
        if(((com.quavovel.app.activity.ReservationItem) activity.items.get(position)).isHeader == true) {
            TextView textView = new TextView(activity);
            convertView = textView;
            AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            textView.setText("更多精彩预告");
            // The 10 dp padding is converted to pixels for the current screen density.
            int padding = AppUtils.dipToPx(activity, 10.0F);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_right);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(AppUtils.dipToPx(activity, 10.0F));
            textView.setCompoundDrawables(drawable, null, null, null);

            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            textView.setTextColor(activity.getResources().getColor(R.color.light_blue));
            textView.setLayoutParams(layout);
        } else {
            ReservationViewHolder holder;
            // A recycled TextView is a header row and has no holder tag. It is therefore not
            // reused for an item row, and a fresh layout is inflated instead.
            if (convertView != null && !(convertView instanceof TextView)) {
                holder = (ReservationViewHolder) convertView.getTag();
            } else {
                convertView = activity.getLayoutInflater().inflate(R.layout.list_item_reservation, null);

                holder = new ReservationViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_text);
                holder.dateView = (TextView) convertView.findViewById(R.id.date_text);
                holder.summaryView = (TextView) convertView.findViewById(R.id.summary_text);

                convertView.setTag(holder);
            }

            // A new listener is attached on every bind, so a recycled row always reports its
            // current position.
            convertView.setOnClickListener(new ItemClickListener(this, position));

            holder.titleView.setText(((ReservationItem) activity.items.get(position)).title);
            holder.dateView.setText(((ReservationItem) activity.items.get(position)).dateText);
            holder.summaryView.setText(((ReservationItem) activity.items.get(position)).summary);

            ImageLoader.getInstance().displayImage(((ReservationItem) activity.items.get(position)).imageUrl, holder.thumbnail);
        }
        return convertView;
    }
}
