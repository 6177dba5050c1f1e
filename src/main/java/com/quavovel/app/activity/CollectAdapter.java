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

/**
 * Lists CollectItem rows from the given list.
 */
public class CollectAdapter
extends BaseAdapter
{
  final CollectActivity activity;
  private ArrayList items;
  private LayoutInflater inflater;

  public CollectAdapter(CollectActivity paramCollectActivity, Activity paramActivity, ArrayList paramArrayList)
  {
    this.activity = paramCollectActivity;
    // A null list leaves items unset.
    if (paramArrayList != null)
      this.items = paramArrayList;
    this.inflater = paramActivity.getLayoutInflater();
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The row position serves as the id.
    return paramInt;
  }

  @Override
  public int getViewTypeCount()
  {
    return 2;
  }

  @Override
  public int getItemViewType(int paramInt)
  {
    int mediaType = this.activity.dataList.get(paramInt).mediaType;
    return (mediaType == 1 || mediaType == 3) ? 0 : 1;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CollectViewHolder localCollectViewHolder;
    if (paramView == null)
    {
      // The row layout depends on mediaType when the view is created: pictures (media 1 and 3)
      // have one layout, videos (media 2 and 5, and lives) the other.
      if (this.activity.dataList.get(paramInt).mediaType == 1 || this.activity.dataList.get(paramInt).mediaType == 3)
        paramView = this.inflater.inflate(R.layout.list_item_post_result, null);
      else
        paramView = this.inflater.inflate(R.layout.list_item_video_result, null);
      localCollectViewHolder = new CollectViewHolder();
      localCollectViewHolder.nameView = ((TextView)paramView.findViewById(R.id.name));
      localCollectViewHolder.titleView = ((TextView)paramView.findViewById(R.id.content));
      localCollectViewHolder.coverView = ((ImageView)paramView.findViewById(R.id.head));
      // The holder is stored as the tag so recycled views skip findViewById.
      paramView.setTag(localCollectViewHolder);
    }
    else
    {
      localCollectViewHolder = (CollectViewHolder)paramView.getTag();
    }
    localCollectViewHolder.nameView.setText(((CollectItem)this.items.get(paramInt)).nickname);
    localCollectViewHolder.titleView.setText(((CollectItem)this.items.get(paramInt)).title);
    ImageLoader.getInstance().displayImage(((CollectItem)this.items.get(paramInt)).coverUrl, localCollectViewHolder.coverView, ImageOptions.getDisplayOptions());
    return paramView;
  }
}
