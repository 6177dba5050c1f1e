package com.quavovel.app.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.fragment.ConferenceFragment;

public class FindDetailActivity extends BaseFragmentActivity
{
  FrameLayout frameLayout;
  android.support.v4.app.ad transaction;

  private void initViews()
  {
    this.frameLayout = ((FrameLayout)findViewById(2131361914));
    this.transaction = f().a();
    if (getIntent().getIntExtra("type", 1) == 1)
    {
      ConferenceFragment fragment = new ConferenceFragment();
      this.transaction.a(2131361914, fragment).a();
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130968592);
    initViews();
  }
}
