/*
 * Serializable holder for an id and three Strings, set once in the constructor and read only
 * through getters, so an instance does not change after creation.
 */
package com.belvotia.bbq;

import java.io.Serializable;

public class Item_BbQ_FxLx implements Serializable {
    private int Iid;
    private String strLxLogo;
    private String strLxMc;
    private String strLxFmPic;

    /**
     * strLxMc comes before strLxLogo here, the reverse of the field order. Both are Strings, so
     * swapping them compiles.
     */
    public Item_BbQ_FxLx(int iid, String strLxMc,String strLxLogo,String strLxFmPic) {
        Iid = iid;
        this.strLxFmPic=strLxFmPic;
        this.strLxMc=strLxMc;
        this.strLxLogo=strLxLogo;
    }

    public int getIid() {
        return Iid;
    }
    public String getstrLxFmPic() {
        return strLxFmPic;
    }
    public String getstrLxLogo() {
        return strLxLogo;
    }
    public String getstrLxMc() {
        return strLxMc;
    }


}
