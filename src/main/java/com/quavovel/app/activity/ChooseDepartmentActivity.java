package com.quavovel.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseDepartmentActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968582);
        initViews();
    }

    private void initViews() {
        titleView = (TextView)findViewById(2131361819);
        listContainer = (LinearLayout)findViewById(2131361880);
        if(getIntent().hasExtra("ismore"))
            ismore = getIntent().getBooleanExtra("ismore", false);
        if(getIntent().hasExtra("title"))
        {
            titleView.setText(getIntent().getStringExtra("title"));
            fillDefaultSections();
        } else
        {
            loadDepartments();
        }
        mEnsureView = (TextView)findViewById(2131361847);
        mEnsureView.setOnClickListener(new DepartmentConfirmListener(this));
    }

    void addSection(List list, boolean flag, String s)
    {
        View linearlayout = getLayoutInflater().inflate(2130968712, null);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams.setMargins(0, 0, 0, AppUtils.dipToPx(this, 30F));
        linearlayout.setLayoutParams(layoutparams);
        LinearLayout linearlayout1 = (LinearLayout)linearlayout.findViewById(2131362494);
        LinearLayout linearlayout2 = (LinearLayout)linearlayout.findViewById(2131362495);
        LinearLayout linearlayout3 = (LinearLayout)linearlayout.findViewById(2131362215);
        ((LinearLayout)linearlayout.findViewById(2131361797)).setOnClickListener(new ToggleVisibilityListener(this, linearlayout3));
        ((TextView)linearlayout.findViewById(2131361901)).setText(s);
        addItems(list, linearlayout1, linearlayout2);
        if(!flag)
            linearlayout3.setVisibility(8);
        listContainer.addView(linearlayout);
    }

    private void fillDefaultSections() {
        String source[] = {""};
        String s = "";
        for(int i = 0; i < 5; i++) {
            switch(i) {
                case 0:
                    source = (new String[] {
                        "", "", "", "", ""
                    });
                    s = "";
                    break;

                case 1:
                    source = (new String[] {
                        "", "", "", "", ""
                    });
                    s = "";
                    break;

                case 2:
                    source = (new String[] {
                        "", "", "", ""
                    });
                    s = "";
                    break;

                case 3:
                    source = (new String[] {
                        "", "", "", "", ""
                    });
                    s = "";
                    break;

                case 4:
                    source = (new String[] {
                        "", "", "", ""
                    });
                    s = "";
                    break;

                default:
                    break;
            }
            addSection(Arrays.asList(source), true, s);
        }

    }

    private void loadDepartments() {
        ToolsApi.getRoomCodes(new DepartmentResponseHandler(this));
    }

    void addItems(List list, LinearLayout firstColumn, LinearLayout secondColumn)
    {
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.topMargin = 10;
        for(int i = 0; i < list.size(); i++)
        {
            TextView textview = new TextView(this);
            textview.setLayoutParams(layoutparams);
            textview.setPadding(70, 10, 10, 10);
            textview.setText((CharSequence)list.get(i));
            textview.setSingleLine();
            textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textview.setTextColor(getResources().getColor(2131296300));
            textview.setBackgroundResource(2130837563);
            textview.setOnClickListener(new DepartmentItemClickListener(this, textview));
            // items alternate between the two columns
            if(i % 2 == 0)
                firstColumn.addView(textview);
            else
                secondColumn.addView(textview);
        }
    }


    LinearLayout listContainer;
    TextView mEnsureView;
    ArrayList selectedList = new ArrayList<>();
    String department = "";
    boolean ismore;
    TextView titleView;
    TextView infoView;
}
