package com.quavovel.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Class ViewHolder.
 */
public class ViewHolder {
    
    /** The time view. */
    public TextView timeView;
    
    /** The avatar view. */
    public ImageView avatarView;
    
    /** The photo view. */
    public ImageView photoView;
    
    /** The name view. */
    public TextView nameView;
    
    /** The title view. */
    public TextView titleView;
    
    /** The badge view. */
    public ImageView badgeView;
    
    /** The icon view. */
    public ImageView iconView;
}
