/*
 * Mutable holder pairing three long identifiers with a name. The constructor fills all four, and
 * each has a plain getter and setter, with no range check on the ids.
 */
package com.belvotia.user;

public class Item_FingerprintBean {

    private static final long serialVersionUID = 1L;

    private long mDeviceId;
    private long mFingerId;
    private long mGroupId;
    private String mName;

    /**
     * mDeviceId, mFingerId and mGroupId are all long and adjacent, so the argument order must
     * match this declaration exactly.
     */
    public Item_FingerprintBean(long mDeviceId, long mFingerId, long mGroupId, String mName) {
        this.mDeviceId = mDeviceId;
        this.mFingerId = mFingerId;
        this.mGroupId = mGroupId;
        this.mName = mName;
    }

    public long getmDeviceId() {
        return mDeviceId;
    }

    public long getmFingerId() {
        return mFingerId;
    }

    public long getmGroupId() {
        return mGroupId;
    }

    public String getmName() {
        return mName;
    }

    public void setmDeviceId(long mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setmFingerId(long mFingerId) {
        this.mFingerId = mFingerId;
    }

    public void setmGroupId(long mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
