/*
 * A holder of seven strings, set once by the constructor and read through getters, with no
 * setters.
 */
package com.obderen.user;

public class Item_XfJl {

    private String strXfRq,strXfMc,strXfLx,strXfFs,strXfEd,strXfDx,strBz;

    /**
     * The arguments are stored in declaration order, with no parsing or null check.
     */
    public Item_XfJl(String strxfrq,String strxfmc,String strxflx,String strxffs,String strxfed,String strxfdx,String strbz) {
        this.strXfRq=strxfrq;
        this.strXfMc=strxfmc;
        this.strXfLx=strxflx;
        this.strXfFs=strxffs;
        this.strXfEd=strxfed;
        this.strXfDx=strxfdx;
        this.strBz=strbz;
    }

    public String getStrXfDx() {
        return strXfDx;
    }

    public String getStrBz() {
        return strBz;
    }

    public String getStrXfRq()
    {
        return strXfRq;
    }

    public String getStrXfMc()
    {
        return strXfMc;
    }

    public String getStrXfLx()
    {
        return strXfLx;
    }

    /**
     * Returns strXfFs, which holds the fourth constructor argument.
     */
    public String getStrXfS()
    {
        return strXfFs;
    }

    public String getStrXfEd()
    {
        return strXfEd;
    }
}
