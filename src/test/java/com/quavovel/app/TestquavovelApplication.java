/*
 * Clears the process-wide singletons by reflection and sets LocalAlbumDetail's mode and maxCount
 * to fixed starting values. It then gives the shadow TelephonyManager a device id and calls the
 * real onCreate, so every test starts from the app's own start with no state left by the test
 * before.
 */
package com.quavovel.app;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.ui.LocalAlbumDetail;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.model.UserMetadata;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs this in place of quavovelApplication for every test, and each test is a new start of the app:
 * the process-wide singletons a previous test left behind are dropped (the database session still holds the
 * previous test's file), and the host phone has a device id, as a real phone does (the stored password's cipher
 * key is made from it when that class is first loaded).
 */
public class TestquavovelApplication extends quavovelApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(UserDaoMaster.class, "daoSession", null);
        for (Class<?> c : new Class<?>[] {UserDataManager.class, UserInfo.class, UserMetadata.class, ActivityStack.class,
                AlbumManager.class}) {
            // setStaticField throws if a listed class has no static field named instance.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(LocalAlbumDetail.class, "mode", 0);
        ReflectionHelpers.setStaticField(LocalAlbumDetail.class, "maxCount", 9);
        // Set before super.onCreate, so anything run during start already sees a device id.
        shadowOf(getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        super.onCreate();
    }
}
