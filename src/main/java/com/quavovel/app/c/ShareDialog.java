/*
 * A bottom-anchored share sheet. The constructor stores its options, sizes the window and wires
 * the views. A platform icon tap hands the shared listener to ShareUtils, which shares with the
 * parameters it stored before the dialog was shown. The three option icons call the caller's
 * ShareDialogListener instead. Every click, cancel included, ends by dismissing the dialog.
 */
package com.quavovel.app.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.quavovel.app.R;
import com.quavovel.app.util.AnimationHelper;

import java.util.ArrayList;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {
  private Context context;
  private ShareDialogListener listener;
  private LinearLayout container;
  /**
   * Rows in top-to-bottom order; the list index of each row is what startEntranceAnimations passes
   * to the animation, so the order in which rows are added matters.
   */
  private ArrayList<LinearLayout> animatedRows = new ArrayList<LinearLayout>();
  private TextView cancelButton;
  private ImageView wechatMomentsIcon;
  private TextView wechatMomentsLabel;
  private boolean hideContainer;
  private ImageView wechatIcon;
  private TextView wechatLabel;
  private ImageView qqIcon;
  private TextView qqLabel;
  private ImageView qzoneIcon;
  private TextView qzoneLabel;
  private ImageView weiboIcon;
  private TextView weiboLabel;
  private ImageView option1Icon;
  private TextView option1Label;
  private ImageView option3Icon;
  private TextView option3Label;
  private ImageView option2Icon;
  private TextView option2Label;
  /**
   * When true, row 8 stays and row 7 is hidden, and when false the reverse. initViews reads this
   * field, so the constructor assigns it before calling initViews.
   */
  private boolean showLastRow;
  
  /**
   * listener may be null; the option icons then only dismiss the dialog.
   */
  public ShareDialog(Context context, boolean showLastRow, ShareDialogListener listener) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.listener = listener;
    this.showLastRow = showLastRow;
    // The layout must be set before initViews, because every findViewById there searches this
    // content.
    this.setContentView(R.layout.share_dialog);
    Window window = getWindow();
    // The window is full width, as tall as its content, pinned to the bottom, with a light 0.1 dim
    // behind it.
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    wlp.gravity = Gravity.BOTTOM;
    wlp.dimAmount = 0.1f;

    window.setWindowAnimations(R.style.share_dialog_container);
    initViews();
  }

  /**
   * Looks up all views, hides one of the last two rows, and makes this dialog the click listener
   * for the cancel button and the eight icons, then starts the row animations. Labels get no
   * listener, so only icons react to taps.
   */
  private void initViews() {
    container = (LinearLayout) findViewById(R.id.container);
    wechatMomentsIcon = (ImageView) findViewById(R.id.wechat_moments_icon);
    wechatMomentsLabel = (TextView) findViewById(R.id.wechat_moments_label);
    wechatIcon = (ImageView) findViewById(R.id.wechat_icon);
    wechatLabel = (TextView) findViewById(R.id.wechat_label);
    qqIcon = (ImageView) findViewById(R.id.qq_icon);
    qqLabel = (TextView) findViewById(R.id.qq_label);
    qzoneIcon = (ImageView) findViewById(R.id.qzone_icon);
    qzoneLabel = (TextView) findViewById(R.id.qzone_label);
    weiboIcon = (ImageView) findViewById(R.id.weibo_icon);
    weiboLabel = (TextView) findViewById(R.id.weibo_label);
    option1Icon = (ImageView) findViewById(R.id.option1_icon);
    option1Label = (TextView) findViewById(R.id.option1_label);
    option2Icon = (ImageView) findViewById(R.id.option2_icon);
    option2Label = (TextView) findViewById(R.id.option2_label);
    option3Icon = (ImageView) findViewById(R.id.option3_icon);
    option3Label = (TextView) findViewById(R.id.option3_label);
    cancelButton = (TextView) findViewById(R.id.cancel_button);
    // 只显示最后两行中的一行
    if(!showLastRow){
      findViewById(R.id.share_dialog_row8).setVisibility(View.GONE);
    }else{
      findViewById(R.id.share_dialog_row7).setVisibility(View.GONE);
    } 
    if (hideContainer) {
      container.setVisibility(View.GONE);
    }

    cancelButton.setOnClickListener(this);

    wechatIcon.setOnClickListener(this);
    wechatMomentsIcon.setOnClickListener(this);
    qqIcon.setOnClickListener(this);
    qzoneIcon.setOnClickListener(this);
    weiboIcon.setOnClickListener(this);
    option1Icon.setOnClickListener(this);
    option2Icon.setOnClickListener(this);
    option3Icon.setOnClickListener(this);

    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row1));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row2));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row3));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row4));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row5));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row6));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row7));
    animatedRows.add((LinearLayout) findViewById(R.id.share_dialog_row8));
    startEntranceAnimations();
  }
  
  /**
   * Each row gets its own animation from AnimationHelper.createSlideInAnimation with its index and
   * 800L. For example, row1 gets index 0 and row8 gets index 7.
   */
  private void startEntranceAnimations() {
    for (int i = 0; i < animatedRows.size(); i++) {
      animatedRows.get(i).startAnimation(
          AnimationHelper.createSlideInAnimation(context, i, 800L));
    }
  }
  
  @Override
  public void dismiss() {
    super.dismiss();
  }
  
  /**
   * A single static callback shared by every dialog; ShareActionListener posts each result message
   * with it so the text appears as a toast.
   */
  static Handler.Callback messageCallback = new MessageToastHandler();
  /**
   * A single static instance handed to the chosen platform on every share tap.
   */
  public static PlatformActionListener shareListener = new ShareActionListener();
  
  @Override
  public void onClick(View view) {
    switch(view.getId()) {
    // Cancel does nothing here; the dismiss after the switch is what closes the dialog.
    case R.id.cancel_button:
      break;
      
    // Each platform case starts a share from the parameters ShareUtils already holds, and the
    // dialog is dismissed as soon as that call returns.
    case R.id.weibo_icon:
      ShareUtils.shareToWeibo(shareListener);
      break;
      
    case R.id.qzone_icon:
      ShareUtils.shareToQzone(shareListener);
      break;
      
    case R.id.qq_icon:
      ShareUtils.shareToQq(shareListener);
      break;
      
    case R.id.wechat_icon:
      ShareUtils.shareToWechat(shareListener);
      break;
      
    case R.id.wechat_moments_icon:
      ShareUtils.shareToWechatMoments(shareListener);
      break;
      
    // The option cases call the listener only when one was given.
    case R.id.option1_icon:
      if(listener != null) listener.onOption1Click();
      break;
      
    case R.id.option3_icon:
      if(listener != null) listener.onOption3Click();
      break;
      
    case R.id.option2_icon:
      if(listener != null) listener.onOption2Click();
      break;
    }
    // This runs for every id, including ids without a case.
    dismiss();
  }

}
