/*
 * Lays TagView children over an image at margins derived from fractional coordinates, and lets the
 * user edit them by touch while the editable flag is set. fitToImage or setHW sets imageWidth and
 * imageHeight, which addTag and setItem multiply with stored fractions; saveTags divides margins
 * by the layout's current size to turn them back into fractions. The touch handling shares
 * selectedTag and the start coordinates across events: ACTION_DOWN hit-tests, ACTION_MOVE drags,
 * and ACTION_UP treats a press in place as a side toggle, or as a delete request after a long
 * press.
 */
package com.quavovel.app.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavovel.app.R;
import com.quavovel.app.customview.MyImageViewDrawableOverlay;
import com.quavovel.app.model.TagInfo;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.quavovelApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PictureTagLayout extends RelativeLayout implements View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Tag picked by the last ACTION_DOWN hit test, or null; read by moveSelectedTag, the ACTION_UP
	 * branch and TagDeleteCallback.
	 */
	View selectedTag;
	private Context context;

	/**
	 * Leaves editable false and registers no listeners, so a layout built this way cannot be
	 * edited by touch.
	 */
	public PictureTagLayout(Context context) {
		super(context, null);
	}

	public PictureTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PictureTagLayout);
		// Attribute index 0 of the PictureTagLayout styleable is the editable flag, true when
		// absent.
		editable = a.getBoolean(0, true);
		a.recycle();
		// Must run after editable is read, since listeners are attached only when it is true;
		// later changes to editable do not attach or detach them.
		applyTouchListeners();

	}

	private void applyTouchListeners() {
		if (editable) {
			this.setOnTouchListener(this);
			this.setOnLongClickListener(this);
		}
	}

	int touchStartX = 0;
	int touchStartY = 0;
	int tagStartLeft = 0;
	int tagStartTop = 0;
	/**
	 * Pixel size that stored fractions are scaled against; 1000 until fitToImage or setHW replaces
	 * it.
	 */
	int imageHeight = 1000;
	int imageWidth = 1000;
	boolean editable;
	/**
	 * Set by onLongClick and cleared at the end of every editable ACTION_UP, so it covers only the
	 * current gesture.
	 */
	boolean isLongPressed;
	private View pendingTag;

	/**
	 * New margins are the tag's start position plus the finger's offset since ACTION_DOWN, e.g.
	 * touch x 100, tag left 40, finger at 130 gives left 70. An axis that would leave the layout
	 * keeps the tag's current position, so the tag stops at that edge while the other axis can
	 * still move.
	 */
	private void moveSelectedTag(int touchCurrentX, int touchCurrentY) {
		if (selectedTag instanceof TagView && selectedTag != null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = touchCurrentX - touchStartX
					+ tagStartLeft;
			layoutParams.topMargin = touchCurrentY - touchStartY + tagStartTop;
			if (layoutParams.leftMargin < 0
					|| (layoutParams.leftMargin + selectedTag.getWidth() > this
							.getWidth())) {
				layoutParams.leftMargin = selectedTag.getLeft();
			}
			if (layoutParams.topMargin < 0
					|| (layoutParams.topMargin + selectedTag.getHeight() > this
							.getHeight())) {
				layoutParams.topMargin = selectedTag.getTop();
			}
			selectedTag.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Scans children in index order and selects the first TagView whose bounds contain the point;
	 * left and top come from getX/getY and so include any translation, while right and bottom do
	 * not. A miss clears selectedTag and returns false.
	 */
	private boolean findTagAt(int x, int y) {
		for (int i = 0; i < this.getChildCount(); i++) {

			View child = this.getChildAt(i);
			if (child instanceof TagView) {
				int left = (int) child.getX();
				int top = (int) child.getY();
				int right = child.getRight();
				int bottom = child.getBottom();

				Rect rect = new Rect(left, top, right, bottom);

				if (rect.contains(x, y)) {
					selectedTag = child;
					selectedTag.bringToFront(); // 要移动到最上层
					return true;
				}
			}
		}

		selectedTag = null;

		return false;
	}

	/**
	 * Places a tag at fractions x and y of imageWidth and imageHeight, e.g. x 0.25 with imageWidth
	 * 800 gives leftMargin 200. It also overwrites the layout's editable flag, which onTouch
	 * checks, so adding a non-editable tag turns off touch editing for the whole layout.
	 */
	public void addTag(double x, double y, String lab, int type, int dir,
			boolean editable) {
		this.editable = editable;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TagView tv = new TagView(this.getContext(), dir, lab, type, editable);
		layoutParams.leftMargin = (int) (imageWidth * x);
		layoutParams.topMargin = (int) (imageHeight * y);

		this.addView(tv, layoutParams);
	}

	/**
	 * Turns each TagView's margins back into fractions of the layout's current width and height
	 * and passes them, with text, icon type and side, to TagInfo.saveTags under index. Nothing is
	 * passed when there are no children; children without any TagView give an empty list. A width
	 * or height of 0 gives Infinity or NaN rather than an exception.
	 */
	public void saveTags(int index) {

		if (this.getChildCount() != 0) {
			List<TagInfo> list = new ArrayList<TagInfo>();
			for (int i = 0; i < this.getChildCount(); i++) {
				if (this.getChildAt(i) instanceof TagView) {
					TagInfo tag = new TagInfo();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this
							.getChildAt(i).getLayoutParams();
					TagView tv = (TagView) this.getChildAt(i);
					tag.x = layoutParams.leftMargin
							/ (this.getWidth() * 1d);
					tag.y = layoutParams.topMargin
							/ (this.getHeight() * 1d);
					tag.text = tv.label.getText().toString();
					tag.type = tv.iconType;
					tag.direction = tv.side;
					list.add(tag);
				}
			}
			TagInfo.saveTags(index, list);
		}

	}

	/**
	 * Sizes the layout to the largest box with the image's aspect ratio that fits in view, and
	 * records it as imageWidth and imageHeight for addTag. Only the image bounds are decoded. Any
	 * exception, such as a null url, leaves both sizes at 0.
	 */
	public void fitToImage(View view, String url, Context context) {
		this.context = context;
		float f1 = (float) view.getHeight();
		float f2 = (float) view.getWidth();
		float h = 0;
		float w = 0;
		try {
			// A plain file path (the browser's disk cache, on any storage) is read as it is.
			if (!url.startsWith("/")) {
				if (url.startsWith("file://")) {
					url = url.substring(7);
				} else {
					// Any other URI string is resolved to a file path through
					// AppUtils.getDataColumnPath.
					url = AppUtils.getDataColumnPath(context,
							Uri.parse(url));
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 1;// 设置为默认为1--加载原始大小
			BitmapFactory.decodeFile(url, opts);
			opts.inJustDecodeBounds = false;
			float f3 = (float) opts.outWidth;
			float f4 = (float) opts.outHeight;
			// Compares the height-to-width ratios: a relatively taller view lets the width fill.
			// Example: view 1080 wide by 1920 high and image 1000 by 500 give 1.78 > 0.5, so w
			// 1080 and h 540; otherwise the height fills and the width is scaled the same way.
			if (f1 / f2 - f4 / f3 > 0) {
				w = f2;
				h = (int) (f2 / f3 * f4); // 宽度已经满屏
			} else {
				w = (int) (f1 / f4 * f3);
				h = f1; // 高度已经满屏
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so the layout must already have LayoutParams; they are changed in
		// place.
		ViewGroup.LayoutParams la = this.getLayoutParams();
		la.height = (int) h;
		imageHeight = (int) h;
		la.width = (int) w;
		imageWidth = (int) w;
	}

	/**
	 * Adds an editable, side-0 tag with its left margin at half the width minus
	 * TagView.getViewWidth() and its top at the vertical middle, e.g. 600 by 400 gives left 220,
	 * top 200. Only the top is clamped so that the top plus TagView.getViewHeight() stays inside.
	 */
	public void addTagAtCenter(String text, int icon, MyImageViewDrawableOverlay overlay) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		float centerW = (float) ((float) ((float) this.getWidth() * 0.5) - (float) (TagView
				.getViewWidth()));
		float centerH = (float) ((float) this.getHeight() * 0.5);

		layoutParams.leftMargin = (int) centerW;
		TagView tv = new TagView(this.getContext(), 0, text, icon, true);
		layoutParams.topMargin = (int) centerH;
		if (layoutParams.topMargin < 0) {
			layoutParams.topMargin = 0;
		} else {
			if (layoutParams.topMargin + TagView.getViewHeight() > this.getHeight()) {
				layoutParams.topMargin = this.getHeight() - TagView.getViewHeight();
			}
		}
		this.addView(tv, layoutParams);
		overlay.addTagView(tv);
		tv.setOnTouchListener(new TagDragListener(this, overlay, tv));
	}

	/**
	 * Applies to every child, not only TagViews.
	 */
	public void setTagsHidden(boolean flag) {
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			if (flag) {
				child.setVisibility(View.GONE);
			} else {
				child.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Saves first, because saveTags reads positions from the tags still attached; non-TagView
	 * children stay.
	 */
	public void saveAndClearTags(int index) {
		saveTags(index);
		// 倒序遍历，移除子视图时不会跳过下一个
		for (int i = this.getChildCount() - 1; i >= 0; i--)
			if (this.getChildAt(i) instanceof TagView) {
				this.removeView(this.getChildAt(i));
			}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onLongClick(View v) {

		isLongPressed = true;
		return false;
	}

	/**
	 * Returns false for every action so the layout's own touch handling still runs, and that
	 * handling is what detects long presses and calls onLongClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (editable) {
				selectedTag = null;
				if (pendingTag != null)
					pendingTag = null;
				touchStartX = (int) event.getX();
				touchStartY = (int) event.getY();
				// Start positions are recorded only on a hit; after a miss selectedTag is null and
				// moves are ignored.
				if (findTagAt(touchStartX, touchStartY)) {
					tagStartLeft = selectedTag.getLeft();
					tagStartTop = selectedTag.getTop();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (editable) {
				int upX = (int) event.getX();
				int upY = (int) event.getY();
				// A release within 4 pixels of the down point on both axes counts as a press in
				// place; anything farther leaves the tag where the drag put it.
				if (selectedTag != null && Math.abs(upX - touchStartX) < 5
						&& Math.abs(upY - touchStartY) < 5) {
					if (!isLongPressed) {
						pendingTag = selectedTag;
						// 单击时切换标签朝向
						((TagView) selectedTag).toggleSide();
					} else {
						if (isLongPressed && selectedTag != null) {
							if (isLongPressed) {
								// The callback removes selectedTag as it stands when the user
								// confirms.
								DialogHelper.createConfirmDialog(context != null ? context : getContext(),
										true, null, "是否删除标签？",
										true, new TagDeleteCallback(this, new DialogHelper()));
							}

						}
					}
				}

				isLongPressed = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (editable) {
				int moveX = (int) event.getX();
				int moveY = (int) event.getY();
				moveSelectedTag(moveX, moveY);
			}

			break;
		}

		return false;
	}

	/**
	 * Gives the layout a fixed size, 300 dp high by the screen width, and uses it as the scale for
	 * stored fractions instead of fitting an image.
	 */
	public void setHW(Context context) {
		ViewGroup.LayoutParams p = this.getLayoutParams();
		int height = AppUtils.dipToPx(context, 300);
		p.height = height;
		imageHeight = height;
		int width = quavovelApplication.instance.getScreenWidth();
		p.width = width;
		imageWidth = width;
	}

	/**
	 * Rebuilds the tags stored under id through addTag, scaled by the current imageWidth and
	 * imageHeight, which stay 1000 unless fitToImage or setHW ran first. Each tag is added as
	 * editable, which also sets the layout's flag to true.
	 */
	public void setItem(int id) {
		List<TagInfo> tagInfos = TagInfo.getTags(id);
		if (tagInfos == null || tagInfos.size()==0) {
			//并无标签
			return;
		}
		for (int i = 0; i < tagInfos.size(); i++) {
			TagInfo t1 = tagInfos.get(i);
			addTag(t1.x, t1.y, t1.text,t1.type,t1.direction,true);
		}
	}
}
