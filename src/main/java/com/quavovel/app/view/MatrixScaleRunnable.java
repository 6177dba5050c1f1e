/*
 * Sets a BrowserImageView to matrix scaling and then calls its initMatrix, run as a posted task.
 */
package com.quavovel.app.view;

import android.widget.ImageView;

class MatrixScaleRunnable implements Runnable {
	final BrowserImageView imageView;
	
	MatrixScaleRunnable(BrowserImageView view){
		imageView = view;
	}

	@Override
	public void run() {
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.initMatrix();
	}

}
