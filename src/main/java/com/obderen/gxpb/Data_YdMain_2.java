/*
 * Runs a remote stored-procedure query on a background thread to fetch six rank and count values
 * for one user. run() encrypts a parameter list and signs the timestamp plus the request body with
 * a sorted-character MD5. It then posts the request asynchronously through OkHttp. The response
 * callback fills the six string fields and then sends the supplied Handler a Message whose what is
 * the constructor's state. Read the getters after that message arrives; until then they return
 * "0".
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

/**
 * 查询学员排名及人数
 * 
 */
public class Data_YdMain_2 extends Thread{

	/**
	 * The no-argument Handler binds to the current thread's Looper, so this object must be built
	 * on a thread that has one, even though the constructor replaces it.
	 */
	public Handler mHandler = new Handler();    //数据处理器
    private int insId;                          //机构ID
    private long userId;                        //用户ID
    /**
     * Copied into Message.what of the completion message.
     */
    private int state;                          //消息状态
    
    
    /**
     * Each result starts at "0" and is overwritten on the OkHttp callback thread, not on this
     * thread.
     */
    private String bjPm="0";                        //班级排名
    private String qbRs="0";                        //全部学员总数量
    private String yxPm="0";                        //约学排名
    private String yxRs="0";                        //约学学员总数量
    private String qxPm="0";                        //抢学排名 
    private String qxRs="0";                        //抢学学员总数量
    
    @SuppressWarnings("unused")
	private int reserved = 0;                   //占位数据
    /**
     * Sent as the tokenSign header; it is not part of the signed text.
     */
    private String token="";
	/**
	 * Only stores the arguments; nothing is sent until the thread is started and run() executes.
	 */
	public Data_YdMain_2(long UserId,int InsId,Handler handler,int State,String Token){
        this.insId=InsId;
        this.userId=UserId;
        this.mHandler = handler;
        this.state=State;
        token=Token;
    }
	 
	//获取班级排名
    public String getstrUserBjPm(){    	
        return bjPm;
    }
    //获取全部学员总数量
    public String getstrUserQbRs(){
        return qbRs;
    }
    //获取约学排名
    public String getstrUserYxPm(){
        return yxPm;
    }
    //获取约学学员数量
    public String getstrUserYxRs(){
        return yxRs;
    }
    //获取抢学排名
    public String getstrUserQxPm(){
        return qxPm;
    }
    //获取抢学学员数量
    public String getstrUserQxRs(){
        return qxRs;
    }
	
    /**
     * Returns as soon as the call is queued, so the thread ends before the response; results
     * arrive later through the callback.
     */
    public void run() {
    	super.run();      	  
    	long timeStamp = new Date().getTime();//获取当前时间
    	List<Item_HasMap> ParaTemp=new ArrayList<Item_HasMap>();;//数据包,参数体
        SecretUtil mSecretUtil=new SecretUtil();
        // Keeps the first 10 digits of the 13-digit millisecond time, which is whole seconds:
        // 1234567890123 becomes "1234567890". The same string is signed and sent as the timeStamp
        // header.
        String strTimesamp=String.valueOf(timeStamp).substring(0, 10);//签名数据
        String strUUID= mSecretUtil.encrypt("YOUR_CLIENT_UUID");//已加密
        String sign="";
        Map<String,Object> map = new HashMap<String, Object>();
        //班级排名、全部学员总数量、约学排名、约学学员总数量、抢学排名、  抢学学员总数量
        ParaTemp.add(new Item_HasMap("@InsId",String.valueOf(insId)));
        ParaTemp.add(new Item_HasMap("@userid",String.valueOf(userId)));
        // Data_YdMain_3 sends the same procedure name and parameters with @Step 3, so this value
        // selects the rank query.
        ParaTemp.add(new Item_HasMap("@Step","2"));
        
        //对数据包进行加密，组建查询数据包的格式
        String strParam=mSecretUtil.encrypt_No(JSON.toJSONString(ParaTemp).toString());
        // Serialized once for the signature and again as the request body, so both must yield the
        // same characters.
        Map  paramMap = new HashMap();
        paramMap.put("uuid", strUUID);

        paramMap.put("procedurename", "c7e275cfda93413c26b312e0333cc607449757b0236c8379e025e56bfe9265cab4622269ab2b1037aab6d26c9983925a");
        paramMap.put("proparam", strParam);
        
        String appId = "YOUR_APP_ID";//appid
        //时间戳与参数体拼接后按字符排序，再做MD5签名
        String sortStr = strTimesamp+
        		JSON.toJSONString(paramMap).toString();
        // The characters are sorted before hashing, so the signature depends on which characters
        // the text holds, not on their order. For example, "b1a" and "a1b" both become "1ab".
        char[] arr = sortStr.toCharArray();
        Arrays.sort(arr);
        sign= DigestUtils.md5Hex(String.valueOf(arr));
        Map  headerMap = new HashMap();
        headerMap.put("appId", appId);
        headerMap.put("timeStamp", strTimesamp);
        headerMap.put("signature", sign);
        String jsonStr = JSON.toJSONString(headerMap).toString();
    	OkHttpClient client = new OkHttpClient();
    	Headers.Builder headerBuilder = new Headers.Builder();
    	headerBuilder.add("appId", appId);
    	headerBuilder.add("timeStamp", strTimesamp);
    	headerBuilder.add("signature", sign);
    	headerBuilder.add("tokenSign", token);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");        
        // POSTs the JSON body with the appId, timeStamp, signature and tokenSign headers.
        Request request = new Request.Builder()
                .url("http://app-server.example:7700/App/QueryProcedure")
                .headers(headerBuilder.build())
                .post(RequestBody.create(mediaType,  JSON.toJSONString(paramMap).toString()))
                .build();
        Call call = client.newCall(request);
        //请求加入调度重写回调方法                
        call.enqueue(new Callback() {
            // On a transport error the handler gets no message, and the fields keep their previous
            // values.
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // 请求失败时不做处理
            }
            // The body is read before the try, so an IOException there goes back to OkHttp and no
            // message is sent.
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // 如果调用成功，就对结果进行解析                 
                String result = response.body().string();
                try{
                	JSONObject jsonObj = new JSONObject(result);
                	int ncount = jsonObj.length();
                	// A missing "data" key or field throws JSONException, which is caught below.
                	// Fields already set in that pass keep their new values.
                	JSONArray JSa= jsonObj.getJSONArray("data");
                	// Each row overwrites all six fields, so the last row wins. With zero rows the
                	// message is still sent and the defaults remain.
                	for(int i=0; i<JSa.length(); i++){
                		JSONObject c = JSa.getJSONObject(i);  
                		// Empty text is stored as "0", so these getters never return an empty
                		// string.
                		if (c.getString("rankbj").toString().equals("")){
                			setBjPm("0");
                		}else{
                			setBjPm(c.getString("rankbj").toString());
                		}
                		
                		if (c.getString("bjrs").toString().equals("")){
                			setQbRs("0");
                		}else{
                			setQbRs(c.getString("bjrs").toString());
                		}
                		
                		if (c.getString("rankyx").toString().equals("")){
                			setYxPm("0");
                		}else{
                			setYxPm(c.getString("rankyx").toString());
                		}
                		
                		if (c.getString("yxrs").toString().equals("")){
                			setYxRs("0");
                		}else{
                			setYxRs(c.getString("yxrs").toString());
                		}
                		
                		if (c.getString("rankgx").toString().equals("")){
                			setQxPm("0");
                		}else{
                			setQxPm(c.getString("rankgx").toString());
                		}
                		
                		if (c.getString("gxrs").toString().equals("")){
                			setQxRs("0");
                		}else{
                			setQxRs(c.getString("gxrs").toString());
                		}
                	}                	
                	//消息处理
                	Message message=new Message();
            		// Sent only after the whole array parses without error. The handler receives
            		// it on its Looper's thread.
            		message.what=state;
            		mHandler.sendMessage(message);
                }catch(Exception e){
                	// Parse errors are only printed; the caller's handler is not notified.
                	System.out.println(e.getMessage());
					e.printStackTrace();
                }                 
            }             
        }); 
    }
    
    
    //编写各种set方法
    
    //编写约学排名
    private void setYxPm(String s){    	
        // The setters are private and are called only from onResponse, on the OkHttp callback
        // thread.
        this.yxPm=s;
    }
    private void setYxRs(String s){
        this.yxRs=s;
    }
    private void setQxPm(String s){    	
        this.qxPm=s;
    }
    private void setQxRs(String s){
        this.qxRs=s;
    }
    private void setQbRs(String s){
        this.qbRs=s;
    }
    private void setBjPm(String s){    	
        this.bjPm=s;
    }
  
}
