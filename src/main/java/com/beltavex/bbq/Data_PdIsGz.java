/*
 * Asks a remote HTTP query service for one count value computed from a pair of ids, then notifies
 * a Handler. run() builds a JSON body whose table expression embeds both ids, signs it with a
 * seconds timestamp, and queues an asynchronous OkHttp POST. run() returns at once. The OkHttp
 * callback stores the parsed sl value and then sends a Message with the constructor's what value.
 * getIsl() should therefore be read only after that message arrives.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_BbQ_Ly;
import com.view.dll.ToolFun;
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

public  class Data_PdIsGz extends Thread {
    public Handler mHandler=new Handler(); // 声明一个Handler对象
    private Item_BbQ_Ly bbqItem;
    private Context context;
    private int what;
    private int idA;
    private int idB;
    private String label;
    private int sl=0;
    private String token="";
    /**
     * Returns 0 until a reply with at least one data element has been parsed; after that it
     * returns the last element's sl.
     */
    public int getIsl() {
        return sl;
    }

    /**
     * idA and idB are only used inside the table expression; _token goes out unchanged as the
     * tokenSign header.
     */
    public Data_PdIsGz(int _idA, int _idB,Handler _handler, int _what, String _token) {
        idA=_idA;
        mHandler=_handler;
        what=_what;
        token=_token;
        idB=_idB;
    }


    public void run() {
        super.run();


        long time=new Date().getTime();

        SecretUtil util=new SecretUtil();
        // Trims the millisecond time to its first ten digits, which gives seconds for
        // thirteen-digit values: 1234567890123 becomes 1234567890.
        String timestamp=String.valueOf(time).substring(0,10);  //时间戳
        String uuid=util.encrypt("YOUR_UUID_0");
        String columnstr="9ab34487ad5e42e40a2faf0b68eef410";  //列名
        // Both ids become the arguments of a function call used as the table, for example idA 3
        // and idB 8 give FN_GetIsGz(3,8); the text is passed through util.encrypt, and no where
        // condition is added.
        String table=util.encrypt("JYAC_HYT.dbo.FN_GetIsGz("+String.valueOf(idA)+","+String.valueOf(idB)+")");  // 表名
        String orderby="16b67cc399ad1d8bd04a20b528ee02ad";
        String strwhere=util.encrypt("");

        Map<String,Object> map = new HashMap<String,Object>();
        map.put("uuid",uuid);
        map.put("cols",columnstr);
        map.put("tablename",table);
        map.put("strwhere",strwhere);
        map.put("OrderBy", orderby);

        String m1=JSON.toJSONString(map).toString();
        String m2=timestamp+m1;
        char [] ch=m2.toCharArray();
        // Sorting the characters before MD5 makes the signature depend only on which characters
        // appear, not on the order of the map's JSON keys.
        Arrays.sort(ch);
        String m3=String.valueOf(ch);
        String signature= DigestUtils.md5Hex(m3);  //签名

        String appId="YOUR_APP_ID";//调用方ID

        Map<String,Object> map2 = new HashMap<String,Object>();
        map2.put("appId",appId);
        map2.put("timeStamp",timestamp);
        map2.put("signature",signature);
        String m4=JSON.toJSONString(map2).toString();

        String utl="http://query.example:7700/App/Query";


        OkHttpClient client = new OkHttpClient();
        Headers.Builder h = new Headers.Builder();
        h.add("appId",appId);
        h.add("timeStamp",timestamp);
        h.add("signature",signature);
        h.add("tokenSign",token);
        // The POST body is m1, the exact string that was signed, with the timestamp and signature
        // carried in headers.
        Request request = new Request.Builder()
                .url(utl)
                .headers(h.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), m1))
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body=response.body().string();
                try {
                    JSONObject obj = null;
                    obj = new JSONObject(body);
                    int size = obj.length();
                    JSONArray mxarray=obj.getJSONArray("data");
                    // Every element overwrites sl, so only the last one counts; with an empty
                    // array sl is left unchanged and the Handler is still notified.
                    for (int j = 0; j < mxarray.length(); j++) {
                        JSONObject isgz = mxarray.getJSONObject(j);
                        sl=ToolFun.F_StringToInt(isgz.getString("sl").toString());
                    }

                    // Sent only after the body parses and every element has an sl field; any
                    // exception skips it, so the Handler gets no message.
                    Message ms = new Message();
                    ms.what = what;
                    mHandler.sendMessage(ms);

                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }

            }
        });


    }


}
