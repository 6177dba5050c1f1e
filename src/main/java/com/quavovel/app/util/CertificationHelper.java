/*
 * Gates actions on the user's certification state held in UserInfo. It shows a prompt dialog or a
 * toast when the user may not proceed. The dialog's buttons are wired to OpenCertificationListener
 * and DismissDialogListener.
 */
package com.quavovel.app.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.view.WrapContentDialog;
import com.quavovel.app.quavovelApplication;

public class CertificationHelper {

	/**
	 * Returns true when it has handled the case by showing the dialog (not certified and not
	 * pending) or the pending toast, so the caller should stop. It returns false only when
	 * certified and not pending.
	 */
	public static boolean checkCertification(Context context)
	  {
	    if ((!UserInfo.getInstance().passportCertified) && (!UserInfo.getInstance().certifiedPending))
	      showCertificationDialog(context);
	    else if (UserInfo.getInstance().certifiedPending)
	      quavovelApplication.showToast("已提交认证，请耐心等待审核");
	    else
	      return false;
	    return true;
	  }
	
	/**
	 * Returns true after showing the dialog when the user lacks write rights; otherwise returns
	 * false.
	 */
	public static boolean checkIdentity(Context context) {
		if(!UserInfo.getInstance().canWrite){
			showCertificationDialog(context);
			return true;
		}
		return false;
	}

	/**
	 * The title is hidden and the message is rendered from HTML. text2 dismisses the dialog and
	 * opens CertificationActivity; text0 only dismisses it.
	 */
	private static Dialog showCertificationDialog(Context context) {
		String msg = context.getResources().getString(R.string.certification_message);
		WrapContentDialog dialog = new WrapContentDialog(context,R.layout.dialog_confirm,R.style.WrapContentDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTouchCancelable(true);
		dialog.setCancelable(true);
		TextView tv0 = (TextView)dialog.findViewById(R.id.dialog_title);
		TextView tv1 = (TextView)dialog.findViewById(R.id.text1);
		TextView tv2 = (TextView)dialog.findViewById(R.id.text2);
		tv0.setVisibility(View.GONE);
		tv1.setText(Html.fromHtml(msg));
		tv2.setText("去认证");
		dialog.findViewById(R.id.text2).setOnClickListener(new OpenCertificationListener(dialog,context));
		dialog.findViewById(R.id.text0).setOnClickListener(new DismissDialogListener(dialog));
		dialog.show();
		return dialog;
	}
}
