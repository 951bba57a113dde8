/*
 * Registers a user by posting a signed JSON request from a background thread and reporting the
 * outcome to a caller-supplied Handler. The constructor only stores the phone, verification code,
 * password, referrer phone, flag, token and the two message codes. run() passes each field through
 * SecretUtil.encrypt, builds the body map, derives an MD5 signature from a seconds timestamp plus
 * that map's JSON, and enqueues the POST with OkHttp. The callback parses the reply and posts a
 * Message whose what is either the success or the failure code; the thread must be started for any
 * of this to happen.
 */
package com.beltavex.user;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONObject;

//注册
public class Data_UserReg extends Thread {
    private String phone;                         //手机号
    private int verifyCode;                      //验证码
    private String password;                  //密码
    private String referrerPhone = "000001";   //推荐人手机号码
    private int bACT = 0;                       //是不是众筹星云
    private int unusedCount = 0;
    private String tokenSign = "";
    public Handler mHandler = new Handler();
    private int successWhat;                   //返回成功的  what
    private int failWhat;                       //返回失败的  what
    private String label;                       //标签
    private Context context;                    //Context环境

    /**
     * Argument order differs from field order: label, verification code, phone, password,
     * referrer, flag, context, handler, success code, failure code, token; _TuiJianRen replaces
     * the default referrer value.
     */
    public Data_UserReg(String _Label, int _verifyCode, String _Phone, String _Password, String _TuiJianRen, int _bACT, Context _Context, Handler _mHandler,int _successWhat,int _failWhat, String _tokenSign) {
        label=_Label;
        mHandler=_mHandler;
        context=_Context;
        phone=_Phone;
        verifyCode=_verifyCode;
        successWhat=_successWhat;
        password=_Password;
        referrerPhone=_TuiJianRen;
        bACT=_bACT;

        failWhat=_failWhat;
        tokenSign=_tokenSign;
    }
    @Override
    public void run() {
        super.run();
        //条件参数
        Long Timestamp= new Date().getTime();

        //创建加密对象
        SecretUtil secretUtil = new SecretUtil();

        //时间戳字符串
        String date=String.valueOf(Timestamp).substring(0,10);

        //USER    UUID  加密
        String newUuid = secretUtil.encrypt("wdrunandroid_0");

        //手机号  加密
        String newPhone = secretUtil.encrypt(this.phone);

        //推荐人  加密
        String newTJR = secretUtil.encrypt(this.referrerPhone);

        //是不是众筹星云
        String newbACT = secretUtil.encrypt(String.valueOf(bACT));

        //验证码  加密
        String newverifyCode = secretUtil.encrypt(String.valueOf(verifyCode));

        //密码    加密
        String newPassword = secretUtil.encrypt(this.password);

        //生成签名
        //封装字段
        HashMap<String, Object> userID = new HashMap<>();

        // Keys are the server's field names; uuid always carries the same fixed client string,
        // encrypted like the other values.
        userID.put("uuid", newUuid);

        userID.put("sjh", newPhone);

        //推荐人手机号码
        userID.put("tjrsjh", newTJR);

        //是否是众筹星云
        userID.put("zswdb", newbACT);

        //验证码
        userID.put("yzm", newverifyCode);

        //密码
        userID.put("yhmm",newPassword);

        // The date prefix is the first 10 digits of the millisecond clock, i.e. whole seconds for
        // current times (1700000000123 gives "1700000000"), and the same value is sent as the
        // timeStamp header.
        String signatureStr = date + JSON.toJSONString(userID).toString();
        // Sorting the characters makes the digest depend only on which characters occur, not their
        // order, so HashMap key order in the JSON cannot change it; for example "b1a" sorts to
        // "1ab".
        char[] chars = signatureStr.toCharArray();
        Arrays.sort(chars);
        String sort = String.valueOf(chars);
        //加密签名后的字符串
        String md5Hex = DigestUtils.md5Hex(sort);

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("appId", "YOUR_APP_ID");
        stringObjectHashMap.put("timeStamp", date);
        stringObjectHashMap.put("signature", md5Hex);

        //Header 参数转为字符串
        String sortString = JSON.toJSONString(stringObjectHashMap).toString();

        //Body 参数转为字符串
        String sortPassessString = JSON.toJSONString(userID).toString();

        //发起请求
        OkHttpClient client = new OkHttpClient();
        // These headers, not the map built above, are what goes on the request; tokenSign is sent
        // as given, including the empty default.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", date);
        builder.add("signature", md5Hex);
        builder.add("tokenSign",tokenSign);
        // The body string is serialized from the unchanged userID map, so it matches the JSON that
        // was signed.
        Request requestData = new Request.Builder()
                .url("http://api.example:7700/Special/UserReg")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), sortPassessString.toString()))
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so results
        // reach the caller only through mHandler.
        client.newCall(requestData).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //向主线程发送失败消息
                Message msg = new Message();
                // Network or connection failure sends only failWhat, with no arguments.
                msg.what = failWhat;
                //发送消息到线程消息队列
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, which is reused as msg.obj when a result
                // code is returned.
                String JsonStr = response.body().string();

                try {
                    JSONObject obj = new JSONObject(JsonStr);
                    new ArrayList<>();
                    // ICode is taken from data only when code parses to 0; any other code leaves
                    // it 0, and a missing key or non-numeric code throws into the catch below.
                    int ICode = 0;
                    //临时变量
                    if (Integer.valueOf(obj.getString("code")) == 0) {
                        ICode = ToolFun.F_StringToInt(obj.getString("data"));
                    } else
                        ICode = 0;

                    if (ICode == 0)
                    {
                        //向主线程发送成功消息
                        Message msg = new Message();
                        // Result 0 is reported as successWhat with arg1 set to 0 and no payload.
                        msg.what = successWhat;
                        msg.arg1 = 0;
                        //发送消息到线程消息队列
                        mHandler.sendMessage(msg);
                    }
                    else
                    {
                        //向主线程发送成功消息
                        Message msg = new Message();
                        // A nonzero result still uses successWhat, but carries the verification
                        // code in arg1, the result in arg2 and the raw reply in obj, so the
                        // handler tells the cases apart by these fields.
                        msg.what = successWhat;
                        msg.arg1 = verifyCode;
                        msg.arg2 = ICode;
                        msg.obj = JsonStr;
                        //发送消息到线程消息队列
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any JSON or number parsing error is reported as failWhat with arg1 0.
                    Message msg = new Message();
                    msg.arg1 = 0;
                    msg.what = failWhat;
                    //发送消息到线程消息队列
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }
}
