/*
 * Builds one picture tag from an inflated layout: a label whose side and background follow side,
 * an icon chosen by iconType, and two marker images. After inflation it loads three animations and
 * starts an endless cycle on its handler: flash on the icon, then pulse on the first marker, then
 * bounce on the second. Each stage's listener schedules the next stage through the matching
 * restart task. PictureTagLayout reads label, iconType and side when saving, and calls toggleSide
 * on a tap.
 */
package com.quavovel.app.picture;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.util.AppUtils;

public class TagView extends RelativeLayout {

	public TagView(Context context, int side, String text, int icon,
			boolean editable) {
		super(context);
		// A null text is shown as an empty label.
		String t = text == null ? "" : text;
		// These fields are set before initViews because inflation, layout and icon choice read
		// them.
		this.context = context;
		this.side = side;
		this.iconType = icon;
		this.editable = editable;
		initViews();
		label.setText(t);
	}

	FrameLayout container;
	public TextView label;
	public ImageView firstMarker;
	public ImageView secondMarker;
	public Animation pulseAnim;
	public Animation bounceAnim;
	public Animation flashAnim;
	/**
	 * 0 puts the label on the left, 1 on the right; any other value is drawn like 0.
	 */
	public int side = 0;
	public int iconType = 2;
	protected ImageView iconView;
	/**
	 * Bound to the constructing thread's Looper, so the tag must be built on a thread that has
	 * one.
	 */
	Handler handler = new Handler();
	private Context context;
	boolean editable;

	/**
	 * The casts require container and label to sit inside FrameLayouts. Side 0 ends with label
	 * margins of 15 dp left and 8 dp right; side 1 mirrors them and aligns the container right.
	 */
	private void updateLayoutForSide() {
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		ViewGroup.LayoutParams lp1 = label.getLayoutParams();
		switch (side) {
		case 0:
			((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_VERTICAL;
			((FrameLayout.LayoutParams) lp1).leftMargin = AppUtils
					.dipToPx(context, 20);
			((FrameLayout.LayoutParams) lp1).setMargins(
					AppUtils.dipToPx(context, 15), 0,
					AppUtils.dipToPx(context, 8), 0);
			label.setBackgroundResource(R.drawable.label_bg_left);

			break;
		case 1:
			((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT
					| Gravity.CENTER_VERTICAL;
			((FrameLayout.LayoutParams) lp1).rightMargin = AppUtils
					.dipToPx(context, 20);
			((FrameLayout.LayoutParams) lp1).setMargins(
					AppUtils.dipToPx(context, 8), 0,
					AppUtils.dipToPx(context, 15), 0);
			label.setBackgroundResource(R.drawable.label_bg_right);
			break;
		default:
			((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_VERTICAL;
			((FrameLayout.LayoutParams) lp1).leftMargin = AppUtils
					.dipToPx(context, 20);
			((FrameLayout.LayoutParams) lp1).setMargins(
					AppUtils.dipToPx(context, 15), 0,
					AppUtils.dipToPx(context, 8), 0);
			label.setBackgroundResource(R.drawable.label_bg_left);
			break;
		}

	}

	/**
	 * Fixed sizes used by addTagAtCenter for placement, not the measured size.
	 */
	public static int getViewHeight() {
		return 50;
	}

	public static int getViewWidth() {
		return 80;
	}

	/**
	 * Views must be found before updateLayoutForSide and setIconByType use them, and the
	 * animations loaded before startFlash.
	 */
	protected void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_picture_tag_view, this, true);
		container = (FrameLayout) this.findViewById(R.id.picture_tag_layout);
		label = (TextView) this.findViewById(R.id.picture_tag_text);
		firstMarker = (ImageView) this.findViewById(R.id.picture_tag_first_ok);
		secondMarker = (ImageView) this
				.findViewById(R.id.picture_tag_second_ok);
		iconView = (ImageView) this.findViewById(R.id.picture_tag_icon);

		updateLayoutForSide();
		setIconByType();
		pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
		// Same resource as pulseAnim, but a separate instance, so each holds its own listener.
		bounceAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
		flashAnim = AnimationUtils.loadAnimation(context, R.anim.flash);

		startFlash(iconView);
	}

	public final void startFlash(final ImageView view) {
		flashAnim.setAnimationListener(new FlashAnimListener(this, view));
		view.clearAnimation();
		view.startAnimation(flashAnim);
	}

	/**
	 * Any side other than 0 becomes 0, e.g. 2 goes to 0, not 1.
	 */
	public void toggleSide() {
		if (side == 0) {
			side = 1;
		} else {
			side = 0;
		}
		updateLayoutForSide();
	}

	public final void startPulse(final ImageView view) {
		pulseAnim.setAnimationListener(new PulseAnimListener(this, view));
		view.clearAnimation();
		view.startAnimation(pulseAnim);
	}

	/**
	 * Types 1, 2 and 3 pick distinct drawables; any other value uses the type 2 drawable.
	 */
	protected final void setIconByType() {
		switch (iconType) {
		case 1:
			iconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble_template_tiaozhuanicon));
			break;
		case 2:
			iconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble_template_location));
			break;
		case 3:
			iconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble_template_write));
			break;
		default:
			iconView.setImageDrawable(getResources().getDrawable(
					R.drawable.bubble_template_location));
			break;
		}
	}

	public final void startBounce(final ImageView view) {
		bounceAnim.setAnimationListener(new BounceAnimListener(this, view));
		view.clearAnimation();
		view.startAnimation(bounceAnim);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
