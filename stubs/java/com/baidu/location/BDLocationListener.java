package com.baidu.location;

/** Stand-in for Baidu's location SDK: receives position fixes from a LocationClient. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
