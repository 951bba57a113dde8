/*
 * Serializable, read-only holder for one prize row: the constructor sets all eleven fields and
 * each has a getter, with no setters. Nothing relates IJpQsDj to IJpJsDj or checks any count, so
 * the values are kept exactly as the caller passed them.
 */
package com.obderen.jstp;

import java.io.Serializable;

/*
* 奖品 Item
* */

public class Item_JsJp implements Serializable {
    private int Iid;
    private String strJpDjMc;//奖品等级名称
    private int IJpDj;//奖品等级
    private int IJpQsDj;//起升等级
    private int IJpJsDj;//奖品结束等级
    private String strJpNr;//奖品内容
    private int Iwdbsl;//五点宝数量
    private int Ixjje;//现金金额
    private int Ihyys;//获赠好友月数
    private int Ihyjf;//积分
    private int Irs;//人数

    public int getIrs(){
        return Irs;
    }
    public int getIid(){
        return Iid;
    };
    public String getstrJpDjMc(){
        return strJpDjMc;
    };
    public int getIJpDj(){
        return IJpDj;
    };
    public int getIJpQsDj(){
        return IJpQsDj;
    };
    public int getIJpJsDj(){
        return IJpJsDj;
    };
    public String getstrJpNr(){
        return strJpNr;
    };
    public int getIwdbsl(){
        return Iwdbsl;
    };
    public int getIxjje(){
        return Ixjje;
    };
    public int getIhyys(){
        return Ihyys;
    };
    public int getIhyjf(){
        return Ihyjf;
    };

    /**
     * Arguments follow field declaration order; eight are ints, so a misplaced number is not
     * caught by the compiler.
     */
    public Item_JsJp(int xIid, String xstrJpDjMc, int xIJpDj, int xIJpQsDj, int xIJpJsDj, String xstrJpNr, int xIwdbsl, int xIxjje, int xIhyys,int xIhyjf,int xIrs) {
        this.Iid = xIid;
        this.strJpDjMc = xstrJpDjMc;
        this.IJpDj = xIJpDj;
        this.IJpQsDj = xIJpQsDj;
        this.IJpJsDj = xIJpJsDj;
        this.strJpNr = xstrJpNr;
        this.Iwdbsl = xIwdbsl;
        this.Ixjje = xIxjje;
        this.Ihyys = xIhyys;
        this.Ihyjf = xIhyjf;
        this.Irs = xIrs;
    }
}
