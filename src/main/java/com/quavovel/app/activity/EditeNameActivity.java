/*
 * Shows a single-field name editor whose title comes from the "title" extra. The back button goes
 * to EditNameCancelListener and the confirm button to EditNameConfirmListener, and both receive
 * this activity so they can read nameInput. initViews must run after setContentView, because it
 * looks up views in that layout.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.app.base.BaseActivity;

public class EditeNameActivity extends BaseActivity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new EditNameCancelListener(this));
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("title"));
        confirmButton = (TextView)findViewById(R.id.finish);
        nameInput = (EditText)findViewById(R.id.et);
        confirmButton.setOnClickListener(new EditNameConfirmListener(this));
    }

    ImageView backButton;
    TextView confirmButton;
    EditText nameInput;
    TextView titleView;
}
