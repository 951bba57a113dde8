/*
 * Fetches a team's complaint records from a remote paginated-query endpoint and turns each
 * returned row into an Item_TdTs kept in xinfo. The caller constructs it with a team number, user
 * id, scope, Handler and result code, then starts the thread. run builds a signed JSON query and
 * enqueues it with OkHttp. When the callback finishes, the Handler receives the caller's result
 * code, after which getXinfo holds the rows, or 99 on network or parse failure.
 */
package com.beltavex.td;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.td.Item_TdTs;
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
    团队投诉信息
*/
public class Data_TdTsLst extends Thread {
    private String strTdbh="";       //团队编号
    private int iYhid=0;             //用户编号
    /**
     * 0 limits the query to one user within the team; any other value returns the whole team's
     * complaints.
     */
    private int iScope=0;
    private int iClrid=0;
    private int iZt=0;
    private String strTsnr="";       //投诉内容
    private String strTssj="";       //投诉时间
    private String strCljg="";       //处理结果
    private String strClsj="";       //处理时间
    private String strTokenSign="";
    private String strTslx="";       //投诉类型
    private int id=0;                //投诉编号ID
    private Item_TdTs item;          //实体对象

    private int iUnused=0;
    private ArrayList<Item_TdTs> xinfo=new ArrayList<Item_TdTs>();
    /**
     * Sent as Message.what on success; failures always send 99, so a caller cannot tell them apart
     * if it passes 99.
     */
    private int iResultCode=0;
    /**
     * Holds the constructor's user id for the query; iYhid is instead overwritten with each parsed
     * row's yhid.
     */
    private int iYhid2=0;
    public Handler mHandler = new Handler();

    /**
     * Only stores the arguments; no request is made until the thread is started.
     */
    public Data_TdTsLst(String mstrTdbh, int mYhid,int mScope,Handler mHandlers,int mResultCode,String tokenSign) {
        this.strTdbh=mstrTdbh;
        this.iScope=mScope;
        this.mHandler=mHandlers;
        this.iResultCode=mResultCode;
        this.iYhid2=mYhid;
        this.strTokenSign=tokenSign;
    }

    /**
     * Filled on the OkHttp callback thread, so the list is complete only after the Handler
     * receives iResultCode.
     */
    public ArrayList<Item_TdTs> getXinfo() {
        return xinfo;
    }

    public void run(){
        super.run();
        OkHttpClient client;
        // The millisecond time is cut to its first 10 digits, giving seconds for a 13-digit value:
        // 1234567890123 becomes "1234567890". The same string is used for the signature and the
        // header.
        long timestamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        //客户端密钥类，用于加密查询条件

        String strTimstamp=String.valueOf(timestamp).substring(0,10);

        String strWhere="";

        // For example, scope 0, team "T1" and user 5 give "and tdbh=T1 and yhid=5".
        if (this.iScope==0)
        {     strWhere="and tdbh="+this.strTdbh+" and yhid="+String.valueOf(this.iYhid2);  }
        else
        { strWhere="and tdbh="+this.strTdbh; }

        //请求数据对象（json格式，包含查询条件），签名由时间戳与请求数据的字符排序后取MD5生成
        Map<String, String> body = new HashMap<String, String>();
        body.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        body.put("cols", "e36e64fa9c8673edbdbd7f73d53bddefa6f8a76ccef5f7fa6b549dab22aa0fbfa3b018821db8287c30c00d5321965346498e9a711dbaa59bc373bdf930b991e9");
        body.put("tablename", "b70e35f3357c161f13f6d048d1f62d90f5d42a221f7f4f6ee50c378a9fe4b12d");
        // Only the where clause and the paging values are encrypted on each call; the other
        // entries are fixed strings.
        body.put("strwhere", secretUtil.encrypt(strWhere));
        body.put("OrderBy", "ae5c9ec5695706f5501ddaa173cd76c0");
        body.put("PageIndex", secretUtil.encrypt("1"));
        // Only the first page of up to 100 rows is requested, so larger result sets are cut off.
        body.put("PageSize", secretUtil.encrypt("100"));
        // The characters of the timestamp plus the body JSON are sorted before hashing, so the MD5
        // does not depend on the HashMap's key order in the JSON. For example, "ba" and "ab" both
        // sort to "ab".
        char[] signature = (strTimstamp+JSON.toJSONString(body).toString()).toCharArray();
        Arrays.sort(signature);
        String sn = DigestUtils.md5Hex(String.valueOf(signature));
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", "YOUR_APP_ID");

        params.put("timeStamp", strTimstamp);
        params.put("signature", sn);
        String Params = JSON.toJSONString(params).toString();

        //发送请求
        client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");


        headerBuilder.add("timeStamp", strTimstamp);
        headerBuilder.add("signature", sn);
        headerBuilder.add("tokenSign", strTokenSign);
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body).toString())).build();

        // enqueue returns at once, so run ends before any response arrives; the callbacks run on
        // OkHttp's thread and reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respnseStr = response.body().string();

                try {
                    JSONObject object = new JSONObject(respnseStr);
                    int len = object.length();
                    // getJSONArray throws if "data" is missing or is not an array, which goes to
                    // the catch and sends 99.
                    JSONArray json_data = object.getJSONArray("data");

                    for (int i = 0; i < json_data.length(); i++) {
                        JSONObject json_data2 = json_data.getJSONObject(i);

                        // The row fields are shared scratch space, overwritten for each row before
                        // they are copied into a new item.
                        strTdbh=json_data2.getString("tdbh").toString();
                        id=ToolFun.F_StringToInt(json_data2.getString("id").toString());
                        iYhid= ToolFun.F_StringToInt(json_data2.getString("yhid").toString());
                        strTslx=json_data2.getString("tslx").toString();
                        strTsnr=json_data2.getString("tsnr").toString();
                        strTssj=json_data2.getString("tssj").toString();

                        // An empty clrid becomes 0 directly rather than being passed to
                        // F_StringToInt; zt below is handled the same way.
                        if (json_data2.getString("clrid").toString().equals(""))
                        {   iClrid=0;   }
                        else
                        {   iClrid= ToolFun.F_StringToInt(json_data2.getString("clrid").toString());   }

                        strCljg=json_data2.getString("cljg").toString();
                        strClsj=json_data2.getString("clsj").toString();

                        if (json_data2.getString("zt").toString().equals(""))
                        {   iZt=0;   }
                        else
                        {   iZt= ToolFun.F_StringToInt(json_data2.getString("zt").toString());   }

                        item=new Item_TdTs(id,strTdbh,iYhid,strTslx,strTsnr,strTssj,iClrid,strCljg,strClsj,iZt);
                        xinfo.add(item);
                    }
                    Message msg = new Message();
                    msg.what = iResultCode;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.what=99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
