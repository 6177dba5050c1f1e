/*
 * Covers two screens. The first is MainActivity, whose three tabs, ViewPager and indicator bar
 * must stay in step whether the change comes from a tab click, a page jump or a drag. The second
 * is AddKeywords, started for a result from PublishActivity; a suggestion picked there comes back
 * as a tag on the post. setUp signs in and logs into chat before any screen is built.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.AddKeywords;
import com.quavovel.app.activity.MainActivity;
import com.quavovel.app.activity.PublishActivity;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.quavovelApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The three-page main screen and the keyword screen, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class Screens1PagesScreenTest {
    @Rule public final JobFixture backend = new JobFixture(false);

    @Before
    public void signIn() throws Exception {
        JobFixture.signIn(backend.newQQUser("Dr Main"), false);
        chatLogin(backend.newQQUser("Dr Main"));
    }

    @Test
    public void tabsAndPagesFollowEachOther() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        TextView home = (TextView) main.findViewById(R.id.main_tab_home);
        TextView message = (TextView) main.findViewById(R.id.main_tab_message);
        TextView mine = (TextView) main.findViewById(R.id.main_tab_mine);
        View bar = main.findViewById(R.id.main_tab_indicator);
        assertTrue(home.isSelected());
        // A tab click scrolls the pager with animation, so time has to pass before the page and
        // the tab selection change.
        message.performClick();
        idleFor(2000); // the pages slide over
        assertEquals(1, pager.getCurrentItem());
        assertTrue(message.isSelected());
        assertFalse(home.isSelected());
        // The page is set directly, without animation, and the tab selection must still follow. So
        // selection tracks page changes, not only clicks.
        pager.setCurrentItem(2, false);
        assertTrue(mine.isSelected());
        assertFalse(message.isSelected());
        // Half a page swiped back towards messages: the bar stands halfway between the two tabs.
        pager.beginFakeDrag();
        // From page 2, a drag of half the width puts the scroll at 1.5 pages. The bar's offset is
        // that position times its own width, 1.5 × width, within 1 px.
        pager.fakeDragBy(pager.getWidth() / 2f);
        assertTrue(bar.getWidth() > 0);
        assertEquals(1.5f * bar.getWidth(), bar.getTranslationX(), 1f);
    }

    @Test
    public void pickedKeywordBecomesATagOfThePost() {
        // The album manager is set up before PublishActivity is built.
        AlbumManager.init(quavovelApplication.getInstance());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish.findViewById(R.id.iv_keywords).performClick();
        ShadowActivity.IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
        AddKeywords keywords = Robolectric.buildActivity(AddKeywords.class, started.intent).setup().get();
        ViewGroup suggestions = (ViewGroup) keywords.findViewById(R.id.tag_suggestions);
        // Tapping the third suggestion copies it into the input. Finish returns it as the result,
        // which is then handed to PublishActivity by hand.
        suggestions.getChildAt(2).performClick();
        assertEquals("科普", ((EditText) keywords.findViewById(R.id.tag_input)).getText().toString());
        keywords.findViewById(R.id.finish).performClick();
        assertTrue(keywords.isFinishing());
        shadowOf(publish).receiveResult(started.intent, shadowOf(keywords).getResultCode(), shadowOf(keywords).getResultIntent());
        ViewGroup tags = (ViewGroup) publish.findViewById(R.id.ll_keywords);
        // The new tag is appended as the last child, with a leading #.
        assertEquals("#科普", ((TextView) tags.getChildAt(tags.getChildCount() - 1)).getText().toString());
    }
}
