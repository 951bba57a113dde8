/*
 * Serializable record of a place: province, city, a distance string, a building string, and x and
 * y doubles, set once and read through getters.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_PbCs implements Serializable {
    private String province, city, distance, building;
    private double positionX, positionY;

    /**
     * distance is passed and stored as a String, so getstrGls returns it exactly as given, with no
     * unit conversion.
     */
    public Item_PbCs(String province, String city, String distance,String building, double positionX, double positionY) {
        this.province = province;
        this.city = city;
        this.distance = distance;
        this.building = building;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public double getDx() {
        return positionX;
    }
    public double getDy() {
        return positionY;
    }
    public String getstrCs() {
        return city;
    }
    public String getstrGls() {return distance;}
    public String getstrHs() {
        return building;
    }

    public String getstrSf() {
        return province;
    }
}
