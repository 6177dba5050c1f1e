package com.quavovel.app.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class TabPagerAdapter extends android.support.v4.app.y {
    /**
     * Null when the one-argument constructor is used. The list is kept as passed, not copied.
     */
    private ArrayList fragments;

    public TabPagerAdapter(android.support.v4.app.r fm, ArrayList fragments) {
        this(fm);
        this.fragments = fragments;
    }

    public TabPagerAdapter(android.support.v4.app.r fm) {
        super(fm);
    }

    @Override
    public int a(Object object) {
        return super.a(object);
    }

    @Override
    public Fragment a(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
