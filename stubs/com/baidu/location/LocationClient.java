// Stands in for com.baidu.location.LocationClient of the Baidu location SDK (not on Maven Central): start()
// hands on to Android's LocationManager (the last known fix, then updates from the GPS and network providers)
// and reports each fix, with the address Android's Geocoder finds for it, to the registered listeners. A client
// that may not read the location reports a fix with no address. As with Android's location services, every
// report comes later on the main looper, never inside start().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Handler mainLooper = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        started = true;
        try {
            List<String> providers = new ArrayList<String>();
            if (option.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
            Location last = null;
            for (String provider : providers) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                // Queued ahead of the updates asked for below, so it is still the first fix reported.
                final Location first = last;
                mainLooper.post(new Runnable() {
                    @Override
                    public void run() {
                        onLocationChanged(first);
                    }
                });
            }
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            stop();
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    report(new BDLocation(0, 0, null));
                }
            });
        }
    }

    public void stop() {
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!started || (!option.enableSimulateGps && location.isMock())) {
            return;
        }
        // In this stub, a client without locationNotify stops after its first fix. In the Baidu
        // SDK, setLocationNotify only asks for GPS fixes once a second while GPS is valid, and
        // setScanSpan decides how often it locates (0: once).
        if (!option.locationNotify) {
            stop();
        }
        report(new BDLocation(location.getLatitude(), location.getLongitude(),
                option.isNeedAddress ? addressOf(location) : null));
    }

    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address address = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void report(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
