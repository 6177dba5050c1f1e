/*
 * Maps one or two points in place through a Matrix, using only its scale and translate entries.
 */
package com.quavovel.app.util;

import android.graphics.Matrix;

public class MatrixUtils {
	public static void mapPoints(Matrix matrix, float[] points) {
		final float values[] = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
		matrix.getValues(values);
		
		// For example, scale 2 and translate 10 on x map x=3 to 16. Skew entries are ignored, and
		// only an array of length 4 also maps the second pair.
		points[0] = points[0] * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X];
		points[1] = points[1] * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
		if (points.length == 4) {
			points[2] = points[2] * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X];
			points[3] = points[3] * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
		}
	}
}
