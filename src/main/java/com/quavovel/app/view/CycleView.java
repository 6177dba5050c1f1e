package com.quavovel.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-scrolling banner: a pager of images with a row of dots. Pages 0 and itemCount+1 copy the
 * last and the first image, so paging wraps around; CyclePageChangeListener and
 * CycleAutoScrollRunnable keep it on pages 1 to itemCount.
 */
public class CycleView extends FrameLayout {
    ViewPager viewPager;
    LinearLayout indicatorLayout;
    /** itemCount+2 pages, in pager order. */
    List imageViews = new ArrayList();
    List indicators = new ArrayList();
    int itemCount;
    int currentItem;
    boolean autoScroll;
    int delayTime = 3000;
    Handler handler = new Handler();
    Runnable autoScrollRunnable = new CycleAutoScrollRunnable(this);
    OnCycleClickListener onCycleClickListener;

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, lp);
        viewPager.setOnPageChangeListener(new CyclePageChangeListener(this));
    }

    /** Delay between automatic page turns, in milliseconds. */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnItemClickListener(OnCycleClickListener listener) {
        this.onCycleClickListener = listener;
    }

    /**
     * Replaces the pages by one image per url, shows the first and starts scrolling on its own.
     */
    public void setImagesUrl(String[] urls) {
        handler.removeCallbacks(autoScrollRunnable);
        // Drops the old pages while imageViews still holds them, since destroyItem reads it.
        viewPager.setAdapter(null);
        imageViews.clear();
        indicators.clear();
        indicatorLayout.removeAllViews();
        itemCount = urls.length;
        if (itemCount == 0) {
            return;
        }
        for (int i = 0; i <= itemCount + 1; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(urls[(i + itemCount - 1) % itemCount], image);
            imageViews.add(image);
        }
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == 0 ? R.drawable.icon_point_02 : R.drawable.icon_point_01);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        viewPager.setAdapter(new CyclePagerAdapter(this));
        currentItem = 1;
        viewPager.setCurrentItem(1, false);
        autoScroll = true;
        handler.postDelayed(autoScrollRunnable, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
