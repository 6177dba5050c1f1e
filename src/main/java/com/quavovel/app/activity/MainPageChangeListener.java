/*
 * Keeps MainActivity's tabs in step with its pager. Selecting page 0, 1 or 2 shows the home,
 * message or mine tab through static MainActivity members, and any other index does nothing.
 * Scroll progress is forwarded to tabIndicator.
 */
package com.quavovel.app.activity;

class MainPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                MainActivity.showTab(MainActivity.homeTab);
                break;
            case 1:
                MainActivity.showTab(MainActivity.messageTab);
                break;
            case 2:
                MainActivity.showTab(MainActivity.mineTab);
                break;
            default:
                break;
        }
    }

    public void onPageScrolled(int i, float f, int j) {
        // Passes the pixel offset j, not the fraction f, converted to float.
        activity.tabIndicator.onPageScrolled(i, (float) j);
    }

    public void onPageScrollStateChanged(int i) {
    }
}
