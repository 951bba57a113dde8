/*
 * Plain holder of one string and three ints, all filled by the constructor; callers read them
 * through getters and may later replace every value except Ipos, which has no setter.
 */
package com.obderen.friend;

// 常用标签管理对象
public class Item_HyBqAdp {
    private String strBq;
    private int Iv,Ipos,Irs;

    public int getIrs()
    {
        return Irs;
    }

    public void setIrs(int irs)
    {
        Irs=irs;
    }

    public int getIv()
    {
        return Iv;
    }

    public void setIv(int iv)
    {
        Iv=iv;
    }

    public String getstrBq()
    {
        return strBq;
    }

    public void setstrBq(String sthBq)
    {
        strBq=sthBq;
    }

    public int getIpos()
    {
        return Ipos;
    }

    /**
     * Arguments map in order to strBq, Iv, Ipos and Irs.
     */
    public Item_HyBqAdp(String sth,int iv,int ipos,int irs)
    {
        strBq=sth;
        Iv=iv;
        Ipos=ipos;
        Irs=irs;
    }
}
