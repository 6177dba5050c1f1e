package com.quavovel.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The location replacement, set up the way MydetailActivity sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LocationSdkTest.OneAddressGeocoder.class)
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

    private final List<BDLocation> reported = new ArrayList<>();
    private LocationManager manager;
    private LocationClient client;
    private LocationClientOption option;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        client = new LocationClient(app);
        client.registerLocationListener(reported::add);
        option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setEnableSimulateGps(false);
    }

    private void fix(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsTheFixAndroidGivesWithItsAddress() {
        client.setLocOption(option);
        client.start();
        fix(31.2, 121.5, false);

        assertEquals(1, reported.size());
        assertEquals(31.2, reported.get(0).getLatitude(), 1e-9);
        assertEquals(121.5, reported.get(0).getLongitude(), 1e-9);
        assertEquals("No. 1 Hospital Road", reported.get(0).getAddrStr());
    }

    @Test
    public void withoutNotifyOnlyTheFirstFixAndNeverAMockOne() {
        option.setLocationNotify(false);
        client.setLocOption(option);
        client.start();
        fix(10, 20, true);
        fix(30, 40, false);
        fix(50, 60, false);

        assertEquals(1, reported.size());
        assertEquals(30, reported.get(0).getLatitude(), 1e-9);
    }
}
