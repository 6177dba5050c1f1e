/*
 * Child views of one item row, kept in the row's tag to avoid repeated lookups.
 */
package com.quavovel.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ReservationViewHolder {

    ImageView thumbnail;
    TextView titleView;
    TextView dateView;
    TextView summaryView;
}
