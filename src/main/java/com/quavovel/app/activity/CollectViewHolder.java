/*
 * Caches one row's name, title and cover views so CollectAdapter skips repeated findViewById
 * calls.
 */
package com.quavovel.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class CollectViewHolder
{
  TextView nameView;
  TextView titleView;
  ImageView coverView;
}
