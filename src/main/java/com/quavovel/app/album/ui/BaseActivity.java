/*
 * Base activity for the album screens: it hides the title bar (feature 1), fixes portrait
 * orientation (1), and registers itself in ActivityStack from creation to destruction. It also
 * blocks repeat launches: after one startActivityForResult, further calls are dropped until the
 * activity resumes again.
 */
package com.quavovel.app.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavovel.app.ActivityStack;

/**
 * 基类
 */
public class BaseActivity extends Activity {
    /**
     * Read by background-load callbacks so they skip UI work once the activity is gone.
     */
    protected boolean destroyed;
    private boolean startable = true;

    protected boolean canStartActivity() {
        return startable;
    }

    protected void lockStart() {
        this.startable = false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.destroyed = false;
        requestWindowFeature(1);
        setRequestedOrientation(1);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.startable = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also routes through here, so a double tap opens only one screen.
        if (canStartActivity()) {
            lockStart();
            super.startActivityForResult(intent, requestCode, options);
        }
    }
}
