/*
 * Pins the JVM default time zone to Asia/Shanghai around each test, then checks AppUtils'
 * relative-time text, year-month heading and email check against that zone.
 */
package com.quavovel.app.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavovel.app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time texts of the feed and comments (PostUtils) and the account check of login (UserApi),
 * in the phone's time zone (China time here).
 */
public class TimeFormatsLogicTest {
    private TimeZone saved;

    @Before
    public void chinaTime() {
        // The previous default is kept so restore() can put it back, because TimeZone.setDefault
        // is JVM-wide and would otherwise leak into later tests.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void timeAgoShowsOnlyTheLargestUnit() {
        long now = System.currentTimeMillis() / 1000L;
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second, yet only the day part shows; 7260 s is
        // 2 hours 1 minute and shows hours only; a time 100 s in the future gets the just-now
        // text.
        assertEquals("1天前", AppUtils.formatTimeAgo(now - 90061));
        assertEquals("2小时前", AppUtils.formatTimeAgo(now - 7260));
        assertEquals("刚刚", AppUtils.formatTimeAgo(now + 100));
    }

    @Test
    public void monthHeadingFollowsTheLocalDate() {
        // 2015-02-28 16:00 UTC is already March 1st in China.
        assertEquals("2015年03月", AppUtils.formatYearMonth(1425139200L));
        // One second earlier is 23:59:59 on February 28th local time, so the heading changes month
        // exactly at local midnight.
        assertEquals("2015年02月", AppUtils.formatYearMonth(1425139200L - 1));
    }

    @Test
    public void commentTimeIsReadAsUtc() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The timestamp is written in UTC with a literal Z, 7260 s back, so the two-hour text
        // holds only if the helper reads it as UTC and not as China time.
        String twoHoursAgo = iso.format(new Date(System.currentTimeMillis() - 7260000L));
        assertEquals("2小时前", AppUtils.formatTimeAgoFromIso(twoHoursAgo));
    }

    @Test
    public void loginSendsAnEmailOnlyForAWholeAddress() {
        assertTrue(AppUtils.isEmail("doctor.li@hospital.cn"));
        assertFalse(AppUtils.isEmail("13912345678"));
        // A bare phone number is rejected, and so is a domain without a dot.
        assertFalse(AppUtils.isEmail("li@hospital"));
    }
}
