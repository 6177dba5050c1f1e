/*
 * Hosts one fragment container. When the "type" extra is 1, or is missing (the default is 1), a
 * ConferenceFragment is added to it; any other type leaves it empty. initViews runs after
 * setContentView so that R.id.fragment exists when the transaction adds to it.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.fragment.ConferenceFragment;

public class FindDetailActivity extends BaseFragmentActivity
{
  FrameLayout frameLayout;
  android.support.v4.app.FragmentTransaction transaction;

  private void initViews()
  {
    this.frameLayout = ((FrameLayout)findViewById(R.id.fragment));
    this.transaction = getSupportFragmentManager().beginTransaction();
    if (getIntent().getIntExtra("type", 1) == 1)
    {
      ConferenceFragment fragment = new ConferenceFragment();
      this.transaction.add(R.id.fragment, fragment).commit();
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_find_detail);
    initViews();
  }
}
