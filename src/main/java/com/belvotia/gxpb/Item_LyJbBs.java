/*
 * Holds one device entry: a record id, a device name, its MAC string and a network name, set once
 * and exposed through getters.
 */
package com.belvotia.gxpb;

public class Item_LyJbBs {
    private String  deviceName;
    private String deviceMac;
    private String networkName;
    private int recordId;

    /**
     * The record id comes first, then the name, MAC and network name, all three as strings.
     */
    public Item_LyJbBs(int recordId,String deviceName,String deviceMac,String networkName) {
        this.recordId = recordId;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.networkName = networkName;
    }
    public int getIid() {
        return recordId;
    }
    public String getstrLyMac() {
        return deviceMac;
    }
    public String getstrLyMc() {
        return deviceName;
    }
    public String getstrSsCg() {
        return networkName;
    }
}
