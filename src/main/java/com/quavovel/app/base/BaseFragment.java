/*
 * Fragment base that, after the superclass callback, passes
 * quavovelApplication.getCallerClassName() to b_2.b on pause and to b_2.a on resume. This is the
 * reverse pairing of the activity bases.
 */
package com.quavovel.app.base;

import android.support.v4.app.Fragment;

import com.b.a.b_2;
import com.quavovel.app.quavovelApplication;

public class BaseFragment extends Fragment {
  
  @Override
  public void onPause() {
    super.onPause();
    b_2.b(quavovelApplication.getCallerClassName());
  }
  
  @Override
  public void onResume() {
    super.onResume();
    b_2.a(quavovelApplication.getCallerClassName());
  }
}
