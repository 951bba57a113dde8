/*
 * Serializable record pairing a segment index and name with a mileage value held as a double,
 * fixed at construction.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_Gj_SdSjKm implements Serializable
{

    private int segmentIndex=0;
    private String segmentName;
    private double mileage;


    /**
     * The index is the first argument even though the name is assigned first. The default of 0 on
     * the index field is always replaced here.
     */
    public Item_Gj_SdSjKm(int segmentIndex, String segmentName,double mileage) {
        this.segmentName = segmentName;
        this.segmentIndex = segmentIndex;
        this.mileage = mileage;
    }
    public double getDgls() {
        return mileage;
    }
    public int getIps() {
        return segmentIndex;
    }
    public String getstrSc() {
        return segmentName;
    }
}
