/*
 * Fetches the leave-application records for one tyk id and one wd user from a signed HTTP
 * endpoint, and turns each returned row into an Item_TykQj. Starting the thread runs run(), which
 * encrypts the query parts with SecretUtil. It then signs the body together with a seconds
 * timestamp using MD5 and posts it asynchronously with OkHttp. The OkHttp callback fills the items
 * list and then posts a Message carrying the caller's what code to the caller's Handler, with arg1
 * 1 on success and 0 on failure. getArrInfo should only be read after that message arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_TykQj;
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

public class Data_TykQjSqLst extends Thread{


    private Item_TykQj item;
    public Handler mHandler = new Handler();
    private Context context;

    /**
     * These row fields are scratch space for parsing: every pass of the response loop overwrites
     * them, and only the Item_TykQj built from them is kept.
     */
    private int leaveId=0;
    private int recordWdId=0;
    private String description="";
    private String leaveDate = "";
    private String leavePeriod = "";
    private String applicantName = "";
    private String applyTime = "";
    private String approver = "";
    private String replyTime = "";
    private String replyContent = "";
    private int approverId = 0;
    private int status = 0;
    private String text;
    private String tykName="";
    private String tykAliasName="";
    private String leaveTypeName="";
    private String applicantValidFlag="";
    private int tykId=0;
    private long wdUserId=0;

    /**
     * The OkHttp callback thread appends to this list, not the thread that created this object, so
     * the caller must wait for the Handler message before reading it.
     */
    private ArrayList<Item_TykQj> items = new ArrayList<Item_TykQj>();

    private String tokenSign ="";
    public ArrayList<Item_TykQj> getArrInfo()
    {
        return items;
    }

    private int queryTykId;

    private int msgWhat;

    /**
     * queryTykId and wdUserId go into the server-side where clause. msgWhat is copied into every
     * result Message, so one Handler can tell several requests apart. tokenSign is sent as a
     * header exactly as given.
     */
    public Data_TykQjSqLst(long wdUserId,int queryTykId,Handler mHandler,int msgWhat,String tokenSign)
    {
        this.wdUserId = wdUserId;
        this.mHandler=mHandler;
        this.msgWhat = msgWhat;
        this.queryTykId = queryTykId;
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();

        String Method = "App/Query";
        // Both ids are joined as plain numbers, e.g. queryTykId 5 and wdUserId 12 give "and
        // tykid=5 and wdid=12", and this text is encrypted before it is sent.
        String strWhere = "and tykid="+ String.valueOf(this.queryTykId) +" and wdid="+ String.valueOf(this.wdUserId);
        SecretUtil secretUtil =new SecretUtil();

        Date currentTime = new Date();
        long times = currentTime.getTime();
        String ms = String.valueOf(times);
        // Epoch milliseconds currently have 13 digits, so the first 10 are whole seconds, e.g.
        // 1234567890123 becomes "1234567890". The same value goes into both the signed text and
        // the timeStamp header, so the two must stay equal.
        String ten = ms.substring(0,10);//时间戳截取成10位
        String uid=secretUtil.encrypt("wdrunandroid_"+String.valueOf(this.wdUserId));
        // cols and tablename are sent as fixed hex strings, while the other body fields are
        // encrypted at run time.
        String cols="847f1461de80bcfdc7af9df2e6dfb366fcc6f444e3911bb40a04453a0353084c67c1b2fa1d86e9ac922d017fb73082dcfcf3fbf4819f856f58952f75d76e0973933d2dc32f5145d16046057df383395cac886afaa81a4fd5ceb20c6e6dae84c038100a7ab2ac2bb1d712a34fa1a60416";
        String ts="c885307b8c7609ca027253c249495dfecc48c30fbfaedf946fe0773b4520e4ce5c47cef2039986380b4bda5db6b6dae0fc4a91d8b5425cb934efb89e5ca60116";
        String sw=secretUtil.encrypt(strWhere);
        String o=secretUtil.encrypt("qjrq desc");

        Map<String, String> map2=new HashMap<>();
        map2.put("uuid", uid);
        map2.put("cols", cols);
        map2.put("tablename", ts);
        map2.put("strwhere", sw);
        map2.put("OrderBy", o);

        // This exact JSON string is both the text that is signed and the request body, so it must
        // not be rebuilt or reformatted between signing and posting.
        String jsmap2=JSON.toJSONString(map2);
        String totaldata=ten+jsmap2;
        //将totaldata字符串转为数组
        char[] c = totaldata.toCharArray();
        // Sorting the characters makes the signature depend only on which characters occur, not on
        // their order. The HashMap's unspecified key order in the JSON therefore does not change
        // it; for example, "ba" and "ab" sort to the same text.
        Arrays.sort(c);//按字母顺序排序

        String sign= DigestUtils.md5Hex(String.valueOf(c));//出来是纯小写字母

        Map<String, String> map1=new HashMap<String, String>();
        map1.put("appId","YOUR_APP_ID");
        map1.put("timeStamp",ten);
        map1.put("signature",sign);

        String jsmap1=JSON.toJSONString(map1);

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();  //header 中加入自定义信息
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",ten);
        headerBuilder.add("signature",sign);
        headerBuilder.add("tokenSign",this.tokenSign);
        Headers mHeaders = headerBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/" + Method)     //请求的url
                .headers(mHeaders)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsmap2)) //上传的参数
                .build();


        // enqueue returns at once and the callbacks run on an OkHttp thread, so run() ends before
        // any result exists.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // arg1 0 reports a network failure, and items stays as it was.
                Message msg=new Message();
                msg.what=msgWhat;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }



            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try{
                    JSONObject jsonObject=new JSONObject(res);
                    int iLen=jsonObject.length();

                    // getJSONArray and every getString throw if their key is missing. The throw
                    // jumps to the catch, which reports arg1 0, but any rows added before the
                    // failing one stay in items.
                    JSONArray Jarray = jsonObject.getJSONArray("data");

                    for (int i=0;i<Jarray.length();i++){
                        JSONObject object = Jarray.getJSONObject(i);
                        leaveId = ToolFun.F_StringToInt(object.getString("id").toString());
                        recordWdId = ToolFun.F_StringToInt(object.getString("wdid").toString());
                        description=ToolFun.F_StringDealNull(object.getString("qjsm").toString());
                        leaveDate=ToolFun.F_StringDealNull(object.getString("qjrq").toString());
                        leavePeriod=ToolFun.F_StringDealNull(object.getString("qjxq").toString());
                        applicantName=ToolFun.F_StringDealNull(object.getString("sqrname").toString());
                        applyTime=ToolFun.F_StringDealNull(object.getString("sqsj").toString());
                        approver=ToolFun.F_StringDealNull(object.getString("shr").toString());

                        replyTime=ToolFun.F_StringDealNull(object.getString("hfsj").toString());
                        replyContent=ToolFun.F_StringDealNull(object.getString("hfnr").toString());
                        approverId=ToolFun.F_StringToInt(object.getString("shrid").toString());
                        status=ToolFun.F_StringToInt(object.getString("zt").toString());
                        tykName=ToolFun.F_StringDealNull(object.getString("tykmc").toString());
                        tykAliasName=ToolFun.F_StringDealNull(object.getString("tyklsname").toString());
                        leaveTypeName=ToolFun.F_StringDealNull(object.getString("qjlxmc").toString());
                        applicantValidFlag=ToolFun.F_StringDealNull(object.getString("sqryxbj").toString());
                        item = new Item_TykQj(leaveId,recordWdId,description,leaveDate,leavePeriod,
                                applicantName,applyTime,approver,replyTime,replyContent,approverId,status,tykName,tykAliasName,leaveTypeName,applicantValidFlag);
                        items.add(item);
                    }

                    // arg1 1 is sent only after every row has parsed. An empty data array also
                    // ends here, leaving an empty list.
                    Message msg=new Message();
                    msg.what=msgWhat;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);

                }catch (Exception e){
                    Message msg=new Message();
                    msg.what=msgWhat;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);

                }

            }
        });

    }
}
