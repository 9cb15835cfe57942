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
    private LocationClientOption option;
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
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        deliver();
        return started ? 0 : 1;
    }

    private void deliver() {
        BDLocation fix = deviceFix;
        if (!started || fix == null) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            if (started) {
                listener.onReceiveLocation(fix);
            }
        }
    }
}
