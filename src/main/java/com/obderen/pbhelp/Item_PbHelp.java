/*
 * Holds one help entry: its id, title, text and help address. All four are set only in the
 * constructor and are read through getters by the list adapter and the list screen.
 */
package com.obderen.pbhelp;

import java.io.Serializable;

public class Item_PbHelp implements Serializable {

    private int Iid;
    private String strTitle;
    private String strNr;
    private String strHelpDz;

    public Item_PbHelp(int inId, String instrTitle, String instrNr,String instrHelpDz) {
        strTitle = instrTitle;
        Iid = inId;
        strNr = instrNr;
        strHelpDz=instrHelpDz;
    }
    public int getIid() {
        return Iid;
    }

    public String getstrTitle() {
        return strTitle;
    }

    public String getstrNr() {
        return strNr;
    }

    public String getstrHelpDz() {
        return strHelpDz;
    }
}
