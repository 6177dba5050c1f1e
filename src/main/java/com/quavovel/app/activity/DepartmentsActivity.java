package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Bundle;

import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.fragment.PostsFragment;

public class DepartmentsActivity extends BaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departments);
        // A page that the system makes again gets its fragment back from the saved state.
        if (savedInstanceState != null)
            return;
        android.support.v4.app.FragmentTransaction fragmentmanager = getSupportFragmentManager().beginTransaction();
        fragmentmanager.add(R.id.fragment, new PostsFragment(true, getIntent().getStringExtra("query")));
        fragmentmanager.commit();
    }
}
