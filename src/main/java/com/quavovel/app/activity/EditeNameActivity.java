package com.quavovel.app.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.app.base.BaseActivity;

public class EditeNameActivity extends BaseActivity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968589);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(2131361818);
        backButton.setOnClickListener(new EditNameCancelListener(this));
        titleView = (TextView)findViewById(2131361819);
        titleView.setText(getIntent().getStringExtra("title"));
        confirmButton = (TextView)findViewById(2131361919);
        nameInput = (EditText)findViewById(2131361920);
        confirmButton.setOnClickListener(new EditNameConfirmListener(this));
    }

    ImageView backButton;
    TextView confirmButton;
    EditText nameInput;
    TextView titleView;
}
