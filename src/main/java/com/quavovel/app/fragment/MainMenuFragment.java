/*
 * Fragment that only inflates fragment_menu into its container without attaching it, leaving
 * attachment to the fragment framework; it sets up no listeners or state.
 */
package com.quavovel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseFragment;

public class MainMenuFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_menu, viewGroup, false);
    }
}
