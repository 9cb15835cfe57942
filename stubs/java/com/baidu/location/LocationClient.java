package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location SDK (the device's position can't be had here). The device's fix is set with
 * setDeviceFix; a started client hands it to its registered listeners on start() and on requestLocation(),
 * and hands nothing while no fix is set.
 */
public class LocationClient {

    private static BDLocation deviceFix;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets (or, with null, clears) the fix the device reports. */
    public static void setDeviceFix(BDLocation fix) {
        deviceFix = fix;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        deliver();
    }

    private void deliver() {
        if (started && deviceFix != null) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(deviceFix);
            }
        }
    }
}
