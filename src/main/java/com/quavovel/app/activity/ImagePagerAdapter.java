/*
 * Builds the pages of the image browser. Each page inflates a layout with an image, a tag overlay,
 * a tag-toggle label and a spinner, wires the toggle and page-visibility listeners to one shared
 * hidden-flag, and starts the image download. PictureLoadListener takes over when the bitmap
 * arrives. The current page's view is published through a static field on ImageBrowserActivity.
 */
package com.quavovel.app.activity;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.model.PictureInfo;
import com.quavovel.app.picture.PictureTagLayout;
import com.quavovel.app.view.BrowserImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    final ImageBrowserActivity activity;
    private Context context;
    /**
     * May be null, in which case getCount reports zero pages.
     */
    ArrayList<PictureInfo> pictures;

    public ImagePagerAdapter(ImageBrowserActivity imageBrowserActivity, Context context,
                             ArrayList<PictureInfo> arraylist) {
        super();

        this.activity = imageBrowserActivity;

        this.context = context;
        pictures = arraylist;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged every page is destroyed and
        // rebuilt rather than kept.
        return -2;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // A one-element array serves as a mutable flag shared by TagToggleListener, which flips
        // it, and PictureTagVisibility, which reads it, so both see the same hidden state for this
        // page.
        final boolean[] tagsHidden = new boolean[]{false};
        View imageLayout = activity.getLayoutInflater().inflate(R.layout.activity_picture_item2, null);
        BrowserImageView imageView = (BrowserImageView) imageLayout.findViewById(R.id.image_view);
        PictureTagLayout p = (PictureTagLayout) imageLayout.findViewById(R.id.tags);
        final TextView label = (TextView) imageLayout.findViewById(R.id.tags_text);
        ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        label.setOnClickListener(new TagToggleListener(this, p, tagsHidden, label));
        // Each call adds a new listener to pagerHelper, so a page built again later registers a
        // second one.
        activity.pagerHelper.addListener(new PictureTagVisibility(this, label, position, p, tagsHidden));
        imageLayout.setId(position);
        ((ViewPager) view).addView(imageLayout);
        String tempUrl = pictures.get(position).name;
        // Unless isOriginal is set, the loader fetches name plus "-P7". PictureLayoutListener
        // later looks up the disk cache under that suffixed name.
        if (!activity.isOriginal) {
            tempUrl = pictures.get(position).name + "-P7";
        }

        ImageLoader.getInstance().displayImage(tempUrl, imageView, ImageOptions.getDisplayOptions(), new PictureLoadListener(this, imageView, spinner, p, position, label));

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated layout itself as
        // the page key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved here and restoreState ignores its input, so no pager state survives
        // recreation.
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);
        // The static field outlives this adapter, so other code can reach the view of the page
        // shown last.
        ImageBrowserActivity.sharedView = (View) object;
    }
}
