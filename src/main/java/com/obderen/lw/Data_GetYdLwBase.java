/*
 * Loads the gift summary list from a paged query endpoint on a background thread. run() encrypts
 * the query fields for page 1 of up to 500 rows, signs timestamp plus body with a sorted-character
 * MD5, adds the caller's tokenSign header and posts asynchronously. Each element of the response's
 * "data" array becomes an Item_YdLwBase appended to xInfo, and then xIndex is sent to the handler.
 * A network failure or a parse error sends no message at all. Read getLwBaseInfo() only after
 * xIndex arrives.
 */
package com.obderen.lw;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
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

/*
以下是获取动币礼物汇总资料
 */
public class Data_GetYdLwBase extends Thread {
    /**
     * This item and the scalar fields below are reused as scratch variables for each parsed row.
     */
    private Item_YdLwBase LwBaseInfo;    //定义一条礼物信息

    private String strLwMc = "";
    private int Iid = 0;
    private int IlwIx = 0;
    private int Ilwno = 0;
    private String strPic = "";
    private int Ilwjz = 0;
    private String strLwSm = "";
    /**
     * Itmp and strTmp are never assigned here, so every item gets 0 and an empty string for these
     * two arguments.
     */
    private int Itmp = 0;
    private String strTmp = "";
    private String strSop = "";
    private String tokenSign = "";

    private ArrayList<Item_YdLwBase> xInfo = new ArrayList<Item_YdLwBase>();    //定义数据变量
    public Handler mHandler = new Handler();
    private int xIndex;    //数据或图片成功时传递到调用窗体的消息
    CoordinateConverter converter;  //经度纬度转换接口

    /**
     * tokenSign is sent unchanged as a header and is not part of the signature.
     */
    public Data_GetYdLwBase(Handler Hd, int Inx, String tokenSign) {
        mHandler = Hd;
        xIndex = Inx;
        this.tokenSign = tokenSign;
    }

    public ArrayList<Item_YdLwBase> getLwBaseInfo() {
        return xInfo;
    }

    @Override
    public void run() {
        super.run();

        long curr = new Date().getTime();
        SecretUtil xSec = new SecretUtil();

        String strTime = String.valueOf(curr).substring(0, 10);
        String strPara = "";
        // The uid part is fixed at 0 here, unlike the per-user queries.
        String strUui = xSec.encrypt("wdrunandroid_0");
        String strCols = xSec.encrypt("lwid,lwlx,lwno,lwmc,lwzp,lwjz,lwsm");
        String strWhere = xSec.encrypt("and lwzt=1");
        String strOrderBy = xSec.encrypt("px asc");
        // The request asks for page 1 with a size of 500, and no later page is ever requested.
        String strPageIndex = xSec.encrypt("1");
        String strPageSize = xSec.encrypt("500");
        String strTabName = xSec.encrypt("JYAC_HYT.dbo.Ary_LwBaseInfo");    //动币礼物汇总表
        Map<String, String> xMap = new HashMap<String, String>();

        xMap.put("uuid", strUui);
        xMap.put("cols", strCols);
        xMap.put("tablename", strTabName);
        xMap.put("strwhere", strWhere);
        xMap.put("OrderBy", strOrderBy);
        xMap.put("PageIndex", strPageIndex);
        xMap.put("PageSize", strPageSize);
        strPara = JSON.toJSONString(xMap).toString();
        // The signature uses the same scheme as the other fetches: MD5 of the sorted characters of
        // the 10-digit seconds plus the JSON body.
        String strSignature = (strTime + strPara);
        char[] sChar = strSignature.toCharArray();
        Arrays.sort(sChar);
        strSignature = DigestUtils.md5Hex(String.valueOf(sChar));
        Map<String, String> xHeardMap = new HashMap<String, String>();
        xHeardMap.put("appId", "YOUR_APP_ID");
        xHeardMap.put("timeStamp", strTime);
        xHeardMap.put("signature", strSignature);
        String strHeard = JSON.toJSONString(xHeardMap).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder requestHeaders = new Headers.Builder();
        requestHeaders.add("appId", "YOUR_APP_ID");
        requestHeaders.add("timeStamp", strTime);
        requestHeaders.add("signature", strSignature);
        requestHeaders.add("tokenSign", tokenSign);
        Request.Builder requestBuilder = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(requestHeaders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strPara));
        Request request = requestBuilder.build();
        // The callback runs later on an OkHttp worker thread. xInfo is filled there, not in run().
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strJson = response.body().string();
                try {
                    JSONObject jJs = new JSONObject(strJson);
                    int icCount = jJs.length();
                    // A missing or non-array "data" throws into the catch, so the caller gets no
                    // message.
                    JSONArray jData = jJs.getJSONArray("data");

                    for (int i = 0; i < jData.length(); i++) {
                        JSONObject o = jData.getJSONObject(i);
                        strLwMc = o.getString("lwmc").toString();
                        strPic = o.getString("lwzp").toString();
                        strLwSm = o.getString("lwsm").toString();
                        Iid = ToolFun.F_StringToInt(o.getString("lwid").toString());
                        IlwIx = ToolFun.F_StringToInt(o.getString("lwlx").toString());
                        Ilwno = ToolFun.F_StringToInt(o.getString("lwno").toString());
                        Ilwjz = ToolFun.F_StringToInt(o.getString("lwjz").toString());

                        // A new item is created for each row. The scratch fields are overwritten
                        // every pass and end up holding the last row's values.
                        LwBaseInfo = new Item_YdLwBase(Iid, strLwMc, IlwIx, Ilwno, Ilwjz, strPic, strLwSm, Itmp, strTmp);   //把后台获取的数据导入到实体
                        xInfo.add(LwBaseInfo);      //把实体导入到数组

                    }
                    // This is sent even when "data" is empty, so success can arrive with an empty
                    // list.
                    Message xmsg = new Message();
                    xmsg.what = xIndex;
                    mHandler.sendMessage(xmsg);

                } catch (Exception ex) {

                    // The error is only printed. Rows parsed before the failing one stay in xInfo,
                    // but no message is sent.
                    System.out.print(ex.getMessage());

                }
            }
        });

    }
}
