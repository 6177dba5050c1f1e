package com.quavovel.app.activity;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private ArrayList fragments;
    final MainActivity activity;

    public MainPagerAdapter(MainActivity mainactivity, android.support.v4.app.FragmentManager fragmentmanager) {
        super(fragmentmanager);
        activity = mainactivity;
    }

    /**
     * Only this constructor sets the fragment list, which getItem and getCount read by index and by size.
     */
    public MainPagerAdapter(MainActivity mainactivity, android.support.v4.app.FragmentManager fragmentmanager, ArrayList arraylist) {
        this(mainactivity, fragmentmanager);
        fragments = arraylist;
    }

    public Fragment getItem(int i) {
        return (Fragment)fragments.get(i);
    }

    public int getCount() {
        return fragments.size();
    }
}
