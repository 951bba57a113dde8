/*
 * Downloads the signed-in user's messages from a web service, turns each record into an
 * Item_FxMsg, and saves a copy of each into the local SQLite table ydpb_fxmsg. run() builds an
 * encrypted query, signs it with an MD5 digest, and queues the POST on OkHttp, so run() returns
 * before any data arrives. The response callback fills xInfo and the database on an OkHttp thread.
 * It then posts code xindex to mHandler, or 99 on any failure. Picture messages arrive as Base64
 * text, and getPicName saves them as JPEG files under strPicPath.
 */
package com.obderen.fx;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.DataBaseOpt;
import com.obderen.pub.SecretUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_FxMsg_Lst extends Thread {
    /**
     * Per-record scratch fields, shared by run's callback and rewritten for every server row
     * before its item is built, so after a load they hold the last row's values.
     */
    private String strFsNr;
    private String strFsSj;
    private String strFsrName;
    private String strJsrName;
    private String strFsrTx;
    private String strJsrTx;
    private String strFsrSex;
    private String strJsrSex;
    private int IfsrId;
    private int IjsrId;
    private int Ifslx;
    private int Izt;
    private int Ixxly;
    private int Iyysc;
    private int Iid;
    private int xindex;
    private String strXxLy;
    private Item_FxMsg item;
    private Context Con;
    private String strPicPath="";
    /**
     * Only filled inside the network callback; read it through getxInfo after mHandler receives
     * the success message, not right after start().
     */
    private ArrayList<Item_FxMsg> xInfo=new ArrayList<Item_FxMsg>();
    public Handler mHandler = new Handler();
    private int Iuid;
    private String strFsYsNr="";
    private String strPicMc="";
    private int Iport=0;

    public ArrayList<Item_FxMsg> getxInfo() {
        return xInfo;
    }

    /**
     * xpath is joined directly to generated file names in getPicName, so it needs its trailing
     * path separator; index becomes the success message code.
     */
    public Data_FxMsg_Lst(int UserId,String xpath,Context con, Handler xmHandler, int index,int port) {
        mHandler = xmHandler;
        xindex = index;
        Iuid=UserId;
        Con=con;
        strPicPath=xpath;
        Iport=port;
    }
    public void run() {
        super.run();
        String url="http://api.example:7700/App/QueryPaginationList";
        String strWhere="and fxzt=0 and jsrid=";
        String strCols="ydfxid,ydfxid,userid,jsrid,fssj,fxtitle,fxnr,fxlx,fxzt,yysc,usermc,usertx," +
                "usersex,jsrmc,jsrtx,jsrsex,xxly,xxlysm";
        //时间戳
        Date now = new Date();
        long timestamp = now.getTime();
        SecretUtil xsu = new SecretUtil();

        // getTime gives milliseconds, and keeping the first ten digits turns it into whole
        // seconds: 1700000000123 becomes "1700000000".
        String strTimeStamp=String.valueOf(timestamp).substring(0,10);
        // The uuid value is built from a fixed prefix and the user id, e.g. user 42 gives
        // wdrunandroid_42, then encrypted like every other query value.
        String signature="wdrunandroid_"+String.valueOf(Iuid);

        signature=xsu.encrypt(signature);
        String xstr=xsu.encrypt(strCols);
        // The user id is appended after the where fragment, so the server filters on fxzt=0 and
        // jsrid equal to this user.
        String xstrwhere=xsu.encrypt(strWhere+String.valueOf(Iuid));
        String strOrderBy=xsu.encrypt("fssj desc");
        String strPageIndex=xsu.encrypt("1");
        // Only page 1 with at most 100 rows is asked for, newest first by fssj; older records are
        // never fetched here.
        String strPageSize=xsu.encrypt("100");
        String strTbl=xsu.encrypt("JYAC_HYT.dbo.Yd_FxMsg");
        Map param = new HashMap();
        param.put("uuid",signature);
        param.put("cols", xstr);
        param.put("tablename", strTbl);
        param.put("strwhere",xstrwhere);
        param.put("OrderBy",strOrderBy);
        param.put("PageIndex",strPageIndex);
        param.put("PageSize",strPageSize);
        // The request body later serializes the same map again, so param must stay unchanged
        // between here and the request builder or the signature would not match the body sent.
        String json = JSON.toJSONString(param).toString();

        // request signature: MD5 of the sorted characters of timestamp + body
        char[] xchar=(strTimeStamp+json).toCharArray();

        // Sorting the characters makes the digest depend only on which characters occur, not their
        // order: "b2a1" becomes "12ab" before hashing.
        Arrays.sort(xchar);

        String strMd5=DigestUtils.md5Hex(String.valueOf(xchar));
        //Headers头信息
        Map head = new HashMap();
        head.put("appId", "YOUR_APP_ID");
        head.put("timeStamp", strTimeStamp);
        head.put("signature", strMd5);
        String xhead=JSON.toJSONString(head).toString();
        //执行消息传递
        OkHttpClient okhttpclient = new OkHttpClient();

        //Headers头信息
        Headers.Builder xhBuilder = new Headers.Builder ();
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        xhBuilder.add("appId", "YOUR_APP_ID");
        xhBuilder.add("timeStamp", strTimeStamp);
        xhBuilder.add("signature", strMd5);

        Request xrequest = new Request.Builder()
                .url(url).headers(xhBuilder.build()).post(RequestBody.create(jsonType, JSON.toJSONString(param).toString()))
                .build();

        // enqueue runs the call on an OkHttp worker thread; both callbacks report only through
        // mHandler, so the caller must not use xInfo until a message arrives.
        okhttpclient.newCall(xrequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // Code 99 marks both network failure and response parse failure, so callers should
                // not pass 99 as index.
                msg.what = 99;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                JSONObject jsonEntiti;
                try {
                    jsonEntiti = new JSONObject(json);
                    int lenth=jsonEntiti.length();
                    // A body without a "data" array throws here, jumps to the catch and sends 99
                    // with nothing stored.
                    JSONArray jsonarry = jsonEntiti.getJSONArray("data");
                    // One ContentValues is reused for all rows; every key is put again on each
                    // pass, so no value from an earlier row leaks into the next insert.
                    ContentValues xcv=new ContentValues();
                    DataBaseOpt xdataBase;
                    xdataBase=new DataBaseOpt(Con,"wdkp",null,1);
                    SQLiteDatabase xSQL=xdataBase.getWritableDatabase();
                    for (int i = 0; i < jsonarry.length() ; i++) {
                        JSONObject jsondata = jsonarry.getJSONObject(i);
                        // Reset so a fxlx value other than 0, 1 or 2 leaves the content empty
                        // instead of keeping the previous row's text.
                        strFsNr="";
                        strFsrName=jsondata.getString("usermc").toString();
                        strFsrTx=jsondata.getString("usertx").toString();
                        strFsrSex=jsondata.getString("usersex").toString();
                        IfsrId=ToolFun.F_StringToInt(jsondata.getString("userid").toString());
                        strJsrName=jsondata.getString("jsrmc").toString();
                        strJsrTx=jsondata.getString("jsrtx").toString();
                        strJsrSex=jsondata.getString("jsrsex").toString();
                        IjsrId=ToolFun.F_StringToInt(jsondata.getString("jsrid").toString());
                        Ifslx=ToolFun.F_StringToInt(jsondata.getString("fxlx").toString());
                        strFsYsNr=jsondata.getString("fxnr").toString();
                        // fxlx 0 is escaped text, 1 is stored as received, 2 is a Base64 picture
                        // replaced by the saved file name.
                        switch (Ifslx) {
                            case 0:
                                if (!strFsYsNr.equals("")) {
                                    // URL-decodes, then turns literal escapes into real
                                    // characters; every line gets eight spaces of indent, so
                                    // "a\\nb" becomes eight spaces, a, newline, eight spaces, b.
                                    strFsNr=URLDecoder.decode(strFsYsNr,"UTF-8");
                                    strFsNr=strFsNr.replace("\\\\","\\");
                                    strFsNr=strFsNr.replace("\\r","\r");
                                    strFsNr=strFsNr.replace("\\”","”");
                                    strFsNr="        "+strFsNr.replace("\\n","\n        ");
                                }
                                break;
                            case 1:
                                strFsNr=strFsYsNr;
                                break;
                            case 2:
                                strFsNr=getPicName(strFsYsNr);
                                break;
                        }
                        strFsSj=jsondata.getString("fssj").toString();
                        Izt=ToolFun.F_StringToInt(jsondata.getString("fxzt").toString());
                        Ixxly=ToolFun.F_StringToInt(jsondata.getString("xxly").toString());
                        strXxLy=jsondata.getString("xxlysm").toString();
                        Iyysc=ToolFun.F_StringToInt(jsondata.getString("yysc").toString());
                        Iid=ToolFun.F_StringToInt(jsondata.getString("ydfxid").toString());
                        item=new Item_FxMsg(Iid,strFsrName,strFsrTx,strFsrSex,IfsrId,strJsrName,strJsrTx,strJsrSex,IjsrId,strFsNr,strFsSj,Ifslx,Izt,Ixxly,strXxLy,Iyysc,0,0);
                        xInfo.add(item);
                        xcv.put("fsrid",IfsrId);
                        xcv.put("fsrmc",strFsrName);
                        xcv.put("fsrtx",strFsrTx);
                        xcv.put("fsrsex",strFsrSex);
                        xcv.put("jsrid",IjsrId);
                        xcv.put("jsrmc",strJsrName);
                        xcv.put("jsrtx",strJsrTx);
                        xcv.put("jsrsex",strJsrSex);
                        xcv.put("fssj",strFsSj);
                        xcv.put("fstitle","");
                        xcv.put("fsnr",strFsNr);
                        xcv.put("fslx",Ifslx);
                        // Every downloaded row is saved locally with fszt 1, whatever fxzt the
                        // server sent.
                        xcv.put("fszt",1);
                        xcv.put("yysc",Iyysc);
                        xcv.put("xxly",Ixxly);
                        xcv.put("xxlysm",strXxLy);
                        xcv.put("temp2","");
                        xSQL.insert("ydpb_fxmsg", null, xcv);
                    }
                    xSQL.close();
                    Message msg = new Message();
                    // Success reports with the caller's index so one handler can tell several
                    // loaders apart.
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    private String getPicName(String sBase64) {
        try {
            // BitmapFactory returns null for bytes it cannot decode; compress then throws, and the
            // catch returns "".
            byte[] bytes= Base64.decode(sBase64,Base64.NO_WRAP);
            Bitmap bitmap= BitmapFactory.decodeByteArray(bytes,0,bytes.length);
            // A random UUID name means every call writes a new file, even for the same picture
            // sent twice.
            String strPicName= UUID.randomUUID().toString();
            File xpic=new File(strPicPath+strPicName+".jpg");
            if (!xpic.exists()) {
                xpic.getParentFile().mkdirs();
                xpic.createNewFile();
            }
            FileOutputStream fous=new FileOutputStream(xpic);
            // The image is re-encoded as JPEG at quality 100 whatever format it arrived in.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fous);
            fous.flush();
            fous.close();
            return strPicName+".jpg";
        }
        catch (Exception e) {
            // Any failure gives an empty name, which is stored as the message content.
            return "";
        }
    }
}
