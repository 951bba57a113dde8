/*
 * Holds one map point entry: an area id, a service flag, an AMap LatLng location, a name and a
 * record id, set once and read back through getters. Unlike the serializable records here, it does
 * not implement Serializable.
 */
package com.belvotia.gxpb;

import com.amap.api.maps.model.LatLng;

public class Item_PbFw {
    private int areaId;
    private int recordId;
    private int serviceFlag;
    private LatLng location;
    private String name;


    /**
     * recordId is the last argument even though it is the second field. The LatLng reference is
     * stored as passed and getLg returns that same object.
     */
    public Item_PbFw( int areaId, int serviceFlag, LatLng location,String name,int recordId) {
        this.areaId = areaId;
        this.serviceFlag = serviceFlag;
        this.location = location;
        this.name = name;
        this.recordId = recordId;
    }

    public int getIfwbj() {
        return serviceFlag;
    }
    public int getIid() {
        return recordId;
    }
    public int getIqyid() {
        return areaId;
    }

    public LatLng getLg() {
        return location;
    }

    public String getstrName() {
        return name;
    }
}
