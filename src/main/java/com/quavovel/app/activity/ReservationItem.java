/*
 * Plain data for one reservation row; isHeader marks the section title row, whose text fields stay
 * unset.
 */
package com.quavovel.app.activity;

class ReservationItem {
    final reservationActivity activity;
    String title;
    String dateText;
    String summary;
    String imageUrl;
    boolean isHeader;

    ReservationItem(reservationActivity activity){
        this.activity = activity;
    }
}
