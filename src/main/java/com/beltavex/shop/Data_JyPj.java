/*
 * Fetches up to 20 comments for one product, ordered by hfsj descending, and hides anonymous
 * commenters from other viewers before handing the comments on. run() encrypts the query, signs
 * the body with a seconds timestamp, and enqueues an OkHttp POST. The callback parses each row
 * into an Item_JyPj and appends it to commentList, masking names on the way. Success or failure
 * reaches the caller only as a Handler code, successCode or 100, after which getArrInfo() returns
 * the parsed list.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_JyPj;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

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

public class Data_JyPj extends Thread {
	public Handler mHandler = new Handler();
    private int productId;
    private int userId;
    private int successCode;
    /**
     * Filled on OkHttp's callback thread and never cleared here.
     */
    private ArrayList<Item_JyPj> commentList = new ArrayList<Item_JyPj>();
    private int pageNumber=0;
    private String label;
    private String token="";
    private Item_JyPj currentComment;
    /**
     * Per-row scratch values; each iteration overwrites them before building the next Item_JyPj.
     */
    private int commentId,tradeId,anonymous,commenterId,replyCount,replyType;
    private String userName,content,score,picture,avatar,commentTime,replier,replyTime,replyContent;

	/**
	 * Returns the live field, complete only after successCode has been posted.
	 */
	public ArrayList<Item_JyPj> getArrInfo(){
		return commentList;
	}
	
	/**
	 * userId is used both in the uuid and as the viewer against whom anonymity is judged; comments
	 * whose plrid equals it keep the real name.
	 */
	public Data_JyPj(int goodsId, int userId, Handler mHandler, int successCode, String userToken){
		this.productId=goodsId;
		this.userId=userId;
		this.mHandler=mHandler;
		this.successCode=successCode;
		this.token=userToken;
    }

    public void run() {
    	super.run();

        long timeStamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String timeStamp10 = String.valueOf(timeStamp).substring(0, 10);
        String colUuid = secretUtil.encrypt ("wdrunandroid_"+String.valueOf(userId));
        // Only rows with zt equal to 0 for this spid are requested, a single page of at most 20.
        String colWhere = secretUtil.encrypt ("and zt=0 and spid="+String.valueOf(productId));
        String colOrder = secretUtil.encrypt ("hfsj desc");
        String colPage = secretUtil.encrypt ("1");
        String colPageSize = secretUtil.encrypt ("20");

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("uuid",colUuid);
        mapParams.put("cols","59fc22398d60b563293b4a858dff356f0bed4162ebe3fa2991e8db7262b090908b5b0b072456a0b9954855d6506d2b48fa32a28eaededf251099ec9c380f0177d82b31edd4ec37bb48fdae6b149ba0254dfcad6718179038c85d8fb70c63d466");
        mapParams.put("tablename","d7ab9e523973db0d78b5dbeb3c62bdd8b11e605ef25c6ac44fe5bb0e2c50317f");
        mapParams.put("strwhere",colWhere);
        mapParams.put("OrderBy",colOrder);
        mapParams.put("PageIndex",colPage);
        mapParams.put("PageSize",colPageSize);
        String strParams = JSON.toJSONString(mapParams).toString();

        // 对数组进行排序
        char[] array = (timeStamp10+strParams).toCharArray();
        // The hash covers the sorted characters of timestamp plus body, so character order in the
        // JSON does not affect it.
        Arrays.sort(array);
        char[] arraySorted = array;
        String arraySign = DigestUtils.md5Hex(String.valueOf(arraySorted));

        Map<String, String> mapHeader = new HashMap<String, String>();
        mapHeader.put("appId", "YOUR_APP_ID");
        mapHeader.put("timeStamp", timeStamp10);
        mapHeader.put("signature", arraySign);
        JSON.toJSONString(mapHeader).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp10);
        builder.add("signature", arraySign);
        builder.add("tokenSign", token);
        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapParams).toString()))
                .build();

        // enqueue returns immediately; both callbacks run on OkHttp's threads and report only
        // through mHandler.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // 100 is the shared failure code for transport and parse errors alike.
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    jsonObject.length();
                    JSONArray jsonArray =  jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        commentId=ToolFun.F_StringToInt(jsonObject2.getString("id").toString());    //评论编号
                        userName=jsonObject2.getString("username").toString();                      //评论者
                        commentTime=jsonObject2.getString("plsj").toString();                       //评论时间
                        content=jsonObject2.getString("sppl").toString();                           //物品评论
                        // Turns each backslash-n pair in the stored text into a real newline
                        // character, so the text shows as separate lines.
                        content=content.replace("\\n","\n");                           //还原换行符
                        score=jsonObject2.getString("spzhpf").toString();                           //物品评分
                        picture=jsonObject2.getString("plpic").toString();                          //物品评论图片
                        avatar=jsonObject2.getString("usertx").toString();                          //评论者头像
                        replier=jsonObject2.getString("hfr").toString();                            //回复人
                        replyTime=jsonObject2.getString("hfsj").toString();                         //回复时间
                        replyContent=jsonObject2.getString("hfnr").toString();                      //回复内容
                        replyCount=ToolFun.F_StringToInt(jsonObject2.getString("pjhfsl").toString());    //回复数量
                        // An empty hflx is mapped to 0 directly rather than being passed to
                        // F_StringToInt.
                        if (jsonObject2.getString("hflx").toString().equals("")){
                            replyType=0;                                                                 //回复类型为空时取0
                        }else{
                            replyType=ToolFun.F_StringToInt(jsonObject2.getString("hflx").toString());   //回复类型
                        }
                        anonymous=ToolFun.F_StringToInt(jsonObject2.getString("isnm").toString());   //是否匿名，0：不匿名，1：匿名
                        tradeId=ToolFun.F_StringToInt(jsonObject2.getString("jyid").toString());    //交易ID
                        commenterId=ToolFun.F_StringToInt(jsonObject2.getString("plrid").toString());    //评论人ID
                        //隐藏评论者身份
                        if (userId!=commenterId && anonymous==1){
                            Random random = new Random();
                            int randomNum=random.nextInt();
                            userName="nm"+String.valueOf(randomNum);
                            // When the comment has replies and hflx is 0 or empty, the replier is
                            // replaced by the same masked name, so that field cannot reveal the
                            // commenter either.
                            if (replyCount>0&&replyType==0){
                                replier=userName;
                            }
                        }

                        // Built after masking, so userName and replier already hold the names to
                        // display.
                        currentComment = new Item_JyPj(commentId,userName,commentTime,content,score,picture,avatar,replier,replyTime,replyContent,replyCount, replyType,anonymous,tradeId);
                        commentList.add(currentComment) ;
                    }

                    //赋值给Message对象
                    Message message = new Message();
                    // Posted only after all rows have been added, so the receiver sees the full
                    // list.
                    message.what = successCode;
                    //处理返回结果的消息
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any JSON error, such as a missing data key or row field, ends parsing here;
                    // rows already added stay in commentList while the Handler receives 100.
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

}
