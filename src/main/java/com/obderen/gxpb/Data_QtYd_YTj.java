/*
 * Runs as a thread that sends one signed, paginated query for an exam's monthly statistics and
 * turns the first returned row into four counts and four date-range labels. run() builds an
 * encrypted parameter map, signs it with the timestamp, and posts it through OkHttp with enqueue,
 * so run() returns before any reply arrives. The callback fills the result fields on OkHttp's
 * thread and then sends a message to the handler: msgWhat on success, 100 on any failure. Callers
 * should read the getters only after msgWhat arrives; before that the getters return the defaults.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

public class Data_QtYd_YTj extends Thread {
    /**
     * Replaced by the constructor's handler; every outcome of the request is reported only through
     * this handler.
     */
    public Handler mHandler = new Handler();
    private Context context;
    /**
     * Sent only on success, while every failure path sends 100, so a caller that passes 100 here
     * cannot tell success from failure.
     */
    private int msgWhat;
    /**
     * Counts start at "0" and date labels at "", and they keep those values when the request fails
     * or returns no rows.
     */
    private String strFwcSl = "0";
    private String strYwQzSl = "0";
    private String strYtXsSl = "0";
    private String strTsSl = "0";
    private String strFwcRq = "";
    private String strYwQzRq = "";
    private String strYtXsRq = "";
    private String strTsRq = "";
    private long examineId = 0;
    private int year = 0;
    private int month = 0;
    private int campusId = 0;
    private int schoolId = 0;
    private int pageFlag = 0;

    private String tokenSign = "";

    /**
     * Only stores the arguments; no request is made until the thread runs.
     */
    public Data_QtYd_YTj(long _ineExamineId, int _iyear, int _imonth, int _icampusId, int _ischoolId, Handler _handler, int _msgWhat, String _tokenSign) {
        examineId = _ineExamineId;
        year = _iyear;
        month = _imonth;
        campusId = _icampusId;
        schoolId = _ischoolId;
        mHandler = _handler;
        msgWhat = _msgWhat;
        tokenSign = _tokenSign;
    }

    public String getstrFwcRq() {
        return strFwcRq;
    }

    public String getstrFwcSl() {
        return strFwcSl;
    }

    public String getstrTsRq() {
        return strTsRq;
    }

    public String getstrTsSl() {
        return strTsSl;
    }

    public String getstrYtXsRq() {
        return strYtXsRq;
    }

    public String getstrYtXsSl() {
        return strYtXsSl;
    }

    public String getstrYwQzRq() {
        return strYwQzRq;
    }

    public String getstrYwQzSl() {
        return strYwQzSl;
    }

    @Override
    public void run() {
        super.run();

        long timeVal = new Date().getTime();
        SecretUtil su = new SecretUtil();
        // Keeps the first 10 digits of the millisecond time, which is the time in whole seconds
        // while that value has 13 digits, e.g. 1700000000123 becomes "1700000000".
        String strStamp = String.valueOf(timeVal).substring(0, 10);
        // The plain text is the fixed prefix, an underscore and the exam id, e.g. id 42 gives
        // "wdrunandroid_42" before encryption.
        String strUuid = su.encrypt("wdrunandroid" + "_" + String.valueOf(examineId));

        // The five constructor values are passed as arguments in the order exam, year, month,
        // campus, school.
        String strTableName = "WdhlSport.dbo.IFN_ExamineOthers_Statistic_ByMonth(" + String.valueOf(examineId) + "," +
                String.valueOf(year) + "," +
                String.valueOf(month) + "," +
                String.valueOf(campusId) + "," +
                String.valueOf(schoolId) + ")";

        // Filters out negative ytxsnum, sorts ascending and asks for page 1 of size 1, so at most
        // one row is expected; the callback reads only index 0.
        String strWhere = "and ytxsnum>=0";
        String strOrderBy = "ytxsnum asc";
        String strPageIndex = "1";
        String strPageSize = "1";

        // Every value except cols is passed through su.encrypt; cols is sent exactly as written.
        Map<String, String> mapObject = new HashMap<>();
        mapObject.put("uuid", strUuid);
        mapObject.put("cols", "cbd4cb7f8f8db6088d5c17ae081b2237d43aeabecc6edf3fe1dd9a0e5b0d97c4c291cdf89ffac830279618264a2745a45a20b4baafaa3e58204db1614bff802a39b4a7b579467a91ce7c917b38879ec96d82150ed2e102b11c3992bad7e2ab855b57387b89d40990516957c8a21f9cff");
        mapObject.put("tablename", su.encrypt(strTableName));
        mapObject.put("strwhere", su.encrypt(strWhere));
        mapObject.put("OrderBy", su.encrypt(strOrderBy));
        mapObject.put("PageIndex", su.encrypt(strPageIndex));
        mapObject.put("PageSize", su.encrypt(strPageSize));

        // signature: MD5 of the timestamp plus the JSON body, with all characters sorted
        String strAllPamars = strStamp + JSON.toJSONString(mapObject).toString();
        // Because the characters are sorted, the signature does not depend on the order in which
        // the map's entries are serialized, so the separate serialization used for the body still
        // matches it.
        char[] cr = strAllPamars.toCharArray();
        Arrays.sort(cr);
        String sr = String.valueOf(cr);
        String sign = DigestUtils.md5Hex(sr);


        Map<String, String> mapObjectH = new HashMap<>();

        mapObjectH.put("appId", "YOUR_APP_ID");
        mapObjectH.put("timeStamp", strStamp);
        mapObjectH.put("signature", sign);

        String strAllPamarsH = JSON.toJSONString(mapObjectH).toString();


        String url = "http://api.service.example:7700/App/QueryPaginationList";
        OkHttpClient okHttpClient = new OkHttpClient();
        // The headers carry the same timestamp and signature computed above, plus the caller's
        // tokenSign.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strStamp);
        headerBuilder.add("signature", sign);
        headerBuilder.add("tokenSign", tokenSign);
        Headers headers = headerBuilder.build();
        final Request request = new Request.Builder()
                .url(url).headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapObject).toString()))
                .build();

        Call call1 = okHttpClient.newCall(request);
        // The callback runs later on an OkHttp thread, so the result fields are written there and
        // not on the thread that called run().
        call1.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int reslutCode = jsonObj.length();
                    // A reply without a "data" array throws here, and the catch below reports 100.
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    if (dataArray.length() > 0) {
                        JSONObject jsonObject = dataArray.getJSONObject(0);
                        // getString also returns numeric values as text, so each count is stored
                        // as a String.
                        strFwcSl = jsonObject.getString("fwcnum").toString();
                        strYwQzSl = jsonObject.getString("ywqznum").toString();
                        strYtXsSl = jsonObject.getString("ytxsnum").toString();
                        strTsSl = jsonObject.getString("tsnum").toString();

                        String btimeytxs = jsonObject.getString("btimeytxs").toString();
                        String etimeytxs = jsonObject.getString("etimeytxs").toString();
                        // An empty end time clears the label. Otherwise each date keeps the text
                        // before the first space with slashes turned into hyphens, e.g. "a/b/c
                        // hh:mm:ss" becomes "a-b-c". The start time is not checked, so an empty
                        // start gives an empty first date.
                        if (!etimeytxs.equals("")) {
                            String dateStar = btimeytxs.split(" ")[0].replace("/", "-");
                            String dateEnd = etimeytxs.split(" ")[0].replace("/", "-");
                            strYtXsRq = "近期 " + dateStar + " 至 " + dateEnd + " 引体向上考核";
                        } else strYtXsRq = "";

                        String btimefwc = jsonObject.getString("btimefwc").toString();
                        String etimefwc = jsonObject.getString("etimefwc").toString();
                        if (!etimefwc.equals("")) {
                            String dateStar = btimefwc.split(" ")[0].replace("/", "-");
                            String dateEnd = etimefwc.split(" ")[0].replace("/", "-");
                            strFwcRq = "近期 " + dateStar + " 至 " + dateEnd + " 俯卧撑考核";
                        } else strFwcRq = "";

                        String btimeywqz = jsonObject.getString("btimeywqz").toString();
                        String etimeywqz = jsonObject.getString("etimeywqz").toString();
                        if (!etimeywqz.equals("")) {
                            String dateStar = btimeywqz.split(" ")[0].replace("/", "-");
                            String dateEnd = etimeywqz.split(" ")[0].replace("/", "-");
                            strYwQzRq = "近期 " + dateStar + " 至 " + dateEnd + " 仰卧起坐考核";
                        } else strYwQzRq = "";

                        String btimets = jsonObject.getString("btimets").toString();
                        String etimets = jsonObject.getString("etimets").toString();
                        if (!etimets.equals("")) {
                            String dateStar = btimets.split(" ")[0].replace("/", "-");
                            String dateEnd = etimets.split(" ")[0].replace("/", "-");
                            strTsRq = "近期 " + dateStar + " 至 " + dateEnd + " 跳绳考核";
                        } else strTsRq = "";

                        // Sent only after all eight fields are set, so the handler sees a complete
                        // row.
                        Message message = new Message();
                        message.what = msgWhat;
                        mHandler.sendMessage(message);
                    } else {
                        // An empty data array reports 100 and leaves every field at its default.
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }

                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    // Fields assigned before the exception keep their new values, so a failure
                    // partway through can leave the counts and labels partly updated.
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }

            }
        });
    }
}
