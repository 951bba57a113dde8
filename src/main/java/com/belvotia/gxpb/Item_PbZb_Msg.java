/*
 * Holds one live-stream message: the poster's id, name, avatar and sex texts, the message body and
 * its post time. All six values come from the constructor and are read back through getters, with
 * no way to change them afterwards.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_PbZb_Msg implements Serializable {

        private int Iuserid;          //用户id
        private String strUname;
        private String strUtx;
        private String strUsex;
        private String strMsg;            //内容
        private String strTim;          //发布时间

    /**
     * strUtx comes before strUsex here, the reverse of their order in Item_PbZb_Lst's constructor.
     * Both are Strings, so mixing up the two orders compiles without error.
     */
    public Item_PbZb_Msg(int iuserid, String strUname, String strUtx, String strUsex, String strMsg, String strTim) {
        Iuserid = iuserid;
        this.strUname = strUname;
        this.strUtx = strUtx;
        this.strUsex = strUsex;
        this.strMsg = strMsg;
        this.strTim = strTim;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public String getstrMsg() {
        return strMsg;
    }

    public String getstrTim() {
        return strTim;
    }

    public String getstrUname() {
        return strUname;
    }

    public String getstrUsex() {
        return strUsex;
    }

    public String getstrUtx() {
        return strUtx;
    }
}
