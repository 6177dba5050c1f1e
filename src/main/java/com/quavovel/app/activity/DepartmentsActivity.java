package com.quavovel.app.activity;

import android.os.Bundle;

import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.fragment.PostsFragment;

public class DepartmentsActivity extends BaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968586);
        android.support.v4.app.FragmentTransaction fragmentmanager = getSupportFragmentManager().beginTransaction();
        fragmentmanager.add(2131361914, new PostsFragment(true, getIntent().getStringExtra("query")));
        fragmentmanager.commit();
    }
}
