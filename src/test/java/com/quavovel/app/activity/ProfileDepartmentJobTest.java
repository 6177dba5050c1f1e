/*
 * Checks ChooseDepartmentActivity opened two ways: from MydetailActivity's department row, where
 * one choice is kept, and with the "ismore" extra, where several are. It also checks
 * DepartmentsActivity filtered by the "query" extra, including after the activity is recreated.
 * find walks the view tree depth first for a clickable TextView with the exact text, and tap waits
 * until such a view exists before clicking it. The single choice comes back as "text" and is saved
 * as the user's "room"; several come back as "rooms".
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.returnResult;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.model.Owner;
import com.quavovel.app.quavovelApplication;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Choosing departments (ChooseDepartmentActivity) and a department's posts (DepartmentsActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileDepartmentJobTest {
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000051", "张医生", true);
        signIn(me, true);
    }

    /** The text view a user can tap under the view with the text, or null. */
    static TextView find(View v, String text) {
        // Requiring click listeners skips labels that merely show the same text. Children are
        // searched in order, so the first match in depth-first order wins.
        if (v instanceof TextView && v.hasOnClickListeners() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static void tap(Activity a, String text) throws Exception {
        // The wait allows for departments that appear only after a load. The view is then looked
        // up again and clicked.
        idleUntil(() -> find(a.findViewById(R.id.container), text) != null);
        find(a.findViewById(R.id.container), text).performClick();
    }

    @Test
    public void chooseOneDepartmentForMyProfile() throws Exception {
        MydetailActivity detail = jobs.open(MydetailActivity.class, new Intent(quavovelApplication.getInstance(), MydetailActivity.class));
        detail.findViewById(R.id.mydetail_department_row).performClick();
        ChooseDepartmentActivity choose = jobs.next(detail, ChooseDepartmentActivity.class);
        tap(choose, "呼吸内科");
        tap(choose, "骨科");
        choose.findViewById(R.id.next).performClick();
        // In single mode only the last tap counts, so two taps yield "骨科".
        assertEquals("骨科", shadowOf(choose).getResultIntent().getStringExtra("text"));
        // Once the result is handed back, detail shows the new department and the server stores it
        // as the user's room.
        returnResult(detail, choose);
        toast("更新成功");
        assertEquals("骨科", ((TextView) detail.findViewById(R.id.mydetail_department_text)).getText().toString());
        assertEquals("骨科", jobs.userOnServer(me).getString("room"));
    }

    @Test
    public void chooseSeveralDepartmentsForAPost() throws Exception {
        Intent intent = new Intent(quavovelApplication.getInstance(), ChooseDepartmentActivity.class);
        intent.putExtra("ismore", true);
        ChooseDepartmentActivity choose = jobs.open(ChooseDepartmentActivity.class, intent);
        tap(choose, "眼科");
        tap(choose, "儿科");
        tap(choose, "眼科");
        tap(choose, "皮肤科");
        choose.findViewById(R.id.next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Tapping "眼科" a second time drops it, so the result lists the two others in the order
        // they were tapped.
        assertEquals(List.of("儿科", "皮肤科"), shadowOf(choose).getResultIntent().getStringArrayListExtra("rooms"));
    }

    @Test
    public void departmentPageShowsThatDepartmentsPostsAlsoWhenMadeAgainOnRotation() throws Exception {
        JSONObject other = jobs.newUser("13900000052", "李医生", true);
        jobs.newPost(other, "heart post", 1);
        // Only the second post is given "骨科"; the first gets no department argument and must not
        // appear.
        jobs.newPost(other, "bone post", 1, "骨科");
        Intent intent = new Intent(quavovelApplication.getInstance(), DepartmentsActivity.class);
        intent.putExtra("query", "骨科");
        ActivityController<DepartmentsActivity> page = jobs.openController(DepartmentsActivity.class, intent);
        for (int made = 0; made < 2; made++) {
            // The same checks run on the first instance and then on the one made by recreate.
            if (made == 1) page.recreate();
            ListView list = page.get().findViewById(R.id.listview);
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            // Settling after the first rows arrive gives any late or duplicate reply time to land
            // before the count is checked.
            jobs.settleRequests();
            // The container must still hold exactly one child after recreate, just as it did
            // before.
            assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.fragment)).getChildCount());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("bone post", ((Owner) list.getAdapter().getItem(0)).title);
        }
    }
}
