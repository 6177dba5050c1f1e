/*
 * Orders Camera.Size objects by width alone, ascending, so sizes of equal width compare as equal
 * whatever their heights. compare casts both arguments, so any other type throws
 * ClassCastException.
 */
package com.quavovel.app.b;

import android.hardware.Camera;

import java.util.Comparator;

public class SizeComparator implements Comparator {

  public int compareWidth(Camera.Size size1, Camera.Size size2) {
    if (size1.width == size2.width)
      return 0; // the same width.
    else if (size1.width > size2.width)
      return 1;
    else
      return -1;
  }

  @Override
  public int compare(Object object1, Object object2) {
    return compareWidth((Camera.Size) object1, (Camera.Size) object2);
  }

}
