/*
 * Writes the captured frame to its file on a background thread, then frees the bitmap.
 */
package com.quavovel.app.activity;

import java.io.IOException;

class SaveFrameRunnable implements Runnable {

    final FrameSaveCallback parent;

    SaveFrameRunnable(FrameSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.parent.activity.saveFrameToFile(parent.fileName, parent.bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block recycles the bitmap even when saving throws. Setting it to null
            // keeps a later run from using a recycled bitmap.
            if (parent.bitmap != null) {
                parent.bitmap.recycle();
                parent.bitmap = null;
            }
        }
    }
}
