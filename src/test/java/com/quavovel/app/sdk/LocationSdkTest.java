/*
 * Drives MydetailActivity's locate row against a fixed Geocoder and a GPS fix fed through
 * Robolectric's shadow LocationManager. The JobFixture rule supplies the backend and the user
 * whose login is stored before the activity opens. fix() delivers one location and runs the main
 * looper so the activity's callbacks see it. The test then checks the shown address and waits for
 * the address and location to reach the server's copy of the user. A second click checks the path
 * where the last known fix is reported without a new one.
 */
package com.quavovel.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.MydetailActivity;
import com.quavovel.app.model.UserInfo;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The location replacement, as MydetailActivity's locate row uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationSdkTest.OneAddressGeocoder.class)
public class LocationSdkTest {
    /** A geocoder that knows one address for every place. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Always true, so any check of Geocoder.isPresent() goes ahead under Robolectric.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The coordinates and max are ignored, so every lookup returns the same single address,
         * whatever the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "No. 1 Hospital Road");
            return Collections.singletonList(address);
        }
    }

    @Rule public final JobFixture jobs = new JobFixture(false);
    private final LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

    /**
     * The provider is enabled before simulateLocation so that listeners waiting on GPS get the
     * fix. Idling the main looper then runs whatever the delivery posted there. Every call here
     * passes mock as false.
     */
    private void fix(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, so the fix is as new as the moment it is made.
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locateShowsAndStoresTheAddressAndPlaceOfTheFixAndroidGives() throws Exception {
        JSONObject token = jobs.newUser("13900000091", "locator", false);
        UserInfo.getInstance().userId = token.getString("userId");
        UserInfo.getInstance().tokenId = token.getString("id");
        UserInfo.save();
        MydetailActivity activity = jobs.open(MydetailActivity.class, new Intent());
        // The click comes before fix(), so the location request is already waiting when the
        // simulated fix arrives.
        activity.findViewById(R.id.mydetail_locate_text).performClick();
        fix(31.2, 121.5, false);

        assertEquals("No. 1 Hospital Road", ((TextView) activity.findViewById(R.id.mydetail_locate_value_text)).getText().toString());
        // The upload is asynchronous, so this waits until both fields exist on the server's copy
        // of the user.
        JobFixture.idleUntil(() -> jobs.userOnServer(token).has("address") && jobs.userOnServer(token).has("location"));
        JSONObject stored = jobs.userOnServer(token);
        assertEquals("No. 1 Hospital Road", stored.getString("address"));
        // 121.5 is the longitude passed to fix(31.2, 121.5, false), stored under lng.
        assertEquals(121.5, stored.getJSONObject("location").getDouble("lng"), 1e-9);

        // Locating again: Android has the last fix at hand, and reports it later on the main looper.
        activity.findViewById(R.id.mydetail_locate_text).performClick();
        // No new simulateLocation here: idling alone delivers the fix that Android already holds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No. 1 Hospital Road", ((TextView) activity.findViewById(R.id.mydetail_locate_value_text)).getText().toString());
    }
}
