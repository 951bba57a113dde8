/*
 * Plain record of one entry made of five ints, six strings and two doubles, all set at once by the
 * thirteen-argument constructor. Only Isel, strHyMc and strHyBq can change afterwards through
 * setters; every other field stays as constructed because it has only a getter.
 */
package com.obderen.friend;

public class Item_HyInfo {

    private  int IhyId,Isfsx,Idtgx,Iwwgx,Isel;
    private String  strHyMc,strHyXb,strHyDh,strHyTx,strHyBq,strTime;
    private double Dx,Dy;

    public int getIsel()
    {
        return Isel;
    }

    public void setIsel(int isel)
    {
        Isel=isel;
    }

    public double getDy()
    {
        return Dy;
    }

    public double getDx()
    {
        return Dx;
    }

    public String getstrTime()
    {
        return strTime;
    }

    public int getIwwgx()
    {
        return Iwwgx;
    }

    public int getIdtgx()
    {
        return Idtgx;
    }

    public int getIsfsx()
    {
        return Isfsx;
    }

    public String getstrHyTx()
    {
        return strHyTx;
    }

    public int getIhyId()
    {
        return IhyId;
    }

    public String getstrHyMc()
    {
        return strHyMc;
    }
    public void setstrHyMc(String sth)
    {
        strHyMc=sth;
    }

    public String getstrHyXb()
    {
        return strHyXb;
    }

    public String getstrHyDh()
    {
        return strHyDh;
    }

    public String getstrHyBq()
    {
        return strHyBq;
    }

    public void setstrHyBq(String sth)
    {
        strHyBq=sth;
    }


    /**
     * Parameters are positional and many share the type String or int, so swapping two in a call
     * still compiles but stores values in the wrong fields; note that sthyldh goes to strHyDh and
     * that sthytx, passed sixth, goes to strHyTx.
     */
    public Item_HyInfo(int  ihyid,String sthymc,String sthyxb,String sthyldh,String sthybq,String sthytx,int isfsx,int idtgx,int iwwgx,String sthtime,double dx,double dy,int isel)
    {
        IhyId=ihyid;
        strHyMc=sthymc;
        strHyXb=sthyxb;
        strHyDh=sthyldh;
        strHyBq=sthybq;
        strHyTx=sthytx;
        Isfsx=isfsx;
        Idtgx=idtgx;
        Iwwgx=iwwgx;
        strTime=sthtime;
        Dx=dx;
        Dy=dy;
        Isel=isel;
    }
}
