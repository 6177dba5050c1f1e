/*
 * Shows a screen of collapsible department sections, each with a header and its entries split over
 * two columns, plus a confirm button. If the launching intent carries a "title" extra, that title
 * is shown and five built-in sections are built locally. Otherwise the room codes are requested
 * through ToolsApi, with a DepartmentResponseHandler that is given this activity. addSection
 * inflates one section and passes its entries to addItems, which makes one clickable TextView per
 * entry.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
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
        setContentView(R.layout.activity_choose_department);
        initViews();
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.title);
        listContainer = (LinearLayout)findViewById(R.id.container);
        // ismore stays false unless the intent sets it.
        if(getIntent().hasExtra("ismore"))
            ismore = getIntent().getBooleanExtra("ismore", false);
        // The "title" extra picks the local path. Without it the container stays empty until the
        // room-code request answers.
        if(getIntent().hasExtra("title"))
        {
            titleView.setText(getIntent().getStringExtra("title"));
            fillDefaultSections();
        } else
        {
            loadDepartments();
        }
        mEnsureView = (TextView)findViewById(R.id.next);
        mEnsureView.setOnClickListener(new DepartmentConfirmListener(this));
    }

    /**
     * list holds the entry labels, flag says whether the detail area starts expanded, and s is the
     * header text. Tapping the "top" header toggles that detail area through
     * ToggleVisibilityListener.
     */
    void addSection(List list, boolean flag, String s)
    {
        View linearlayout = getLayoutInflater().inflate(R.layout.department_section, null);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        // The section is wrap_content (-2) in both directions, with a 30dp bottom margin that
        // AppUtils.dipToPx converts to pixels.
        layoutparams.setMargins(0, 0, 0, AppUtils.dipToPx(this, 30F));
        linearlayout.setLayoutParams(layoutparams);
        LinearLayout linearlayout1 = (LinearLayout)linearlayout.findViewById(R.id.detail1);
        LinearLayout linearlayout2 = (LinearLayout)linearlayout.findViewById(R.id.detail2);
        LinearLayout linearlayout3 = (LinearLayout)linearlayout.findViewById(R.id.detail);
        ((LinearLayout)linearlayout.findViewById(R.id.top)).setOnClickListener(new ToggleVisibilityListener(this, linearlayout3));
        ((TextView)linearlayout.findViewById(R.id.room)).setText(s);
        // Entries are added before the visibility is set, so a collapsed section already holds its
        // rows and only needs to be shown.
        addItems(list, linearlayout1, linearlayout2);
        if(!flag)
            linearlayout3.setVisibility(View.GONE);
        // Sections are appended in call order, so the order of the addSection calls is the order
        // on screen.
        listContainer.addView(linearlayout);
    }

    /**
     * Builds five sections in a fixed order, all expanded (flag true). The switch picks the
     * entries and header for index i, and default is never reached for i from 0 to 4. Entry counts
     * are 5, 5, 4, 5 and 4. With alternating columns, a five-entry section puts three rows in the
     * first column and two in the second.
     */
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

    /**
     * One LayoutParams object (match_parent width -1, wrap_content height -2, 10px top margin) is
     * shared by every row. An empty list adds nothing.
     */
    void addItems(List list, LinearLayout firstColumn, LinearLayout secondColumn)
    {
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.topMargin = 10;
        for(int i = 0; i < list.size(); i++)
        {
            TextView textview = new TextView(this);
            textview.setLayoutParams(layoutparams);
            // The padding is in raw pixels, not dp, so the 70px indent looks narrower on dense
            // screens.
            textview.setPadding(70, 10, 10, 10);
            textview.setText((CharSequence)list.get(i));
            textview.setSingleLine();
            textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textview.setTextColor(getResources().getColor(R.color.highlight_text));
            textview.setBackgroundResource(R.drawable.bg_select_red);
            // The listener receives the row's own TextView, so it can tell which entry was tapped.
            textview.setOnClickListener(new DepartmentItemClickListener(this, textview));
            // items alternate between the two columns
            if(i % 2 == 0)
                firstColumn.addView(textview);
            else
                secondColumn.addView(textview);
        }
    }


    /**
     * Parent of every inflated section.
     */
    LinearLayout listContainer;
    TextView mEnsureView;
    ArrayList selectedList = new ArrayList<>();
    String department = "";
    boolean ismore;
    TextView titleView;
    TextView infoView;
}
