/*
 * One screen serves four edit modes, chosen by the "type" extra. Mode 0 is a notification on/off
 * switch, 1 is feedback, 2 is the signature and 3 is the profile. initViews binds views and
 * listeners, applyEditType shows the parts the mode needs, and a getUser request is sent with an
 * EditInfoSignatureHandler. submitEdit sends modes 2 and 3 through updateUser and mode 1 through
 * IssueApi. Mode 0 changes only through SwitchPush.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.api.ApiClient;
import com.quavovel.app.api.IssueApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.view.DialogHelper;

import java.util.Objects;

public class EditeinfoActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new EditInfoCancelListener(this));
        titleView = (TextView)findViewById(R.id.title);
        confirmView = (TextView)findViewById(R.id.right);
        confirmView.setOnClickListener(new EditInfoSubmitListener(this));
        mPushButton = (ImageView)findViewById(R.id.notify_button);
        mPushButton.setOnClickListener(new EditInfoSaveListener(this));
        editLayout = (LinearLayout)findViewById(R.id.notify);
        infoEditText = (EditText)findViewById(R.id.feedbacket1);
        // Both fields share one TextWatcher, so it fires on edits in either field.
        infoEditText.addTextChangedListener(mTextWatcher);
        nameEditText = (EditText)findViewById(R.id.feedbacket2);
        nameEditText.addTextChangedListener(mTextWatcher);
        layout = (LinearLayout)findViewById(R.id.feedback);
        // A missing extra gives 0, the notification mode.
        editType = getIntent().getIntExtra("type", 0);
        // The dialog is created before any request is sent, so updateUser can show it.
        progressDialog = DialogHelper.createProgressDialog(this, "");
        applyEditType();
        // requireNonNull throws NullPointerException right here if UserDataManager.getInstance
        // returns null, rather than later inside the handler.
        UserApi.getUser(this, UserInfo.getInstance().userId, new EditInfoSignatureHandler(this, Objects.requireNonNull(UserDataManager.getInstance(this))));
    }

    void applyEditType() {
        switch(editType) {

        case 0: // '\0'
            layout.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
            titleView.setText("");
            // isNotify defaults to true when it was never stored. isPush mirrors the stored value
            // so that SwitchPush knows which way to flip.
            isPush = PreferenceStore.getBooleanOrDefault("isNotify", true);
            if(isPush)
                mPushButton.setImageResource(R.drawable.on);
            else
                mPushButton.setImageResource(R.drawable.off);
            break;

//feed back
        case 1: // '\001'
            titleView.setText("");
            confirmView.setText("");
            editLayout.setVisibility(View.GONE);
            break;

//get sig
        case 2: // '\002'
            titleView.setText("");
            editLayout.setVisibility(View.GONE);
            nameEditText.setVisibility(View.GONE);
            // The hint shows the current signature, or a fallback when the signature is null or
            // empty.
            if(UserInfo.getInstance().signature == null || UserInfo.getInstance().signature.isEmpty())
                infoEditText.setHint("");
            else
                infoEditText.setHint(UserInfo.getInstance().signature);
            break;

//get individual
        case 3: // '\003'
            titleView.setText("");
            editLayout.setVisibility(View.GONE);
            nameEditText.setVisibility(View.GONE);
            // Same rule as the signature case: a null or empty profile gets the fallback hint.
            if(UserInfo.getInstance().profile == null || UserInfo.getInstance().profile.isEmpty())
                infoEditText.setHint("");
            else
                infoEditText.setHint(UserInfo.getInstance().profile);
            break;

        default:
            break;

        }
    }

    /**
     * The dialog is shown only if it is not already up, so repeated submits do not stack dialogs.
     * The base params come from ApiClient.createParams, one key/value pair is added, and the
     * update is sent for the current userId.
     */
    private void updateUser(String key, Object value)
    {
        if(!progressDialog.isShowing())
            progressDialog.show();
        com.loopj.android.http.RequestParams params = ApiClient.createParams(this);
        params.put(key, value);
        UserApi.updateUser(this, UserInfo.getInstance().userId, params, new EditInfoUpdateHandler(this));
    }

    /**
     * Mode 0 falls through to default and sends nothing. The signature is sent as a plain string,
     * but the profile is wrapped in a one-element String array.
     */
    final void submitEdit()
    {
        switch(editType)
        {
        default:
            break;

        case 2: // '\002'
            updateUser("signature", infoEditText.getText().toString());
            break;

        case 3: // '\003'
            updateUser("profile", new String[] {
                
                infoEditText.getText().toString()
            });
            break;

        case 1: // '\001'
            // Feedback is sent with the fixed category "2", the typed text and the current userId.
            IssueApi.reportIssue(EditeinfoActivity.this, "2", infoEditText.getText().toString(), "", UserInfo.getInstance().userId, new EditInfoFeedbackHandler(this));
            break;
        }
    }

    /**
     * The icon and the stored preference are updated for the new state before isPush flips, so
     * isPush always matches the last stored isNotify value.
     */
    final void SwitchPush()
    {
        if(isPush)
        {
            mPushButton.setImageResource(R.drawable.off);
            PreferenceStore.putBoolean("isNotify", false);
            cn.jpush.android.api.d.c(this);
        } else
        {
            mPushButton.setImageResource(R.drawable.on);
            PreferenceStore.putBoolean("isNotify", true);
            cn.jpush.android.api.d.b(this);
        }
        isPush = !isPush;
    }


    Dialog progressDialog;
    LinearLayout layout;
    boolean isPush;
    int editType;
    EditText infoEditText;
    EditText nameEditText;
    LinearLayout editLayout;
    ImageView mPushButton;
    TextView confirmView;
    ImageView backButton;
    /**
     * The watcher is created at field initialisation, before initViews attaches it to both fields.
     */
    TextWatcher mTextWatcher = new EditInfoTextWatcher(this);
    TextView titleView;

}
