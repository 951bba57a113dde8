/*
 * Holds one comment or reply as a serializable value that does not change after construction: the
 * constructor stores every field once and the getters read them back.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_PjHf implements Serializable {
    private int commentId; //评论ID

    public String getstrTx() {
        return strTx;
    }

    private String strTx; //头像
    private String strPlr; //用户名
    private String strPlsj; //提交日期
    private String strPlNr; //评论内容



    private int replyType; // 回复类型：1=买家回复，2=卖家回复

    /**
     * Returns replyType, taken from the constructor's fifth argument; getter names here do not
     * match field names, so match each getter to its field by its return statement.
     */
    public int getIfhlx() {
        return replyType;
    }

    public int getIid() { return commentId; }

    public String getstrPlr() { return strPlr; }

    public String getstrPlsj() { return strPlsj; }

    public String getstrPlNr() { return strPlNr; }

    /**
     * The arguments come in a different order from the field declarations: the avatar string strTx
     * is last, after replyType.
     */
    public Item_PjHf(int commentId, String strPlr, String strPlsj, String strPlNr, int replyType, String strTx) {
        this.commentId = commentId;
        this.strPlr = strPlr;
        this.strPlsj = strPlsj;
        this.strPlNr = strPlNr;
        this.replyType = replyType;
        this.strTx = strTx;
    }
}
