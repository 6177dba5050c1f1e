/*
 * FragmentActivity base that, after the superclass callback, passes itself to b_2.a on each pause
 * and to b_2.b on each resume.
 */
package com.quavovel.app.base;

import android.support.v4.app.FragmentActivity;

import com.b.a.b_2;

public class BaseFragmentActivity extends FragmentActivity {
  @Override
  protected void onPause() {
    super.onPause();
    b_2.a(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    b_2.b(this);
  }
}
