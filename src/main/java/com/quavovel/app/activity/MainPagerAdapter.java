package com.quavovel.app.activity;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MainPagerAdapter extends android.support.v4.app.y {

    private ArrayList fragments;
    final MainActivity activity;

    public MainPagerAdapter(MainActivity mainactivity, android.support.v4.app.r fragmentmanager) {
        super(fragmentmanager);
        activity = mainactivity;
    }

    /**
     * Only this constructor sets the fragment list, which a and b read by index and by size.
     */
    public MainPagerAdapter(MainActivity mainactivity, android.support.v4.app.r fragmentmanager, ArrayList arraylist) {
        this(mainactivity, fragmentmanager);
        fragments = arraylist;
    }

    public Fragment a(int i) {
        return (Fragment)fragments.get(i);
    }

    public int b() {
        return fragments.size();
    }
}
