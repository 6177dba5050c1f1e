/*
 * Feeds the folder grid of LocalAlbumDetail. Each cell is a FrameLayout with the photo as child 0
 * and the check mark as child 1, built once and then reused through convertView. Images load
 * through Universal Image Loader with options rotated for each photo. The check state is read from
 * the activity's selectedList on every getView, so the activity calls notifyDataSetChanged after a
 * tap to redraw the marks.
 */
package com.quavovel.app.album.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quavovel.app.R;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.util.RotateBitmapProcessor;

import java.util.List;

/**
 * The photo grid of one folder: a square cell per photo, rotated by its degree, with a check mark
 * that is on while the photo is in detail.selectedList.
 */
public class DetailAdapter extends BaseAdapter {
    final Context context;
    final LocalAlbumDetail detail;
    final List photos;
    /**
     * Memory cache only, no disk cache. RGB_565 uses half the memory per pixel of ARGB_8888, and
     * the same placeholder shows while loading and on failure.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(false)
            .showImageOnLoading(R.drawable.menu_backgroup)
            .showImageOnFail(R.drawable.menu_backgroup)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    DetailAdapter(Context context, LocalAlbumDetail detail, List photos) {
        this.context = context;
        this.detail = detail;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            // The cell is made square by using the grid's column width as its height. Before the
            // grid has measured, that width is 0 and the height falls back to wrap content.
            int size = parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0
                    ? ((GridView) parent).getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            cell.addView(new ImageView(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        PhotoItem photo = (PhotoItem) photos.get(position);
        // Wrapping the view in ImageViewAware lets the loader drop an older request on a recycled
        // cell, so a reused cell doesn't show the previous photo. The rotation is set for each
        // photo through the options.
        ImageLoader.getInstance().displayImage(photo.getUri(), new ImageViewAware((ImageView) cell.getChildAt(0)),
                RotateBitmapProcessor.rotated(displayOptions, photo.getDegree()));
        ((ImageView) cell.getChildAt(1)).setImageResource(detail.selectedList.contains(photo) ? R.drawable.check_true : R.drawable.check_false);
        return cell;
    }
}
