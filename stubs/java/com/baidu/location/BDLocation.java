package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK: a device position fix. The stand-in LocationClient hands one that
 * was set with LocationClient.setDeviceFix to its listeners.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private String city;
    private String addrStr;
    private float speed;
    private int satelliteNumber;

    public BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /**
     * This stub never sets speed or satelliteNumber, so both getters always return zero; the real
     * SDK fills them from GPS fixes.
     */
    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }
}
