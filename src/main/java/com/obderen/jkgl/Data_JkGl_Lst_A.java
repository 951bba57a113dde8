/*
 * Fetches one page of health-monitor records of one type for an organisation-wide listing,
 * building an Item_JkGl for each row, including the subject's name, sex, recorder and two group
 * names. run() encrypts each query value with SecretUtil, signs the timestamp and map JSON with a
 * sorted-character MD5, and posts the request through OkHttp without blocking. The callback
 * appends to xInfo on OkHttp's thread and then notifies the caller's Handler with what set to
 * xIndex. getLc() is only meaningful after that notification.
 */
package com.obderen.jkgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

/**
 * Uses the same thread-per-request pattern as Data_JkGl_Lst, but differs in its data source,
 * filter, page size and which response columns it reads.
 */
public class Data_JkGl_Lst_A extends Thread {
    /**
     * Scratch values for the current row, overwritten on every iteration before the item is built.
     */
    private int Iid;
    private int Iywid;
    private String strJcR;
    private String strJcSj;
    private String strJcLx;
    private int Ijclx;
    private float Fjcsj1;
    private float Fjcsj2;
    private String strJcSm;
    private String strJlR;
    private String strJlSj;
    private String strWhe;
    private int IJcZt;
    private int Iywlx;

    /**
     * strjcrTx stays "" for every item because the response loop never sets it. strjcrYx and
     * strjcrBj are replaced on each row.
     */
    private String strjcrTx;
    private String strjcrYx;
    private String strjcrBj;
    private Context Con;
    private long Uid;
    private int Ilx;
    /**
     * Iqyid becomes the argument of the table-valued source named in strTableName, while Uid is
     * used only inside the uuid value.
     */
    private int Iqyid;
    private int xIndex;
    private int Ipage;
    private String strXb;
    private int Iport = 0;

    /**
     * The default Handler() needs a Looper on the constructing thread, although the constructor
     * then replaces it with the caller's Handler.
     */
    public Handler mHandler = new Handler();
    private Item_JkGl xItem;
    /**
     * Never cleared, so results only accumulate.
     */
    private ArrayList<Item_JkGl> xInfo = new ArrayList<Item_JkGl>();

    public Data_JkGl_Lst_A(long uid, int ilx, int iqyid, Handler mHandler, int iIndex, int page, int iport) {
        this.strjcrTx = "";
        this.strjcrYx = "";
        this.strjcrBj = "";
        this.strXb = "";
        this.Iid = 0;
        this.Uid = uid;
        this.Ilx = ilx;
        this.Iqyid = iqyid;
        this.mHandler = mHandler;
        this.xIndex = iIndex;
        this.Ipage = page;
        this.Iport = iport;
    }

    /**
     * Exposes the same list the callback mutates. Read it only after the Handler message arrives.
     */
    public ArrayList<Item_JkGl> getLc() {
        return this.xInfo;
    }

    public void run() {
        // This call has no effect because no Runnable was given to the Thread.
        super.run();

        Date d = new Date();
        long xTim = d.getTime();
        SecretUtil xs = new SecretUtil();
        // Takes the leading 10 digits of the epoch milliseconds as seconds; for example,
        // 1234567890123 becomes "1234567890".
        String xTime = String.valueOf(xTim).substring(0, 10);

        String uuid = xs.encrypt("wdrunandroid_" + String.valueOf(Uid));
        String strCol = xs.encrypt("id,bemid,bemname,mobjtype,mobjid,mtype,mname,mvala,mvalb,mstate,remarks,jcsj,recorderid,recordername,mobjtypenote,bemsex,bemtx,ins2name,ins3name,jlsj");
        // Unlike Data_JkGl_Lst, there is no per-user or issecret filter. Rows are restricted to
        // mobjtype 2 and the requested mtype.
        String strWhere = xs.encrypt("and mobjtype=2 and mtype=" + String.valueOf(Ilx));
        String strOrder = xs.encrypt("jcsj desc");
        String strPage = xs.encrypt(String.valueOf(Ipage));
        // A page size of 20, so page n covers rows 20×(n−1)+1 to 20×n, assuming PageIndex counts
        // from 1.
        String strPSize = xs.encrypt("20");
        // The source is a function called with the organisation id. For example, Iqyid 5 yields
        // "WdhlSport.dbo.IFN_HealthMonitor(5)" before encryption.
        String strTableName = xs.encrypt("WdhlSport.dbo.IFN_HealthMonitor(" + String.valueOf(Iqyid) + ")");

        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", uuid);
        map.put("cols", strCol);
        map.put("tablename", strTableName);
        map.put("strwhere", strWhere);
        map.put("OrderBy", strOrder);
        map.put("PageIndex", strPage);
        map.put("PageSize", strPSize);

        // Sorting the characters of timestamp plus JSON before MD5 makes the hash independent of
        // character order. The map is serialized again for the request body, so it must stay
        // unchanged in between.
        char[] cs = (xTime + JSON.toJSONString(map).toString()).toCharArray();
        java.util.Arrays.sort(cs);
        String strFlexi = String.valueOf(cs);
        String xSign = DigestUtils.md5Hex(strFlexi);

        Map<String, String> headers = new HashMap<>();
        headers.put("appId", "YOUR_APP_ID");
        headers.put("timeStamp", xTime);
        headers.put("signature", xSign);

        String strHd = JSON.toJSONString(headers).toString();

        OkHttpClient client = new OkHttpClient();

        Headers.Builder builder1 = new Headers.Builder();
        builder1.add("appId", "YOUR_APP_ID");
        builder1.add("timeStamp", xTime);
        builder1.add("signature", xSign);

        Request request = new Request.Builder().url("http://service.example:7700/App/QueryPaginationList").headers(builder1.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString())).build();

        Call call = client.newCall(request);

        // The request runs asynchronously, and the Callback executes on an OkHttp worker thread
        // after run() has returned.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // Failure still sends xIndex with an unchanged, possibly empty, list.
                Message messgea = new Message();
                messgea.what = xIndex;
                mHandler.sendMessage(messgea);
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                // An IOException while reading the body escapes before the try block, so no
                // Message is sent in that case.
                String sResult = arg1.body().string();

                Message messgea;
                try {
                    JSONObject xjs = new JSONObject(sResult);
                    int iLen = xjs.length();

                    JSONArray ys = xjs.getJSONArray("data"); //按key取值

                    for (int i = 0; i < ys.length(); i++) {
                        JSONObject xysjs = ys.getJSONObject(i);

                        Iid = ToolFun.F_StringToInt(xysjs.getString("id").toString());
                        Iywid = ToolFun.F_StringToInt(xysjs.getString("mobjid").toString());
                        Iywlx = ToolFun.F_StringToInt(xysjs.getString("mobjtype").toString());
                        // The subject and recorder names, sex, and the two group names come from
                        // the row itself, because this query requests those extra columns.
                        strJcR = xysjs.getString("bemname").toString();
                        strJcSj = xysjs.getString("jcsj").toString();
                        strJcLx = xysjs.getString("mname").toString();
                        Ijclx = ToolFun.F_StringToInt(xysjs.getString("mtype").toString());
                        // An empty value maps to 0. Text that does not parse as a float throws,
                        // stopping the loop, and the catch below still notifies.
                        if (xysjs.getString("mvala").toString().equals("")) {
                            Fjcsj1 = 0;
                        } else {
                            Fjcsj1 = Float.valueOf(xysjs.getString("mvala").toString()).floatValue();
                        }
                        if (xysjs.getString("mvalb").toString().equals("")) {
                            Fjcsj2 = 0;
                        } else {
                            Fjcsj2 = Float.valueOf(xysjs.getString("mvalb").toString()).floatValue();
                        }
                        IJcZt = ToolFun.F_StringToInt(xysjs.getString("mstate").toString());
                        strJcSm = xysjs.getString("remarks").toString();
                        strJlR = xysjs.getString("recordername").toString();
                        strJlSj = xysjs.getString("jlsj").toString();
                        strXb = xysjs.getString("bemsex").toString();
                        strjcrYx = xysjs.getString("ins2name").toString();
                        strjcrBj = xysjs.getString("ins3name").toString();

                        xItem = new Item_JkGl(Iid, Iywid, Iywlx, strJcR, strJcSj, strJcLx, Ijclx, Fjcsj1, Fjcsj2, IJcZt, strJcSm, strJlR, strJlSj, strjcrTx, strjcrYx, strjcrBj, strXb);
                        xInfo.add(xItem);
                    }
                    messgea = new Message();
                    messgea.what = xIndex;
                    mHandler.sendMessage(messgea);
                } catch (Exception e) {
                    // Any parse exception is reported the same way as success, and items already
                    // added remain in xInfo.
                    messgea = new Message();
                    messgea.what = xIndex;
                    mHandler.sendMessage(messgea);
                }
            }
        });
    }
}
