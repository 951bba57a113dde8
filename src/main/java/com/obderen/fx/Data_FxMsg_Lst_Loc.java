/*
 * Reads one page of up to 20 messages for a user from the local ydpb_fxmsg table on its own thread
 * and collects them as Item_FxMsg items. The type argument picks the filter, the page number picks
 * the starting row, and text messages are unescaped the same way as in the server loader. When
 * done, it posts code index to the handler with the row count and the last id read; the caller
 * then reads getFxMsg.
 */
package com.obderen.fx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.obderen.pub.DataBaseOpt;

import java.net.URLDecoder;
import java.util.ArrayList;

public class Data_FxMsg_Lst_Loc extends Thread {
    private int Uid;
    private int xindex;
    private int Ipage;
    private int Ilx;
    private int Ireadid = 0;
    private int Iid;
    private int IfsrId;
    private int IjsrId;
    private int Ifslx;
    private int Izt;
    private int Ixxly;
    private int Iyysc;
    private String strFsrName;
    private String strFsrTx;
    private String strFsrSex;
    private String strJsrName;
    private String strJsrTx;
    private String strJsrSex;
    private String strFsSj;
    private String strFsNr;
    private String strXxLy;
    private Context Con;
    private Item_FxMsg xItem;
    private String strFsYsNr = "";
    public Handler mHandler = new Handler();
    private ArrayList<Item_FxMsg> FxMsgInfo = new ArrayList<Item_FxMsg>();

    public ArrayList<Item_FxMsg> getFxMsg() {
        return FxMsgInfo;
    }

    /**
     * type 0 lists unread received messages, 1 all received, 2 all sent by the user; id is the
     * user id used as the filter value.
     */
    public Data_FxMsg_Lst_Loc(int id, int type, Context con, int page, Handler mH, int index) {
        mHandler = mH;
        Con = con;
        xindex = index;
        Ipage = page;
        Uid = id;
        Ilx = type;
    }

    @Override
    public void run() {
        super.run();
        DataBaseOpt xdataBase;
        xdataBase = new DataBaseOpt(Con, "wdkp", null, 1);
        SQLiteDatabase xSQL = xdataBase.getWritableDatabase();
        Cursor xCur = null;
        switch (Ilx) {
            case 0:
                // All columns are passed as one comma-joined string; the numeric getters below
                // rely on this order, from 0 id through 16 xxlysm.
                xCur = xSQL.query("ydpb_fxmsg", new String[]{"id,fsrid,fsrmc,fsrtx,fsrsex,jsrid,jsrmc,jsrtx,jsrsex,fssj,fstitle,fsnr,fslx,fszt,yysc,xxly,xxlysm"},
                        "jsrid=? and fxzt=0", new String[]{String.valueOf(Uid)}, null, null, "id desc");
                break;
            case 1:
                xCur = xSQL.query("ydpb_fxmsg", new String[]{"id,fsrid,fsrmc,fsrtx,fsrsex,jsrid,jsrmc,jsrtx,jsrsex,fssj,fstitle,fsnr,fslx,fszt,yysc,xxly,xxlysm"},
                        "jsrid=?", new String[]{String.valueOf(Uid)}, null, null, "id desc");
                break;
            case 2:
                xCur = xSQL.query("ydpb_fxmsg", new String[]{"id,fsrid,fsrmc,fsrtx,fsrsex,jsrid,jsrmc,jsrtx,jsrsex,fssj,fstitle,fsnr,fslx,fszt,yysc,xxly,xxlysm"},
                        "fsrid=?", new String[]{String.valueOf(Uid)}, null, null, "id desc");
                break;
        }
        int i = 0;
        int j = 0;
        // Pages are 20 rows long: page 3 starts at row (3-1)*20 = 40 and can reach row 59.
        if (Ipage == 1) {
            i = 0;
        } else {
            i = (Ipage - 1) * 20;
        }
        if (xCur.moveToFirst()) {
            for (; i < xCur.getCount(); i++) {
                // Counted before the read, so a row that throws is still included in arg1 and the
                // 20-row limit.
                j++;
                // Moving to the first row and then by i positions lands on absolute row i of the
                // cursor.
                xCur.moveToFirst();
                xCur.move(i);
                try {
                    strFsrName = xCur.getString(2);
                    strFsrTx = xCur.getString(3);
                    strFsrSex = xCur.getString(4);
                    IfsrId = xCur.getInt(1);
                    strJsrName = xCur.getString(6);
                    strJsrTx = xCur.getString(7);
                    strJsrSex = xCur.getString(8);
                    IjsrId = xCur.getInt(5);
                    Ifslx = xCur.getInt(12);
                    strFsNr = xCur.getString(11);
                    if (Ifslx == 0) {
                        if (!strFsNr.equals("")) {
                            strFsNr = URLDecoder.decode(strFsNr, "UTF-8");
                            strFsNr = strFsNr.replace("\\\\", "\\");
                            strFsNr = strFsNr.replace("\\r", "\r");
                            strFsNr = strFsNr.replace("\\”", "”");
                            strFsNr = "        " + strFsNr.replace("\\n", "\n        ");
                        }
                    }
                    strFsSj = xCur.getString(9);
                    Izt = xCur.getInt(13);
                    Ixxly = xCur.getInt(15);
                    strXxLy = xCur.getString(16);
                    Iyysc = xCur.getInt(14);
                    Iid = xCur.getInt(0);
                    xItem = new Item_FxMsg(Iid, strFsrName, strFsrTx, strFsrSex, IfsrId, strJsrName, strJsrTx, strJsrSex, IjsrId, strFsNr, strFsSj, Ifslx, Izt, Ixxly, strXxLy, Iyysc, 0, 0);
                    // Inserting at the front reverses the id-descending query, so the list ends up
                    // oldest-first within the page.
                    FxMsgInfo.add(0, xItem);
                } catch (Exception msg) {
                    System.out.println("错误: " + msg);
                }
                if (j >= 20) {
                    break;
                }
            }
        }
        xSQL.close();
        Message msg = new Message();
        // arg1 is the number of rows visited (0 for an empty result or a page past the end); arg2
        // is the id of the last row read, the smallest on the page, or 0 if none was read.
        msg.arg1 = j;
        msg.arg2 = Iid;
        msg.what = xindex;
        mHandler.sendMessage(msg);
    }
}
