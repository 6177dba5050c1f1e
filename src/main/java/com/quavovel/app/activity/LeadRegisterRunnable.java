/*
 * Leaves the lead screen for registration by starting RegisterActivity and then finishing
 * LeadActivity, so Back does not return to it.
 */
package com.quavovel.app.activity;

import android.content.Intent;

class LeadRegisterRunnable implements Runnable {
    final LeadActivity activity;

    LeadRegisterRunnable(LeadActivity leadActivity) {
        this.activity = leadActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, RegisterActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
