/*
 * Picks a camera size for a requested width and height. Among sizes whose width/height ratio is
 * within 0.1 of the target, it takes the one whose height is closest to the requested height. If
 * no size fits the ratio, it takes the closest height over all sizes. A null or empty list gives
 * null.
 */
package com.quavovel.app.b;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

  static SizeComparator sizeComparator = new SizeComparator();

  public static Camera.Size getOptimalSize(List sizes, int width, int height) {
    final double ASPECT_TOLERANCE = 0.1;
    // With height 0 the ratio is infinite, or NaN if width is also 0; either way both loops then
    // end up ranking sizes by height alone.
    double targetRatio = (double) width / height;
    if (sizes == null)
      return null;

    Camera.Size optimalSize = null;
    double minDiff = Double.MAX_VALUE;

    int targetHeight = height;

    // Try to find an size match aspect ratio and size
    for (Camera.Size size : (List<Camera.Size>) sizes) {
      double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
        continue;
      // Only the height distance ranks candidates, and the strict < keeps the first of equal
      // distances. For a 1920x1080 target (ratio 1.78), 1280x720 passes with distance 360, while
      // 640x480 (ratio 1.33) is skipped.
      if (Math.abs(size.height - targetHeight) < minDiff) {
        optimalSize = size;
        minDiff = Math.abs(size.height - targetHeight);
      }
    }

    // Cannot find the one match the aspect ratio, ignore the requirement
    if (optimalSize == null) {
      // This pass runs when no size fits the ratio and applies the same height rule to every size;
      // the result stays null only for an empty list.
      minDiff = Double.MAX_VALUE;
      for (Camera.Size size : (List<Camera.Size>) sizes) {
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }
      return optimalSize;
  }
}
