/*
 * Mutable holder of three Strings: the constructor sets all of them, and each has a getter and a
 * setter. fingerprintData is kept as an opaque String, with no decoding or checks.
 */
package com.belvotia.user;

public class Item_ZwInfo {
    
    private String  id="";
    private String name="";
    private String fingerprintData="";
    
    /**
     * The "" initializers are replaced here, so passing null leaves that field null.
     */
    public Item_ZwInfo(String id,String name,String fingerprintData) {
        this.id=id;
        this.name=name;
        this.fingerprintData=fingerprintData;
    }

    public String getFingerprintData() {
        return fingerprintData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setFingerprintData(String fingerprintData) {
        this.fingerprintData = fingerprintData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    

}
