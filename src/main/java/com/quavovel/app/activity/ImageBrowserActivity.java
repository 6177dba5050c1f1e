/*
 * Shows a pager of images. The path list, start index and original flag come from the launching
 * Intent, and a row of dots marks the current page. Setup runs in loadIntentData, which is called
 * from onResume. Because of this it runs again on every resume, and it finishes the activity when
 * the Intent or the path list is missing. buildItems is a static helper that wraps path strings in
 * GroupInfo items.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.GroupInfo;
import com.quavovel.app.model.Owner;
import com.quavovel.app.view.BrowserViewPager;

import java.util.ArrayList;
import java.util.Objects;

public class ImageBrowserActivity extends BaseActivity {
    protected int currentIndex;
    protected boolean isOriginal = false;
    protected ArrayList paths;
    protected ImagePagerAdapter pagerAdapter;
    PageVisibilityDispatcher pagerHelper;
    private LinearLayout indicatorLayout;
    protected BrowserViewPager viewPager;
    /**
     * Static, so other classes can read it through getSharedView without holding an instance.
     */
    static View sharedView;

    public static View getSharedView() {
        return sharedView;
    }

    /**
     * 将PATH参数封装至DATA集合对象中
     */
    public static ArrayList buildItems(String... paths) {
        // Makes one GroupInfo per path, in argument order, each with its name set to the path. No
        // arguments give an empty list.
        ArrayList items = new ArrayList();

        for (int i = 0; i < paths.length; i++) {
            GroupInfo item = new GroupInfo(Objects.requireNonNull(new Owner()));
            item.name = paths[i];
            items.add(item);
        }

        return items;
    }

    void updateIndicator(int currentItem) {
        // Every call rebuilds all dots from scratch. For example, 3 paths with currentItem 1 give
        // the dots false, true, false.
        indicatorLayout.removeAllViews();
        int itemSize = paths.size();

        for (int i = 0; i < itemSize; i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right margin is 12 raw pixels with no density scaling.
            ll.rightMargin = (int) (3 * 4);
            point.setLayoutParams(ll);

            if (currentItem == i)
                point.setImageResource(R.drawable.view_pager_indicator_selector_true);
            else
                point.setImageResource(R.drawable.view_pager_indicator_selector_false);

            indicatorLayout.addView(point);
        }
    }

    private void loadIntentData() {
        // The dispatcher is created before the Intent checks, so it exists even on an early
        // finish.
        pagerHelper = new PageVisibilityDispatcher(this);
        Intent data = this.getIntent();
        if (data == null) {
            finish();
            return;
        }
        currentIndex = data.getIntExtra("CURRENT_ITEM", 0);
        isOriginal = data.getBooleanExtra("ORIGINAL", false);
        // PATHS must be a Serializable ArrayList; when it is null the activity finishes before any
        // views are set up.
        paths = (ArrayList) data.getSerializableExtra("PATHS");
        if (paths == null) {
            finish();
            return;
        }
        indicatorLayout = (LinearLayout) findViewById(R.id.bL_dv);
        viewPager = (BrowserViewPager) findViewById(R.id.vP_create_album);
        viewPager.setScaleListener(new ImageBrowserPageListener(this, Objects.requireNonNull(viewPager)));
        pagerAdapter = new ImagePagerAdapter(this, this, paths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // The current item is set after the adapter is attached, so the index refers to the
        // adapter's pages.
        viewPager.setCurrentItem(currentIndex);
        // A single image shows no dots.
        if (paths.size() > 1)
            updateIndicator(currentIndex);
        viewPager.setOnPageChangeListener(new ImageBrowserPageListener2(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgbrowser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The content view already exists from onCreate, so lookups here succeed. Each resume
        // builds a new adapter and new listeners.
        loadIntentData();
    }

}
