// Stand-in for AMap's AMapLocation: an android Location with the error code and address fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String country = "", province = "", city = "", district = "", address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(AMapLocation other) {
        super(other);
        country = other.country;
        province = other.province;
        city = other.city;
        district = other.district;
        address = other.address;
    }

    /** 0: a good position (the stand-in reports only good ones). */
    public int getErrorCode() { return 0; }
    /** 1: from satellites. */
    public int getLocationType() { return 1; }
    public int getTrustedLevel() { return 1; }
    /**
     * Always 0 here, while AMap gives the number of satellites used.
     */
    public int getSatellites() { return 0; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
