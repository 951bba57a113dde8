/*
 * Loads named entries (id and iname) from the same paged-query endpoint on a background thread, at
 * one of three levels chosen by type. Level 0 lists every entry with a non-empty name. Levels 1
 * and 2 list only entries whose insid or ins2id equals parentId, so an id picked at one level can
 * be passed as parentId for the next. run encrypts and signs the query and enqueues an
 * asynchronous POST; the callback fills zzJgNames and lc side by side, then posts a Message with
 * the caller's what code to mHandler.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_ZzJg;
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

public class Data_ZzJg_XxMc extends Thread {
    private Context context;
    public Handler mHandler = new Handler();
    private int count = 0;
    private int what;
    private int type = 0;
    private int parentId;

    private String token="";

    /**
     * Names in the same order as lc, so index i in both lists refers to the same row.
     */
    private ArrayList<String> zzJgNames = new ArrayList<>();

    public ArrayList<Item_ZzJg> getLc() {
        return lc;
    }

    /**
     * Parsed id/name pairs, filled only inside the response callback.
     */
    private ArrayList<Item_ZzJg> lc = new ArrayList<>();

    public ArrayList<String> getZzJgName() {
        return zzJgNames;
    }

    /**
     * name and id are scratch fields that each loop pass overwrites before they are copied into a
     * new Item_ZzJg.
     */
    private String name;
    private int id;
    private Item_ZzJg item;

    /**
     * type selects the level (0, 1 or 2), and parentId is used only by levels 1 and 2; nothing is
     * sent until start() runs run().
     */
    public Data_ZzJg_XxMc(int iType, int iParentId, Handler mHandler, int what, String stoken) {
        this.mHandler = mHandler;
        this.what = what;
        this.type = iType;
        this.parentId = iParentId;
        this.token=stoken;
    }

    @Override
    public void run() {
        super.run();
        Date dNowTime = new Date();
        long diff = dNowTime.getTime();
        SecretUtil secu = new SecretUtil();
        // Seconds timestamp: the first ten digits of the millisecond clock, shared by the
        // signature and the timeStamp header.
        String strsign = String.valueOf(diff).substring(0, 10);
        //加密
        String struuid = secu.encrypt("YOUR_CLIENT_UUID");
        String strcols ="";
        String strtablename ="";
        String strwhere ="";
        String strorderby ="";
        // Each branch sets the plain column list, the already-encoded table name, and the plain
        // filter and sort; any other type leaves all four empty.
        switch (type) {
            case 0:
                strcols=  "id,iname";
                strtablename  ="822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299d4c4192a3a1c4d6b1888edd91df5c096";
                strwhere =  "and iname<>''";
                strorderby = "iname asc";
                break;
            case 1:
                strcols = "iname,id";
                strtablename = "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d38982992b937b8b5a14222a6028a30c4bf098b2";
                // parentId is joined into the condition text, e.g. parentId 7 gives "and iname<>''
                // and insid=7" before encryption.
                strwhere = "and iname<>'' and insid=" + String.valueOf(parentId);
                strorderby = "iname asc";
                break;
            case 2:
                strcols= "id,iname";
                strtablename= "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d38982999a840172bb67b15e51008adefc5bcfa0";
                strwhere =  "and iname<>'' and ins2id=" + String.valueOf(parentId)  ;
                strorderby = "iname asc";
                break;
        }
        // Only cols, where and order are encrypted here; tablename is sent exactly as the branch
        // set it.
        strcols = secu.encrypt(strcols);
        strwhere = secu.encrypt(strwhere);
        strorderby = secu.encrypt(strorderby);

        String strpi = secu.encrypt("1");
        // Only the first page of up to 200 rows is requested.
        String strpisize = secu.encrypt("200");

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uuid", struuid);
        dataMap.put("cols", strcols);
        dataMap.put("tablename", strtablename);
        dataMap.put("strwhere", strwhere);
        dataMap.put("OrderBy", strorderby);
        dataMap.put("PageIndex", strpi);
        dataMap.put("PageSize", strpisize);

        String jsonStr = JSON.toJSONString(dataMap).toString();
        String strCode = strsign + jsonStr;
        // java 正确的排序方法
        char[] ArrB = strCode.toCharArray();
        // Sorting the characters of timestamp plus JSON before hashing makes the MD5 independent
        // of the map's key order, e.g. "b1a" and "a1b" both become "1ab".
        Arrays.sort(ArrB);
        String strsignature = DigestUtils.md5Hex(String.valueOf(ArrB));
        Map<String, String> signMap = new HashMap<>();
        signMap.put("appId", "YOUR_APP_ID");
        signMap.put("timeStamp", strsign);
        signMap.put("signature", strsignature);
        jsonStr = JSON.toJSONString(signMap).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", strsign);
        headers.add("signature", strsignature);
        // The caller's token is sent only in this header and is not part of the signed string.
        headers.add("tokenSign", token);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(dataMap).toString()))
                .build();
        // The request runs asynchronously, so run returns at once; results arrive on an OkHttp
        // worker thread and reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the error path in the other loader, no obj is attached, so the receiver
                // sees the same what with both lists still empty.
                Message msg = new Message();
                msg.what = what;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strsssss = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(strsssss);
                    int iNum = jsonObj.length();
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // All three levels read the same two keys; because fields are read by
                        // name, the different column order requested for level 1 does not matter.
                        switch (type) {
                            case 0:
                                name = dataObject.getString("iname").toString();
                                id = ToolFun.F_StringToInt(dataObject.getString("id").toString());
                                break;
                            case 1:
                                name = dataObject.getString("iname").toString();
                                id =ToolFun.F_StringToInt( dataObject.getString("id").toString());
                                break;
                            case 2:
                                name = dataObject.getString("iname").toString();
                                id =ToolFun.F_StringToInt(dataObject.getString("id").toString());
                                break;
                        }
                        // The name and the item are appended together, which keeps both lists
                        // index-aligned.
                        zzJgNames.add(name);
                        item = new Item_ZzJg(id, name);
                        lc.add(item);
                    }

                    Message msg = new Message();
                    msg.what = what;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = what;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
