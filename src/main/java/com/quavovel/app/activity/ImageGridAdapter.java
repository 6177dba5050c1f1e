/*
 * Grid adapter that draws one group's thumbnails on the personal detail screen. Each cell loads
 * its ImageItem's imageUrl and shows a caption or a small icon depending on the item type. Image
 * clicks go to an ImageClickListener carrying the cell position.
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

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    final PersonalDetail activity;
    List items;

    public ImageGridAdapter(PersonalDetail activity, List items) {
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
        // getItem always returns null and getItemId always returns 0, so callers must not identify
        // cells through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call; convertView is not reused.
        View view = activity.getLayoutInflater().inflate(R.layout.picture_grid_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        ImageView iconView = (ImageView) view.findViewById(R.id.imageview_smallicon);
        TextView titleView= (TextView)view.findViewById(R.id.picturegriditem_titleview);

        // Types 1 and 3 hide the small icon and show the text caption. Types 2, 5 and 6 show the
        // icon. Any other type leaves both views as the layout defines them.
        if (((ImageItem) (items.get(position))).type==1 || ((ImageItem) (items.get(position))).type==3)
        {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(((ImageItem) (items.get(position))).text);
        }
        else if (((ImageItem) (items.get(position))).type==2 || ((ImageItem) (items.get(position))).type==5
        		     || ((ImageItem) (items.get(position))).type==6)
        {
            iconView.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(((ImageItem) (items.get(position))).imageUrl, imageView, ImageOptions.postImageOptions());
        // Only the image view is clickable, not the whole cell.
        imageView.setOnClickListener(new ImageClickListener(this,position));
        return view;
    }
}
