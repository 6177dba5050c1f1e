/*
 * Planar geometry helpers for point pairs given as floats or two-element arrays: Euclidean
 * distance, direction angle and angle normalization.
 */
package com.quavovel.app.util;

public class GeoMath {
	public static double normalizeAngle(double angle) {
		// Non-negative inputs land in [0, 360) and negative ones in (0, 360]; for example, -450
		// becomes 270 and -360 becomes 360.
		return angle < 0.0D ? angle % -360.0D + 360.0D : angle % 360.0D;
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow((double) (x1 - x2), 2.0D)
				+ Math.pow((double) (y1 - y2), 2.0D));
	}

	public static double angle(float x1, float y1, float x2, float y2,
			float angleMag) {
		double result;
		if (x1 == x2 && y1 == y2) {
			result = 0.0D;
		} else {
			// The arguments are (dx, dy), so the angle is zero when the first point lies straight
			// along +y from the second and grows toward +x. With angleMag set, the angle is
			// snapped to a multiple of angleMag and stays in radians (0.9 with 0.5 gives 1.0);
			// otherwise it is converted to degrees.
			double angle = Math.atan2((double) (x1 - x2), (double) (y1 - y2));
			if (angleMag > 0.0F) {
				result = Math.round(angle / (double) angleMag)
						* angleMag;
			} else {
				result = normalizeAngle(radiansToDegrees(angle));
			}
		}
		return result;
	}

	public static double angle(float[] origin, float[] target) {
		return angle(origin[0], origin[1], target[0], target[1], 0.0F);
	}

	public static double radiansToDegrees(double angle) {
		// Multiplies by 180/π.
		return 57.29577951308232D * angle;
	}

	public static double distance(float[] from, float[] to) {
		return distance(from[0], from[1], to[0], to[1]);
	}
}
