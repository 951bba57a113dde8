/*
 * Serializable record of one review: reviewer, time, text, score, image and avatar, plus the
 * reply's author, time and text, a reply count, an anonymity flag, a return type and IjyId. All
 * values are set once by the constructor and only read through getters, since no setters exist.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_JyPj implements Serializable{
    //定义属性字段

    private int Iid  ;                       //pj id
    private String strPlr ;                  //评论人
    private String strPlsj ;                 //评论时间
    private String strPlNr ;                 //评论内容

    private int Ifhlx ;                       //返回类型
    private String strPf  ;                //评分

    private String strPic   ;          //商品图片
    private String strPlrTx  ;         //评论人头像

    private String strHfR   ;          //回复人
    private String strHfSj    ;        //回复时间
    private String strHfNr   ;        //回复内容

    private int IHfSl   ;             //回复数量

    private int Inm   ;               //是否匿名

    private int IjyId;

    public int getIjyId()
    {
        return IjyId;
    }

    public int getInm()
    {
        return Inm;
    }
    public int getIHfSl()
    {
        return IHfSl;
    }
    public String getstrHfNr()
    {
        return strHfNr;
    }
    public String getstrHfSj()
    {
        return strHfSj;
    }
    public String getstrHfR()
    {
        return strHfR;
    }
    public String getstrPlrTx()
    {
        return strPlrTx;
    }
    public String getstrPic()
    {
        return strPic;
    }
    public String getstrPf()
    {
        return strPf;
    }
    public int getIfhlx()
    {
        return Ifhlx;
    }

    public int getIid()
    {
        return Iid;
    }
    public String getstrPlr()
    {
        return strPlr;
    }
    public String getstrPlsj()
    {
        return strPlsj;
    }
    public String getstrPlNr()
    {
        return strPlNr;
    }

    //构造函数
    public Item_JyPj(int id, String r, String sj, String nr,String pf,String pic,
                     String Plrtx,String hfr,String Shfsj,String Shfnr,int hfsl,int fhlx,int nm,int ijyid)
    {
        // Arguments are positional, and their order differs from the field order: fhlx comes after
        // hfsl and before nm. Callers must pass hfsl, fhlx, nm and ijyid in that sequence, and
        // swapping these int arguments still compiles without error.
        Iid = id ;
        strPlr = r ;
        strPlsj = sj ;
        strPlNr = nr ;

        Ifhlx = fhlx ;

        strPf = pf;
        strPic = pic;

        strPlrTx = Plrtx;

        strHfR = hfr;
        strHfSj = Shfsj;
        strHfNr = Shfnr;

        IHfSl = hfsl;
        Ifhlx = fhlx ;

        Inm = nm ;

        IjyId = ijyid;
    }
}
