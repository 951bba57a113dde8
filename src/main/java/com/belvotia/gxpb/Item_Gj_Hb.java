/*
 * Serializable record of one track point: its index, a point count, a time string, and a latitude
 * and longitude, set once by the constructor and read through getters.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_Gj_Hb implements Serializable
{
    private int pointIndex=0,pointCount=0;
    private String time="";
    private double longitude=0;
    private double latitude=0;

    /**
     * Latitude comes before longitude in the arguments. Both are doubles, so reversing them still
     * compiles and silently moves the point. The field initializers above are always replaced
     * here.
     */
    public Item_Gj_Hb(int pointIndex,int pointCount,String time,double latitude,double longitude) {
        this.pointIndex = pointIndex;
        this.pointCount = pointCount;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getDlat() {
        return latitude;
    }

    public double getDlnt() {
        return longitude;
    }
    public int getIhb() {
        return pointIndex;
    }
    public int getIhbc() {
        return pointCount;
    }

    public String getstrSj() {
        return time;
    }
}
