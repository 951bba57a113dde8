/*
 * Holds one ranking entry: a user id, an accumulated distance, the Irq date value, and the user's
 * name, avatar, college, class and sex texts. Values come from the constructor and are read
 * through getters, and no setter exists, so an entry is not changed after construction.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

/*日期排名*/
public class Item_RqPm  implements Serializable {
        private int Iuid;             //用户ID
        private int Igls;             //累计里程数
        private int Irq;           //激活 ：激活日期注册 非激活:日期（yyyyMMdd）
        private String strUserName; //姓名
        private String strUserTx;   //头像
        private String strUserXy;   //学院
        private String strUserBj;  //班级
        private String strUserXb;

        private int Idzsl;          //点赞数量
        private int Ilwsl;          //留言数量
        private int Iwdbsl;         //围观数量
        private int Igzsl;          //关注数量
        private int Iydsc;          //约跑时长(时间戳)

    /**
     * The constructor takes the four integer arguments first and then the five user texts, in the
     * same order the text fields are declared. Because the four ints sit together, passing igls
     * and irq in the wrong order compiles and silently mixes the distance with the date value.
     */
    public Item_RqPm(int iuid, int igls, int irq, int ydsc,String strUserName,String strUserTx,String strUserXy,String strUserBj,String strUserXb) {
        Iuid = iuid;
        Igls = igls;
        Irq = irq;
        this.strUserName=strUserName;
        this.strUserTx=strUserTx;
        this.strUserXy=strUserXy;
        this.strUserBj=strUserBj;
        this.strUserXb=strUserXb;
    }

    public int getIgls() {
        return Igls;
    }

    /**
     * Returns the raw int. Any yyyyMMdd value is an int, not a formatted date, so callers must
     * format it themselves.
     */
    public int getIrq() {
        return Irq;
    }

    public int getIuid() {
        return Iuid;
    }

    public String getstrUserBj() {
        return strUserBj;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrUserXy() {
        return strUserXy;
    }
}
