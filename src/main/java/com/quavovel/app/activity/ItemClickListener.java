/*
 * Click handler bound to one list row; it passes that row's fixed position to the reservation
 * screen's showDetail.
 */
package com.quavovel.app.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ReservationAdapter adapter;
    final int position;
    ItemClickListener(ReservationAdapter adapter, int p){
        this.adapter = adapter;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showDetail(position);
    }
}
