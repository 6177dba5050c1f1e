/*
 * Serves a fixed list of fragments, held as a raw ArrayList of Fragment, as ViewPager pages by
 * index.
 */
package com.quavovel.app.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private ArrayList fragments;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList fragments) {
        // The one-argument constructor leaves fragments null, so getItem and getCount need the
        // list passed in here.
        this(fm);
        this.fragments = fragments;
    }

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result keeps existing pages in place when notifyDataSetChanged runs.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
