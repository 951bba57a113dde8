/*
 * Fetches the member list of one class from a remote query service and reports completion through
 * a Handler. run encrypts each query part (columns, table source, filter, order) with SecretUtil,
 * signs them with a timestamp-based MD5, and posts them asynchronously with OkHttp. The callback
 * turns each returned row into an Item_Gx_XsSh, appends it to xInfo, then sends a Message whose
 * what is xIndex, on failure as well as success. Callers start the thread, wait for that message,
 * then read getInfo.
 */
package com.obderen.ydgl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.gxpb.Item_Gx_XsSh;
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

//班级人员信息获取
public class Data_Gx_BjRySh extends Thread {
    /**
     * Replaced by the constructor's handler, which receives exactly one message per completed or
     * failed request.
     */
    public Handler mHandler = new Handler();

    //企业ID
    private int corpId = 0;
    //班级ID
    private int classId = 0;
    //用于班级类型：0-正式班级，1-临时班级
    private int classType = 0;
    private int port = 0;
    //记录班级人员的信息
    private ArrayList<Item_Gx_XsSh> xInfo = new ArrayList<Item_Gx_XsSh>();
    private Item_Gx_XsSh xItem;
    /**
     * Echoed back as Message.what so the receiver can tell which request finished.
     */
    private int xIndex;
    private String whereClause;
    private int category;
    /**
     * Scratch values overwritten on every pass of the parsing loop, so after parsing they hold
     * only the last row's data.
     */
    private String studentName;
    private String studentGender;
    private String studentAvatar;
    private int studentId;
    private String studentNo;
    private int recordId;

    /**
     * Only stores the arguments; no request is made until start() runs run on a new thread.
     */
    public Data_Gx_BjRySh(int xclassId, int xclassType, int xcorpId, Handler xHandler, int xindex,int xport)
    {
        this.corpId = xcorpId;
        this.classId = xclassId;
        this.classType = xclassType;

        this.mHandler = xHandler;
        this.xIndex = xindex;
        this.port = xport;
    }

    //获得人员列表
    public ArrayList<Item_Gx_XsSh> getInfo(){
        // Returns the same list the network callback fills, not a copy, so it is complete only
        // after the xIndex message has arrived.
        return xInfo;
    }

    @Override
    public void run() {
        super.run();



        //获取UNIX时间戳
        long timeStampSec = new Date().getTime();
        // Keeps the first ten digits of the millisecond time, which for a 13-digit value drops the
        // last three digits and yields seconds.
        String timestamp = String.valueOf(timeStampSec).substring(0,10);

        SecretUtil xAes = new SecretUtil();

        String strToken = "wdrunandroid_" + 0;
        //首先设置uuid
        String uuid = xAes.encrypt(strToken);
        //设置cols
        String cols = xAes.encrypt("top 500 oname,osex,wdid,onumber,id,usertx");
        //设置where
        String strWhere = "";
        // Type 0 filters by ins3id equal to classId; other types filter only by unstate because
        // the class and company ids are passed to the table function below.
        if (classType == 0) {
            strWhere = xAes.encrypt("and id>0 and state=0 and ins3id=" + String.valueOf(classId));
        }else
        {
            strWhere = xAes.encrypt("and id>0 and unstate = 0");
        }
        String strOrderBy = xAes.encrypt("oname asc");

        String tablename = "";
        if (classType == 0) {
            tablename = xAes.encrypt("WdhlSport.dbo.V_Member_Ordinary");
        }else
        {
            tablename = xAes.encrypt("WdhlSport.dbo.IFN_Member_Unofficial(" + String.valueOf(corpId) + "," + String.valueOf(classId) + ")");
        }
        //打包所有的信息
        Map<Object,Object> xParms = new HashMap<Object, Object>();
        xParms.put("uuid",uuid);
        xParms.put("cols",cols);
        xParms.put("tablename",tablename);
        xParms.put("strwhere",strWhere);
        xParms.put("OrderBy",strOrderBy);

        //生成Appid
        String strAaccessToken = "YOUR_APP_ID";
        String json = com.alibaba.fastjson.JSON.toJSONString(xParms);

        // The signature input is the seconds timestamp followed by the JSON of the encrypted
        // parameters.
        String Nstr = timestamp + json.toString();
        char[] ArrN = Nstr.toCharArray();
        //字符排序
        Arrays.sort(ArrN);
        String Nstrupt = String.valueOf(ArrN);
        // The lower-case hex MD5 of the sorted string is sent as the signature header together
        // with the same timestamp.
        String code = DigestUtils.md5Hex(Nstrupt);

        //打包头部信息
        Map<Object,Object> xHeader = new HashMap<Object, Object>();
        xHeader.put("appId", strAaccessToken);
        xHeader.put("timeStamp", timestamp);
        xHeader.put("signature", code);
        String strJsonHeader = JSON.toJSONString(xHeader).toString();



        OkHttpClient xClient = new OkHttpClient();

        Headers.Builder xHeaders = new Headers.Builder();
        xHeaders.add("appId",strAaccessToken);
        xHeaders.add("timeStamp", timestamp);
        xHeaders.add("signature", code);

        // The body is serialized again from the same map; because only its characters count for
        // the signature, a different key order would not change it.
        Request request = new Request.Builder().url("http://app.example:7700/App/Query")

                .headers(xHeaders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(xParms).toString())).build();

        // enqueue returns at once, so run ends before any response and both callbacks run on
        // OkHttp's own threads.
        xClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //执行回调函数
                Message xMessage = new Message();
                // Uses the same what value as success, so the receiver can only judge the outcome
                // from the list contents.
                xMessage.what = xIndex;
                mHandler.sendMessage(xMessage);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory as one string.
                String mMessage =response.body().string();

                try
                {
                    JSONObject jsonObject = new JSONObject(mMessage);
                    int iStatus = jsonObject.length();
                    //获取值部分
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject xJsonItem = jsonArray.getJSONObject(i);

                        // Builds the display name as name then sex in brackets, e.g. oname "A" and
                        // osex "M" give "A(M)".
                        studentName = xJsonItem.getString("oname").toString() + "(" + xJsonItem.getString("osex").toString() + ")";
                        studentAvatar = xJsonItem.getString("usertx").toString();
                        studentId = ToolFun.F_StringToInt(xJsonItem.getString("wdid").toString());
                        studentNo = xJsonItem.getString("onumber").toString();
                        recordId = ToolFun.F_StringToInt(xJsonItem.getString("id").toString());

                        xItem = new Item_Gx_XsSh(studentName,studentGender,studentAvatar,studentNo,studentId,classId,classType,recordId,0);
                        xInfo.add(xItem);

                    }

                    //执行回调函数其它
                    Message xMessage = new Message();
                    xMessage.what = xIndex;
                    mHandler.sendMessage(xMessage);

                }catch (Exception e)
                {
                    //执行回调函数
                    Message xMessage = new Message();
                    // A row missing any key stops the loop here; rows added before it stay in
                    // xInfo.
                    xMessage.what = xIndex;
                    mHandler.sendMessage(xMessage);
                }


            }
        });
    }
}
