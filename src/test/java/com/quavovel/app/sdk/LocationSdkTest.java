package com.quavovel.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import backend.BackendServer;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavovel.app.R;
import com.quavovel.app.activity.MydetailActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.model.UserInfo;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "No. 1 Hospital Road");
            return Collections.singletonList(address);
        }
    }

    private final LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

    private void fix(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locateShowsAndStoresTheAddressAndPlaceOfTheFixAndroidGives() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            ApiClient.baseUrl = server.url();
            JSONObject token = ChatSdkTest.newUser(server);
            UserInfo.getInstance().userId = token.getString("userId");
            UserInfo.getInstance().tokenId = token.getString("id");
            UserInfo.save();
            MydetailActivity activity = Robolectric.buildActivity(MydetailActivity.class).setup().get();
            activity.findViewById(R.id.mydetail_locate_text).performClick();
            fix(31.2, 121.5, false);

            assertEquals("No. 1 Hospital Road", ((TextView) activity.findViewById(R.id.mydetail_locate_value_text)).getText().toString());
            String url = server.url() + "/api/ousers/" + token.getString("userId") + "?access_token=" + token.getString("id");
            JSONObject stored = new JSONObject();
            for (long end = System.currentTimeMillis() + 5000; !(stored.has("location") && stored.has("address")) && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    stored = new JSONObject(in.useDelimiter("\\A").next());
                }
            }
            assertEquals("No. 1 Hospital Road", stored.getString("address"));
            assertEquals(121.5, stored.getJSONObject("location").getDouble("lng"), 1e-9);

            // Locating again: Android has the last fix at hand, and reports it later on the main looper.
            activity.findViewById(R.id.mydetail_locate_text).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("No. 1 Hospital Road", ((TextView) activity.findViewById(R.id.mydetail_locate_value_text)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNotifyOnlyTheFirstFixAndNeverAMockOne() {
        List<BDLocation> reported = new ArrayList<>();
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        client.registerLocationListener(reported::add);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        client.setLocOption(option);
        client.start();
        fix(10, 20, true);
        fix(30, 40, false);
        fix(50, 60, false);

        assertEquals(1, reported.size());
        assertEquals(30, reported.get(0).getLatitude(), 1e-9);
    }
}
