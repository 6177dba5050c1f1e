/*
 * Feeds a list view with collected posts and lives, giving each row one of two layouts by media
 * type and filling its name, title and cover image. Rows reuse recycled views through a
 * CollectViewHolder kept in the view's tag, so the view lookups run once per created view. Row
 * contents come from items, but the row type comes from the activity's dataList at the same index,
 * so both lists must hold the same entries in the same order.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;

import java.util.ArrayList;

public class CollectAdapter
extends BaseAdapter
{
  final CollectActivity activity;
  private ArrayList items;
  private LayoutInflater inflater;

  /**
   * Only the inflater is taken from hostActivity, while collectActivity supplies the dataList read
   * for the view type.
   */
  public CollectAdapter(CollectActivity collectActivity, Activity hostActivity, ArrayList list)
  {
    this.activity = collectActivity;
    if (list != null)
      this.items = list;
    this.inflater = hostActivity.getLayoutInflater();
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public int getViewTypeCount()
  {
    // Must equal the number of distinct values getItemViewType returns (0 and 1), or the list
    // view's recycling can hand back a view of the wrong layout.
    return 2;
  }

  @Override
  public int getItemViewType(int position)
  {
    int mediaType = this.activity.dataList.get(position).mediaType;
    return (mediaType == 1 || mediaType == 3) ? 0 : 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CollectViewHolder holder;
    if (convertView == null)
    {
      // The row layout depends on mediaType when the view is created: pictures (media 1 and 3)
      // have one layout, videos (media 2 and 5, and lives) the other.
      if (getItemViewType(position) == 0)
        convertView = this.inflater.inflate(R.layout.list_item_post_result, null);
      else
        convertView = this.inflater.inflate(R.layout.list_item_video_result, null);
      holder = new CollectViewHolder();
      holder.nameView = ((TextView)convertView.findViewById(R.id.name));
      holder.titleView = ((TextView)convertView.findViewById(R.id.content));
      holder.coverView = ((ImageView)convertView.findViewById(R.id.head));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CollectViewHolder)convertView.getTag();
    }
    holder.nameView.setText(((CollectItem)this.items.get(position)).nickname);
    holder.titleView.setText(((CollectItem)this.items.get(position)).title);
    // coverUrl stays null for posts with no image or video, and for media types other than 1, 2, 3
    // and 5.
    ImageLoader.getInstance().displayImage(((CollectItem)this.items.get(position)).coverUrl, holder.coverView, ImageOptions.getDisplayOptions());
    return convertView;
  }
}
