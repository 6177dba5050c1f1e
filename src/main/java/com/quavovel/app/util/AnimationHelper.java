/*
 * Builds a slide-in animation that moves a view up from 1750 px below its place to its place over
 * 500 ms, after a 200 ms offset, using the slide_overshoot interpolator resource. The translation
 * is wrapped in a set with fill-before enabled, so the starting position holds before the move
 * begins.
 */
package com.quavovel.app.util;

import com.quavovel.app.R;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	public static Animation createSlideInAnimation(Context context,int animId,long delay) {
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0.0F, Animation.ABSOLUTE,0.0F, Animation.ABSOLUTE,1750.0F, Animation.ABSOLUTE,0.0F);
		animation.setStartOffset(200);
		animation.setDuration(500);
		animation.setInterpolator(context,R.anim.slide_overshoot);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.setFillBefore(true);
		set.setFillEnabled(true);
		set.addAnimation(animation);
		set.setStartOffset(0);
		return set;
	}
}
