package com.baidu.location;

/** Stand-in for Baidu's location SDK: the request options, kept as set (the stand-in has no radio to tune). */
public class LocationClientOption {

    private boolean openGps;
    private String coorType;
    private int priority;
    private String addrType;
    private String prodName;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
