/*
 * Fetches the user's current assessment stage and make-up details. It uses the same encrypted,
 * signed stored-procedure request as Data_YdMain_2; only the @Step 3 parameter and the response
 * handling differ. The OkHttp callback copies each data row into the string fields and the int
 * isfbk. Along the way it cuts dates down to their day part and passes most kilometre values
 * through ToolFun.F_StringToInt. It then sends a Message with what set to state to the supplied
 * Handler. Until that message arrives, the getters return the defaults.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.view.dll.ToolFun;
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
 * 查询当前考核阶段及补课信息
 * 
 */
public class Data_YdMain_3 extends Thread{

	/**
	 * The no-argument Handler needs a Looper on the constructing thread, even though the
	 * constructor replaces it.
	 */
	public Handler mHandler = new Handler();    //数据处理器
    private int insId=0;                          //机构ID
    private long userId=0;                        //用户ID
    private int state;                          //消息状态
        
    /**
     * Date fields start empty and the other text fields start at "0". Each is overwritten for
     * every data row on the OkHttp callback thread.
     */
    private String strKhQsRq="";   //当前考核阶段开始日期
	private String strKhJsRq="";   //当前考核阶段结束日期
	private String strKhGls="0";     //考核公里数
	private String strKhZdJls="0";     //单日最低计里数
	private String strKhZdPs="0";      //最低平速
	private String strKhZgPs="0";      //最高平速
	private String strKhRxGls="0";   //日限公里数
	private String strKhRgls="0";     //日公里数
	private String strKhZxGls="0";   //周限公里数
	private String strKhZgls="0";     //周公里数
	private String strKhYxGls="0";   //月限公里数
	private String strKhYgls="0";      //月公里数
	private String strKhWcGls="0";   //已完成公里数
	private String strLsbjSl="0";    //历史不及格数量
	/**
	 * Set from Integer.valueOf of ismakeup. It stays 0 until a row parses that far.
	 */
	private int isfbk=0;             //是否发生补课
	private String strBkGls="0";     //补课公里数  
	private String strBkXs="0";      //补课系数 
	private String strBkWcGls="0";   //补课完成公里数
	private String strBkQsRq="";     //补课开始日期
	private String strBkJsRq="";   ;  //补课结束日期
	private String strKhZcJls="0";   ;  //单次操作最高记里数
	private String strSyTs="0";   ;  //剩余天数
	private String strYdTs="0";   ;  //运动天数
	private String strSyTsBk="0";    //剩余天数，补课
	private String strYdTsBk="0";    //运动天数，补课
	private String strPbFs="0";    //评估分数
	private String strPbFsSm="";    //评估说明
	
	
	@SuppressWarnings("unused")
	private int reserved = 0;   //占位数据
    /**
     * Sent as the tokenSign header, outside the signed text.
     */
    private String token="";
	/**
	 * Only stores the arguments; the query runs when the thread is started.
	 */
	public Data_YdMain_3(long UserId,int InsId,Handler handler,int State,String Token){
        this.insId=InsId;
        this.userId=UserId;
        this.mHandler = handler;
        this.state=State;
        token=Token;
    }
		 
	/**
	 * The getters only read fields, so their values belong to the last row parsed before the state
	 * message was sent.
	 */
	public int getIsfbk() {
		return isfbk;
	}

	public String getstrBkGls() {
		return strBkGls;
	}

	public String getstrBkJsRq() {
		return strBkJsRq;
	}

	public String getstrBkQsRq() {
		return strBkQsRq;
	}

	public String getstrBkWcGls() {
		return strBkWcGls;
	}

	public String getstrBkXs() {
		return strBkXs;
	}

	public String getstrKhGls() {
		return strKhGls;
	}

	public String getstrKhJsRq() {
		return strKhJsRq;
	}

	public String getstrKhQsRq() {
		return strKhQsRq;
	}

	public String getstrKhRgls() {
		return strKhRgls;
	}

	public String getstrKhRxGls() {
		return strKhRxGls;
	}

	public String getstrKhWcGls() {
		return strKhWcGls;
	}

	public String getstrKhYgls() {
		return strKhYgls;
	}

	public String getstrKhYxGls() {
		return strKhYxGls;
	}

	public String getstrKhZcJls() {
		return strKhZcJls;
	}

	public String getstrKhZdJls() {
		return strKhZdJls;
	}

	public String getstrKhZdPs() {
		return strKhZdPs;
	}
    
	public String getstrKhZgPs(){
        return strKhZgPs;
    }
	
	public String getstrKhZgls() {
		return strKhZgls;
	}

	public String getstrKhZxGls() {
		return strKhZxGls;
	}

	public String getstrLsbjSl()  {
		return strLsbjSl;
	}
	
	public String getstrPbFs()  {
		return strPbFs;
	}
	
	public String getstrPbFsSm()  {
		return strPbFsSm;
	}
	
	public String getstrSyTs(){
		return strSyTs;
	}
	
	public String getstrSyTsBk(){
		return strSyTsBk;
	}
	
	public String getstrYdTs(){
		return strYdTs;
	}
	
	public String getstrYdTsBk(){
		return strYdTsBk;
	}
	
    /**
     * Queues the call and returns at once, so the thread finishes before the callback fills the
     * fields.
     */
    public void run() {
    	super.run();      	  
    	long timeStamp = new Date().getTime();//获取当前时间
    	List<Item_HasMap> ParaTemp=new ArrayList<Item_HasMap>();;//数据包,参数体
        SecretUtil mSecretUtil=new SecretUtil();
        // Uses the first 10 digits of the millisecond time, which is whole seconds: 1234567890123
        // becomes "1234567890".
        String strTimesamp=String.valueOf(timeStamp).substring(0, 10);//签名数据
        String strUUID= mSecretUtil.encrypt("YOUR_CLIENT_UUID");//已加密
        String sign="";
        Map<String,Object> map = new HashMap<String, Object>();
        
        ParaTemp.add(new Item_HasMap("@InsId",String.valueOf(insId)));
        ParaTemp.add(new Item_HasMap("@userid",String.valueOf(userId)));
        // Step 3 selects this query; the procedure name and the other parameters match
        // Data_YdMain_2.
        ParaTemp.add(new Item_HasMap("@Step","3"));
        
        //对数据包进行加密，组建查询数据包的格式
        String strParam=mSecretUtil.encrypt_No(JSON.toJSONString(ParaTemp).toString());
        // Serialized twice, for the signature and for the body, with the same contents.
        Map  paramMap = new HashMap();
        paramMap.put("uuid", strUUID);

        paramMap.put("procedurename", "c7e275cfda93413c26b312e0333cc607449757b0236c8379e025e56bfe9265cab4622269ab2b1037aab6d26c9983925a");
        paramMap.put("proparam", strParam);
        
        String appId = "YOUR_APP_ID";//appid
        //时间戳与参数体拼接后按字符排序，再做MD5签名
        String sortStr = strTimesamp+
        		JSON.toJSONString(paramMap).toString();
        // Sorting the characters first makes the MD5 independent of the order in which the map's
        // keys are written. For example, "b1a" and "a1b" both sort to "1ab".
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
    	// The session token travels only in this header.
    	headerBuilder.add("tokenSign", token);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");        
        // POSTs the JSON body with the four headers.
        Request request = new Request.Builder()
                .url("http://app-server.example:7700/App/QueryProcedure")
                .headers(headerBuilder.build())
                .post(RequestBody.create(mediaType,  JSON.toJSONString(paramMap).toString()))
                .build();
        Call call = client.newCall(request);
        //请求加入调度重写回调方法                
        call.enqueue(new Callback() {
            // A transport error sends no message, so the fields keep their previous values.
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // 请求失败时不做处理
            }
            // An IOException while reading the body happens outside the try and goes back to
            // OkHttp without a message.
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // 如果调用成功，就对结果进行解析                 
                String result = response.body().string();
                try{
                	JSONObject jsonObj = new JSONObject(result);
                	int ncount = jsonObj.length();
                	// A missing "data" key or a missing field throws JSONException, which is
                	// caught below. The fields set earlier in that row stay updated.
                	JSONArray JSa= jsonObj.getJSONArray("data");
                	// Each row overwrites every field, so the last row wins. An empty array still
                	// sends the message, with the defaults unchanged.
                	for(int i=0; i<JSa.length(); i++){
                		JSONObject c = JSa.getJSONObject(i);  
                		
                		// Only startdate passes through ToolFun.F_StringDealNull; the other three
                		// dates are split exactly as received.
                		setStrKhQsRq(ToolFun.F_StringDealNull(c.getString("startdate").toString()));
                		// Keeps the text before the first space and turns slashes into dashes, so
                		// "1/2/3 4:5:6" becomes "1-2-3". A value with no space is kept whole, and
                		// an empty value stays empty.
                		String[] sourceStrArray = strKhQsRq.split(" ");
                		setStrKhQsRq(sourceStrArray[0].replace("/","-"));
                		
                		// The end date gets the same space split and slash replacement as the
                		// start date.
                		setStrKhJsRq(c.getString("enddate").toString());
                		
                		String[] sourceStrArray1 = strKhJsRq.split(" ");
                		setStrKhJsRq(sourceStrArray1[0].replace("/","-"));
                		
                		// Distance totals, limits, make-up distances and the score pass through
                		// ToolFun.F_StringToInt and back to text. Speeds, mindisvalid, the
                		// coefficient and the day counts are stored as received.
                		setStrKhGls(String.valueOf(ToolFun.F_StringToInt(c.getString("examkm").toString()))) ; //考核公里数
                		setStrKhZdJls(c.getString("mindisvalid").toString()) ; //单日最低记录有效里程数（km）
                		setStrKhZdPs(c.getString("speedmin").toString()) ; //最低平速
                		setStrKhZgPs(c.getString("speedmax").toString()) ; //最高平速
                		setStrKhRxGls(String.valueOf(ToolFun.F_StringToInt(c.getString("maxkmday").toString()))) ; //日限公里数
                		setStrKhRgls(String.valueOf(ToolFun.F_StringToInt(c.getString("daykm").toString()))) ; //日公里数
                		setStrKhZxGls(String.valueOf(ToolFun.F_StringToInt(c.getString("maxkmweek").toString()))) ; //周限公里数
                		setStrKhZgls(String.valueOf(ToolFun.F_StringToInt(c.getString("weekkm").toString()))) ; //周公里数
                		setStrKhYxGls(String.valueOf(ToolFun.F_StringToInt(c.getString("maxkmmonth").toString()))) ; //月限公里数
                		setStrKhYgls(String.valueOf(ToolFun.F_StringToInt(c.getString("monthkm").toString()))) ; //月公里数
                		setStrKhWcGls(String.valueOf(ToolFun.F_StringToInt(c.getString("termkm").toString()))); //已完成公里数
                		// Integer.valueOf throws NumberFormatException on empty or non-numeric
                		// text. The catch then skips this row's remaining fields and the message,
                		// while the fields above keep their new values.
                		setIsfbk(Integer.valueOf(c.getString("ismakeup").toString())) ; //是否发生补课
                		setStrBkGls(String.valueOf(ToolFun.F_StringToInt(c.getString("makeupgls").toString()))) ; //补课公里数
                		setStrBkXs(c.getString("makeupcoefficient").toString()) ; //补课系数
                		setStrBkWcGls(String.valueOf(ToolFun.F_StringToInt(c.getString("makeupdonegls").toString()))) ; //补课完成公里数
                		setStrBkQsRq(c.getString("makeupsdate").toString()) ; //补课开始日期
                		
                		// The make-up start date is trimmed like the assessment dates: day part
                		// only, with dashes.
                		String[] sourceStrArray2 = strBkQsRq.split(" ");
                		setStrBkQsRq(sourceStrArray2[0].replace("/","-"));
                		
                		setStrBkJsRq(c.getString("makeupedate").toString()) ; //补课结束日期
                		
                		// The make-up end date is trimmed the same way.
                		String[] sourceStrArray3 = strBkJsRq.split(" ");
                		setStrBkJsRq(sourceStrArray3[0].replace("/","-"));   
                		
                		// These six values are stored as the raw response text, with no
                		// empty-to-"0" substitution.
                		setStrLsbjSl(c.getString("cgradenum").toString()) ; //历史不及格数量
                		setStrKhZcJls(c.getString("maxdisvalid").toString()) ; //单次操作最高记里数
                		setStrYdTs(c.getString("rundays").toString()) ; //运动天数
                		setStrSyTs(c.getString("leftdays").toString()) ; //剩余天数
                		setStrYdTsBk(c.getString("rundaysmk").toString()) ; //运动天数，补课
                		setStrSyTsBk(c.getString("leftdaysmk").toString()) ; //剩余天数，补课
                 		
                		// The score is normalised through F_StringToInt; the note beside it is
                		// stored as text.
                		setStrPbFs(String.valueOf(ToolFun.F_StringToInt(c.getString("runscore").toString()))) ; //评估分数
                		setStrPbFsSm(c.getString("examstatusnote").toString()) ; //评估说明
                		
                	}                	
                	//消息处理
                	Message message=new Message();
            		// Reached only when every row parsed; the handler receives it on its Looper's
            		// thread.
            		message.what=state;
            		mHandler.sendMessage(message);
                }catch(Exception e){
                	// Failures are only printed, and the caller's handler hears nothing.
                	System.out.println(e.getMessage());
					e.printStackTrace();
                }                 
            }             
        }); 
    }
    
     
    //编写各种set方法
    
    //当前考核阶段开始日期
    private void setStrKhQsRq(String s){    	
        // The setters are private and called only from onResponse. Each date setter runs twice per
        // row, first with the raw value and then with the trimmed one.
        this.strKhQsRq=s;
    }
    
    //当前考核阶段结束日期
    private void setStrKhJsRq(String s){     
        this.strKhJsRq=s;
    }
    
    //考核公里数
    private void setStrKhGls(String s){    	
        this.strKhGls=s;
    }
    
    //单日最低记录有效里程数（km）
    private void setStrKhZdJls(String s){    	
        this.strKhZdJls=s;
    }
    
    //最低平速
    private void setStrKhZdPs(String s){    	
    	this.strKhZdPs=s;
    }
    
    //最高平速
    private void setStrKhZgPs(String s){    	
    	this.strKhZgPs=s;
    }
    
    
    //日限公里数
    private void setStrKhRxGls(String s){    	
    	this.strKhRxGls=s;
    }
    
    //日公里数
    private void setStrKhRgls(String s){    	
    	this.strKhRgls=s;
    }
    
    //周限公里数
    private void setStrKhZxGls(String s){    	
    	this.strKhZxGls=s;
    }
    
    //周公里数
    private void setStrKhZgls(String s){    	
    	this.strKhZgls=s;
    }
    
    //月限公里数
    private void setStrKhYxGls(String s){    	
    	this.strKhYxGls=s;
    }
    
    //月公里数
    private void setStrKhYgls(String s){    	
    	this.strKhYgls=s;
    }
    
    
    //已完成公里数
    private void setStrKhWcGls(String s){    	
    	this.strKhWcGls=s;
    }

    
    //是否发生补课
    private void setIsfbk(int s){    	
    	// isfbk is the only int result; its value comes straight from Integer.valueOf.
    	this.isfbk=s;
    }
    
    //补课公里数 
    private void setStrBkGls(String s){     
        this.strBkGls=s;
    }
    
    //补课系数 
    private void setStrBkXs(String s){   	
        this.strBkXs=s;
    }
    
    //补课完成公里数
    private void setStrBkWcGls(String s){    	
    	this.strBkWcGls=s;
    }   
    
    //补课开始日期
    private void setStrBkQsRq(String s){    	
    	// Holds the raw make-up start date briefly, until the trimmed form replaces it later in
    	// the same row.
    	this.strBkQsRq=s;
    } 
    
    //补课结束日期
    private void setStrBkJsRq(String s){    	
    	this.strBkJsRq=s;
    }
    
    //历史不及格数量
    private void setStrLsbjSl(String s){    	
    	this.strLsbjSl=s;
    }
    
  //单次操作最高记里数
    private void setStrKhZcJls(String s){    	
    	this.strKhZcJls=s;
    }
 
    //运动天数
    private void setStrYdTs(String s){    	
    	this.strYdTs=s;
    }
 
    //剩余天数
    private void setStrSyTs(String s){    	
    	this.strSyTs=s;
    }
  
    //运动天数，补课
    private void setStrYdTsBk(String s){    	
    	this.strYdTsBk=s;
    }
    
    
    //剩余天数，补课
    private void setStrSyTsBk(String s){    	
    	this.strSyTsBk=s;
    }
    
    //评估分数
    private void setStrPbFs(String s){    	
    	// Receives the F_StringToInt-normalised runscore as text.
    	this.strPbFs=s;
    }
    
    //评估说明
    private void setStrPbFsSm(String s){    	
    	this.strPbFsSm=s;
    }

}
