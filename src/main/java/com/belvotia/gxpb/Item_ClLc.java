/*
 * Pairs a date string with a place string; both are fixed once constructed.
 */
package com.belvotia.gxpb;

public class Item_ClLc {
    private String place;
    private String date;

    /**
     * Date is the first argument here, although place is declared first above.
     */
    public Item_ClLc(String date,String place) {
        this.date = date;
        this.place = place;
    }
    public String getStrLc() {
        return place;
    }

    public String getStrRq() {
        return date;
    }
}
