/*
 * Handles the profile response for the certification screen. The superclass handles the response
 * first, and then the screen is put into one of two locked states. If the response carries a
 * passport image, the submission is treated as already made: the image is shown and the inputs are
 * locked. Otherwise, if real name, mobile and hospital are all present, the info panel replaces
 * the upload panel and is filled in read-only. With neither, the form is left as it was.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.view.View;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserProfileHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CertificationInfoHandler extends UserProfileHandler {

	/**
	 * Activity whose widget fields are changed directly on success.
	 */
	final CertificationActivity certificationActivity;
	
	CertificationInfoHandler(CertificationActivity certificationActivity,
			UserDataManager userDataManager) {
		super(userDataManager);
		this.certificationActivity = certificationActivity;
	}
	
	/**
	 * Both failure overloads only delegate to the superclass, so a failed request leaves the form
	 * unchanged.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseResult) {
		// Superclass handling runs first, before any widget here is touched.
		super.onSuccess(statusCode, headers, responseResult);
		
		try {
			// 如果用户已经提交过审核
			if(responseResult.has("passportimg")) {
				// Submitted state: the button is disabled with the under-review text, the hint is
				// hidden and the passport input is locked.
				certificationActivity.submitButton.setEnabled(false);
				certificationActivity.submitButton.setText("正在审核中");
				certificationActivity.submitButton.setBackgroundColor(certificationActivity.getResources().getColor(R.color.submit_bg));
				certificationActivity.hintView.setVisibility(View.GONE);
				certificationActivity.passportInput.setEnabled(false);
				
				// The image URL is read only after the widgets are locked, so a JSONException here
				// still leaves them locked; the load listener receives this handler.
				ImageLoader.getInstance().displayImage(responseResult.getString("passportimg"), certificationActivity.passportImage, new PosterLoadListener(this));
			}else {
				
				// 如果已有用户的真实资料，显示出来
				if(responseResult.has("realname") && responseResult.has("mobile") && responseResult.has("hospital")) {
					// Reached only when all three keys exist, so the getString calls below cannot
					// fail on a missing key.
					certificationActivity.uploadLayout.setVisibility(View.GONE);
					certificationActivity.infoLayout.setVisibility(View.VISIBLE);
					
					certificationActivity.submitButton.setText("正在审核中");
					certificationActivity.submitButton.setBackgroundColor(certificationActivity.getResources().getColor(R.color.submit_bg));
					
					certificationActivity.nameInput.setText(responseResult.getString("realname"));
					certificationActivity.hospitalInput.setText(responseResult.getString("hospital"));
					certificationActivity.mobileInput.setText(responseResult.getString("mobile"));
					
					certificationActivity.nameInput.setEnabled(false);
					certificationActivity.hospitalInput.setEnabled(false);
					certificationActivity.mobileInput.setEnabled(false);
					certificationActivity.submitButton.setEnabled(false);
				}
				
			}
			
		} catch (JSONException e) {
			// A parse failure is only logged; any widget changes made before it stay in place.
			e.printStackTrace();
		}
	}
	
}
