/*
 * Fetches one vehicle row by its numeric id on a background thread and reports the outcome through
 * a Handler. run() first turns the text into a long, and if that fails it sends 2 and stops
 * without making any request. Otherwise it encrypts each query field with SecretUtil, signs the
 * timestamp plus body with a sorted-character MD5, and enqueues a POST to the paginated query
 * endpoint. The OkHttp callback copies the first returned row into the private fields and sends
 * msg.what = xindex, or 2 when nothing came back or anything failed. The getters are meaningful
 * only after the xindex message.
 */
package com.obderen.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GxSearCh_Cl  extends Thread {
    public Handler mHandler = new Handler();
    private String strCh,strClMc,strClLx,strClPp,strCph,strSbBh;
    private Context Con;
    private int Iuserid,Iclid,Ijklx;
    private int xindex,Iport=0;
    private long Uid;
    public String getStrSbBh()
    {
        return  strSbBh;
    }
    public String getStrClMc()
    {
        return  strClMc;
    }
    public String getStrClLx()
    {
        return  strClLx;
    }
    public String getStrClPp()
    {
        return  strClPp;
    }
    /**
     * Returns userch from the reply row, not the text passed to the constructor.
     */
    public String getStrCh()
    {
        return  strCph;
    }
    public int getIclId()
    {
        return  Iclid;
    }
    public int getIuserid()
    {
        return  Iuserid;
    }
    /**
     * mstrCh must hold a whole number, possibly padded with spaces; any other text is rejected
     * inside run().
     */
    public Data_GxSearCh_Cl(String mstrCh, Context con, Handler m_handler,int Xindex,int iport)
    {
        strCh=mstrCh;
        mHandler = m_handler;
        Con = con;
        xindex=Xindex;
        Iport =iport;
    }

    public void run() {
        // Thread.run with no Runnable target does nothing, so this call has no effect on the
        // request.
        super.run();
        long  Utime = (new Date()).getTime();
        SecretUtil mSecretUtil =new SecretUtil();
        // First 10 digits of the millisecond clock, giving whole seconds for a 13-digit value; the
        // signature and the timeStamp header share this string.
        String strUtime=String.valueOf(Utime).substring(0, 10);

        String STR_uuid =mSecretUtil.encrypt("YOUR_CLIENT_UUID");
        String STR_cols =mSecretUtil.encrypt("userid,userch,cllx,clpp,clmc,clid,jklx,sbbh");
        String strClid;
        try {
            // Parsing and re-printing limits the where value to a plain integer: " 0042 " trims to
            // "0042" and becomes "42", while null, empty or "4a" throw NumberFormatException.
            strClid = String.valueOf(Long.parseLong(strCh == null ? null : strCh.trim()));
        } catch (NumberFormatException e) {
            // Reported synchronously from run() with no network call, using the same code 2 as a
            // failed lookup.
            Message  msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
            return;
        }
        String STR_strwhere =mSecretUtil.encrypt("and clid=" + strClid + "");
        String STR_OrderBy =mSecretUtil.encrypt("userch asc");
        // Asks for page 1 of size 100, ordered by userch ascending; only the first row of that
        // page is read below, so the smallest userch wins when several rows share the id.
        String STR_PageIndex =mSecretUtil.encrypt("1");
        String STR_PageSize =mSecretUtil.encrypt("100");

        String STR_tablename =mSecretUtil.encrypt("JYAC_HYT.dbo.User_Info_MyCar");
        Map<String, String> firstMap = new HashMap<>();
        firstMap.put("uuid", STR_uuid);
        firstMap.put("cols", STR_cols);
        firstMap.put("tablename", STR_tablename);
        firstMap.put("strwhere", STR_strwhere);
        firstMap.put("OrderBy", STR_OrderBy);
        firstMap.put("PageIndex", STR_PageIndex);
        firstMap.put("PageSize", STR_PageSize);
        // The same string is signed and sent as the body, so changing the map after this line
        // would break the signature.
        String jsonsig = JSON.toJSONString(firstMap).toString();
        char[] sortChars = (strUtime+jsonsig ).toCharArray();//转char数组
        // Sorting makes the MD5 independent of the key order HashMap produces; "ba" and "ab" both
        // become "ab".
        Arrays.sort(sortChars);//排序
        String  STR_signature=  DigestUtils.md5Hex(String.valueOf(sortChars));//MD5加密
        Map<String, String> secMap = new HashMap<>();
        secMap.put("appId", "YOUR_APP_ID");
        secMap.put("timeStamp", strUtime);
        secMap.put("signature",STR_signature);
        JSON.toJSONString(secMap).toString();
        //生成okhttpClient实例对象
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        okhttp3.Headers.Builder headerBuilder = new  okhttp3.Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",strUtime);
        headerBuilder.add("signature",STR_signature);
        // Paginated endpoint; the body carries PageIndex and PageSize alongside the usual fields.
        String strUrl="http://api.example:7700/App/QueryPaginationList";
        //设置Headers
        final Request request = new Request.Builder().url(strUrl)
                .headers(headerBuilder.build())
                .post (RequestBody.create (MediaType.parse ("application/json;charset=UTF-8"), jsonsig)).build();

        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback(){
            // Called on an OkHttp thread; a transport error reports 2 and leaves all fields unset.
            @Override
            public void onFailure(Call call, IOException e) {
                Message  msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                //获得返回数据,
                String strRet=response.body ().string();

                try {

                    // A missing data array, any missing key in the row, or a non-JSON body throws
                    // and lands in the catch, which reports 2.
                    JSONObject jsonRoot = new JSONObject(strRet);
                    jsonRoot.length();
                    JSONArray arraysrc = jsonRoot.getJSONArray("data");
                    if(arraysrc.length()>0)
                    {
                        JSONObject jItem  = arraysrc.getJSONObject(0);
                        strClMc=jItem.getString("clmc").toString();
                        strClLx=jItem.getString("cllx").toString();
                        strClPp=jItem.getString("clpp").toString();
                        strCph=jItem.getString("userch").toString();
                        // clid, jklx and userid are read as strings and converted through
                        // ToolFun.F_StringToInt; jklx is stored but has no getter.
                        Iclid=ToolFun.F_StringToInt(jItem.getString("clid").toString());
                        Ijklx=ToolFun.F_StringToInt(jItem.getString("jklx").toString());
                        Iuserid=ToolFun.F_StringToInt(jItem.getString("userid").toString());
                        strSbBh=jItem.getString("sbbh").toString();

                        // Sent only after every field is assigned, so the receiver of what ==
                        // xindex reads a complete row.
                        Message  msg = new Message();
                        msg.what = xindex;
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        // No row for that id; the fields keep their previous values, null or 0 on
                        // a fresh instance.
                        Message  msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message  msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}
