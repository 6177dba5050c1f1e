/*
 * Edits pictures before they are posted: depending on the intent action it opens the camera or the
 * local album, shows the chosen AlbumManager photos as a thumbnail strip and a main image, and
 * lets the user add stickers and text tags. Stickers are kept as highlights in
 * CropHighlightManager's shared state over a drawable overlay, and text tags come back from
 * AddTagActivity through onActivityResult. On confirm, tags are saved; if any stickers exist,
 * applyEffect renders them onto the image for BitmapSaveTask, otherwise PublishActivity opens
 * directly. The images list and the children of thumbContainer share indexes, and the sticker
 * panel children share indexes with stickerResIds, and onClick depends on both.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quavovel.app.ActivityStack;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.CaptureChecker;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.widget.FilterImageView;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.customview.MyImageViewDrawableOverlay;
import com.quavovel.app.model.Counter;
import com.quavovel.app.model.TagInfo;
import com.quavovel.app.picture.PictureTagLayout;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.CropHighlightManager;
import com.quavovel.app.util.RotateBitmapProcessor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 发图编辑
public class PictrueEditActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent actions that choose the picture source in initViews; any other action, or none, opens
	 * no picker.
	 */
	public static String ACTION_CAMERA = "pictrue_edit_camera";
	public static String ACTION_LOCAL = "pictrue_edit_local";

	TextView confirmButton;
	TextView frameTab;
	TextView textTab;
	TextView filterTab;
	TextView stickerTab;
	LinearLayout addTextButton;
	LinearLayout filterPanel;
	LinearLayout stickerPanel;
	LinearLayout addPaintButton;
	LinearLayout addStickerButton;
	Bitmap currentBitmap;
	/**
	 * loadStickers adds one view per entry in order, so child i of stickerPanel shows
	 * stickerResIds[i]; onClick maps a tapped sticker back to its resource by that index.
	 */
	int[] stickerResIds = { R.drawable.draw1, R.drawable.draw2, R.drawable.draw3, R.drawable.draw4,
			R.drawable.draw5, R.drawable.draw6, R.drawable.draw7, R.drawable.draw8, R.drawable.draw9,
			R.drawable.draw10, R.drawable.draw11, R.drawable.draw12, R.drawable.draw13, R.drawable.draw14,
			R.drawable.draw15, R.drawable.draw16, R.drawable.draw17, R.drawable.draw18, R.drawable.draw19,
			R.drawable.draw20, R.drawable.draw21, R.drawable.draw22, R.drawable.draw23, R.drawable.draw24,
			R.drawable.draw25 };

	/**
	 * Kept index-aligned with thumbContainer, whose child i shows images.get(i).
	 */
	List<PhotoItem> images = new ArrayList<PhotoItem>();
	private LinearLayout thumbContainer;
	HorizontalScrollView thumbnailScroll;
	PictureTagLayout tagLayout;
	/**
	 * Set in onCreate as raw pixels (120), not converted from dp.
	 */
	int thumbSize;
	int thumbMargin;
	/**
	 * Passed as the image index to both saveAndClearTags and applyEffect when the user confirms.
	 */
	int outputKind;

	DisplayImageOptions displayOptions;

	ImageView mainImage;

	/**
	 * Clears all highlights and swaps any earlier overlay out of tagLayout, so only one overlay
	 * exists at a time. The new overlay and its drawable layer both fill the parent.
	 */
	void showOverlay(final View areaView, String path) {
		CropHighlightManager.clear();
		
		if (overlayView != null)
			tagLayout.removeView(overlayView);
		overlayView = LayoutInflater.from(PictrueEditActivity.this).inflate(
				R.layout.picture_edit_overlay, null);
		drawableOverlay = (MyImageViewDrawableOverlay) overlayView
				.findViewById(R.id.drawable_overlay);

		tagLayout.addView(overlayView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		drawableOverlay.setLayoutParams(params);
		overlayView.setLayoutParams(params);		
	}

	private MyImageViewDrawableOverlay drawableOverlay;

	/**
	 * drawableOverlay must be set by showOverlay and already measured, because Bitmap.createBitmap
	 * throws for a zero width or height. src is scaled to the overlay's size, the highlights are
	 * drawn over it, and the result goes to BitmapSaveTask with index.
	 */
	void applyEffect(Bitmap src, int index) {
		
		Bitmap overlay = Bitmap.createBitmap(drawableOverlay.getWidth(),
				drawableOverlay.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.drawBitmap(
				src,
				null,
				new RectF(0, 0, drawableOverlay.getWidth(), drawableOverlay
						.getHeight()), null);
		CropHighlightManager.drawAll(canvas, drawableOverlay);
		new BitmapSaveTask(this, index).execute(overlay);

	}

	View overlayView;

	/**
	 * Adds one square thumbnail per album item, loaded and rotated by the item's degree, and
	 * copies each item into images. It then shows the first image in mainImage and outlines the
	 * first thumbnail.
	 */
	private void loadThumbnails() {

		List<PhotoItem> items = AlbumManager.getInstance().getPhotoItems();
		if (items.size() == 0)
			finish();

		for (int i = 0; i < items.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
			lp.rightMargin = thumbMargin;
			FilterImageView im = new FilterImageView(PictrueEditActivity.this);
			im.setLayoutParams(lp);
			im.setPadding(3, 3, 3, 3);
			im.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(items.get(i).getUri(),
					new ImageViewAware(im), RotateBitmapProcessor.rotated(displayOptions, items.get(i).getDegree()), null, null);
			im.setOnClickListener(this);
			images.add(items.get(i));

			thumbContainer.addView(im, thumbContainer.getChildCount());
			AlbumManager.getInstance().setSelectedCount(images.size());
		}
		AlbumManager.getInstance().setSelectedCount(images.size());
		ImageLoader.getInstance().displayImage(images.get(0).getUri(),
				new ImageViewAware(mainImage), RotateBitmapProcessor.rotated(displayOptions, images.get(0).getDegree()),
				new PictureLoadingListener(this, 0), null);
		thumbContainer.getChildAt(0).setBackgroundResource(
				R.drawable.pic_strok);
	}

	/**
	 * Builds one padded view per sticker resource; each view reports taps to this activity's
	 * onClick.
	 */
	private void loadStickers() {
		for (int i = 0; i < stickerResIds.length; i++) {
			ImageView iv = new ImageView(PictrueEditActivity.this);
			iv.setImageResource(stickerResIds[i]);
			int padding = AppUtils.dipToPx(this, 10.0F);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			iv.setPadding(padding, padding, padding, padding);
			iv.setOnClickListener(this);
			stickerPanel.addView(iv);
		}
	}

	/**
	 * Set on every tap of the confirm button, even when no image has been added yet.
	 */
	boolean confirmed = false;

	/**
	 * Replaces the item at index only when the file exists, keeping its position. The new item
	 * stores the file URI as both its uri and its path, with its rotation read from EXIF.
	 */
	public void replaceImage(int index, String path) {
		File file = new File(path);
		if (file.exists()) {
			images.remove(index);
			Uri filePathUri = Uri.fromFile(file);
			PhotoItem temp = new PhotoItem();
			temp.setUri(filePathUri.toString());
			temp.setPath(filePathUri.toString());
			int degree = PictrueEditActivity.getExifRotation(path);
			temp.setDegree(degree);
			images.add(index, temp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_edit);
		displayOptions = ImageOptions.getOptions();
		thumbSize = 120;
		thumbMargin = 10;
		initViews();

	}

	private void initViews() {
		CropHighlightManager.clear();
		// The picker result comes back in onActivityResult. The camera uses request code 1 and
		// writes its output to getCameraPath; the local album uses request code 2.
		if (getIntent().getAction() != null) {
			if (getIntent().getAction().equals(ACTION_CAMERA)) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String picName = AlbumManager.getInstance().getCameraPath();

				File picFile = new File(picName);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				startActivityForResult(intent, 1);

			} else if (getIntent().getAction().equals(ACTION_LOCAL)) {

				Intent intent = new Intent(this, LocalAlbum.class);
				intent.putExtra("takepic", true);

				startActivityForResult(intent, 2);
			}
		}
		tagLayout = (PictureTagLayout) findViewById(R.id.pictaglayout);

		confirmButton = (TextView) findViewById(R.id.next);
		mainImage = (ImageView) findViewById(R.id.image_view);
		frameTab = (TextView) findViewById(R.id.tag);
		textTab = (TextView) findViewById(R.id.chartlet);
		filterTab = (TextView) findViewById(R.id.line_left_tv);
		stickerTab = (TextView) findViewById(R.id.line_right_tv);
		addTextButton = (LinearLayout) findViewById(R.id.l_location);
		filterPanel = (LinearLayout) findViewById(R.id.bottom_tag_view);
		stickerPanel = (LinearLayout) findViewById(R.id.bottom_chartlet_view);
		addStickerButton = (LinearLayout) findViewById(R.id.l_tag);
		addPaintButton = (LinearLayout) findViewById(R.id.l_person);
		confirmButton.setOnClickListener(this);
		thumbContainer = (LinearLayout) findViewById(R.id.post_pic_container);
		thumbnailScroll = (HorizontalScrollView) findViewById(R.id.post_scrollview);
		frameTab.setOnClickListener(this);
		textTab.setOnClickListener(this);
		addStickerButton.setOnClickListener(this);
		addTextButton.setOnClickListener(this);
		addPaintButton.setOnClickListener(this);
		// Clears tags left over from an earlier editing session before the views are used.
		TagInfo.clearTags();

		loadStickers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked. Codes 1 and 2 are the pickers. Codes 3, 4 and 5 come from
		// AddTagActivity, started by l_tag, l_location and l_person, and add a centred tag of kind
		// 2, 1 and 3.
		switch (requestCode) {
		case 1:

			String picName = AlbumManager.getInstance().getCapturePath();
			// A capture that CaptureChecker rejects closes the screen. A capture file that exists
			// is added to AlbumManager's items and marked changed before the thumbnails load.
			if (CaptureChecker.isInvalid(picName)) {

				finish();
				break;
			}
			File picFile = new File(picName);
			if (picFile.exists()) {
				Uri filePathUri = Uri.fromFile(picFile);
				PhotoItem temp = new PhotoItem();
				temp.setUri(filePathUri.toString());
				temp.setPath(filePathUri.toString());
				int degree = PictrueEditActivity.getExifRotation(picName);
				temp.setDegree(degree);
				AlbumManager.getInstance().getPhotoItems().add(temp);
				AlbumManager.getInstance().setChanged(true);
				loadThumbnails();

			} else {
				finish();
			}

			break;
		case 2:

			// Coming back from the album with nothing selected closes the editor.
			if (AlbumManager.getInstance().getPhotoItems().size() == 0) {
				finish();
				break;
			}
			AlbumManager.getInstance().setChanged(true);
			loadThumbnails();

			break;

		case 3:
			// A cancelled tag screen or an intent without "text" adds no tag.
			if (data == null)
				break;
			if(data.getStringExtra("text")==null)
				break;
			tagLayout.addTagAtCenter(data.getStringExtra("text"), 2, drawableOverlay);

			break;
		case 4:

			if (data == null)
				break;
			if(data.getStringExtra("text")==null)
				break;
			tagLayout.addTagAtCenter(data.getStringExtra("text"), 1, drawableOverlay);	

			break;
		case 5:

			if (data == null)
				break;
			if(data.getStringExtra("text")==null)
				break;
			tagLayout.addTagAtCenter(data.getStringExtra("text"), 3, drawableOverlay);	

			break;
		default:
			break;
		}

	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees. Normal, flipped or unknown orientations
	 * give 0, and an unreadable file also gives 0 after its stack trace is printed.
	 */
	public static int getExifRotation(String path) {
		int result = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				result = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				result = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				result = 90;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both tabs are reset and both panels hidden before the chosen ones are marked, so exactly one
	 * panel is visible afterwards.
	 */
	void showPanel(View tab, LinearLayout panel) {
		filterTab.setBackgroundResource(R.color.tab_normal);
		stickerTab.setBackgroundResource(R.color.tab_normal);
		tab.setBackgroundResource(R.color.tab_selected);
		filterPanel.setVisibility(View.GONE);
		stickerPanel.setVisibility(View.GONE);
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chartlet:
			showPanel(stickerTab, stickerPanel);
			break;
		case R.id.next:
			confirmed = true;
			if (images.isEmpty()) {
				Toast.makeText(this, "请至少添加一张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// The activity is pushed onto ActivityStack before the tags are saved or the next
			// screen opens.
			ActivityStack.getInstance().push(this);
			tagLayout.saveAndClearTags(outputKind);
			// With at least one sticker, the image is rendered through applyEffect; otherwise
			// PublishActivity opens at once and the highlights are cleared.
			if (CropHighlightManager.count() > 0) {
				applyEffect(currentBitmap, outputKind);
			} else {
				startActivity(new Intent(PictrueEditActivity.this,
						PublishActivity.class));
				CropHighlightManager.clear();
			}

			break;

		case R.id.l_location: {
			Intent intent = new Intent(PictrueEditActivity.this,
					AddTagActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 4);
		}

			break;

		case R.id.l_tag: {
			Intent intent = new Intent(PictrueEditActivity.this,
					AddTagActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 3);
		}
			break;

		case R.id.l_person: {

			Intent intent = new Intent(PictrueEditActivity.this,
					AddTagActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 5);

		}
			break;
		case R.id.tag:
			showPanel(filterTab, filterPanel);
			break;

		default:
			// Thumbnails are checked first, so they never reach the sticker branch. Every
			// thumbnail's background is reset, and the one tapped shows images at the same index
			// and gets the outline.
			if (v instanceof FilterImageView) {
				for (int i = 0; i < thumbContainer.getChildCount(); i++) {
					thumbContainer.getChildAt(i).setBackgroundResource(
							R.color.tab_normal);
					if (v == thumbContainer.getChildAt(i)) {

						ImageLoader.getInstance().displayImage(
								images.get(i).getUri(),
								new ImageViewAware(mainImage), RotateBitmapProcessor.rotated(displayOptions, images.get(i).getDegree()),
								new PictureLoadingListener(this, i), null);
						thumbContainer.getChildAt(i).setBackgroundResource(
								R.drawable.pic_strok);
						
					}
				}
			}
			else if (v instanceof ImageView) {
				// Any other tapped ImageView is looked up among the sticker panel children, and
				// its position picks the resource that is added as a new highlight on the overlay.
				for (int i = 0; i < stickerPanel.getChildCount(); i++) {					
					if (v == stickerPanel.getChildAt(i)) {
						final Counter counter = new Counter(
								stickerResIds[i]);
						CropHighlightManager.addHighlight(drawableOverlay,
								this, counter, new PictureEditListener(this));

					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The album selection is cleared on back, and the key then goes on to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			AlbumManager.getInstance().clearSelection();
		}
		return super.onKeyDown(keyCode, event);
	}
}
