/*
 * Fetches one statistics record for a process over HTTP on a worker thread and exposes its fields
 * through getters. run can sleep first, then builds a request map whose tablename entry embeds
 * statType and statId. It signs the map with a seconds timestamp and an MD5 of the sorted
 * characters, then posts it asynchronously with OkHttp. The response callback copies each returned
 * data row into the instance fields, turns empty strings into "0", and sends a Message whose what
 * is resultCode to the supplied Handler. The fields are written on OkHttp's callback thread, so
 * callers should read the getters only after that message arrives.
 */
package com.beltavex.booking;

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
 * Each instance performs one request: a Thread can be started only once, so every refresh needs a
 * new object.
 */
public class Data_Gx_Main extends Thread{
	/*基本信息*/
	private String strGxMc = "";/*工序名称*/
	private String strKhMc = "";/*客户名称*/
	private String strQsRq = "";/*起始日期*/
	private String strJsRq = "";/*结束日期*/
	private String strZrs = ""; /*总人数*/
	private String strKhRs = "";/*可加人数*/
	private String strDbRs = "";/*担保人数*/
	private String strYdRs = "";/*已定人数*/
	
	/*跑量分析*/
	private String strKhGls = ""; /*考核里程数*/
	private String strPjWcGls = ""; /*平均完成里程数*/
	private String strZdGls = ""; /*最大里程数*/
	private String strZxGls = ""; /*最小里程数*/
	/**
	 * Unlike the other distance fields this starts at "0", so getstrZgl returns "0" rather than an
	 * empty string before any response is parsed.
	 */
	private String strZgl = "0";  /*总里程数（日常业务数）*/
	
	/*人员管理*/
	private String strXzbSl = "0";  	 /*新注册数量*/
	private String strXzbShSl = "0";	/*新注册待审核数量*/
	private String strTybSl = "0";		/*体验班数量*/
	private String strTybShSl = "0";	/*体验班待审核数量*/
	private String strLsShSl = "0";		/*离舍待审核数量*/

	/*相关信息*/
	private int iwdjlbsl  = 0;			/*无跑量运营工序 未待机成员数量*/
	private int iwdtygsl =  0;			/*无跑量运营工序 未提供体验工资成员数量*/
	private int ixxid =  0;				/*无跑量运营工序 未提交信息ID*/
	private int unusedInt = 0;

	/*请求参数*/
	public Handler mHandler = new Handler();
	private int delaySeconds;	/*延迟时间*/
	private int statType; 		/*统计类型*/
	private long statId; /*统计类型ID*/

	/**
	 * Copied into Message.what for every message this object sends, so the receiving Handler can
	 * tell this request's result apart from others.
	 */
	private int resultCode;

	/**
	 * Sent as the tokenSign header; it is not part of the signed text.
	 */
	private String tokenSign = "";

	/**
	 * Only stores the arguments; nothing runs until start() invokes run on the new thread.
	 */
	public Data_Gx_Main(long StatId,int StatType,int delaySeconds,Handler mHandler,int resultCode,String TokenSign) 
	{
		this.statType = StatType;
		this.statId = StatId;
		this.mHandler = mHandler;
		this.resultCode = resultCode;
		this.delaySeconds = delaySeconds;
		this.tokenSign = TokenSign;
	}

	/*获取 无跑量运营工序 未待机成员数量*/
	public int getIwdjlbsl()
	{
		return iwdjlbsl;
	}
	
	/*获取 无跑量运营工序 未提供体验工资成员数量*/
	public int getIwdtygsl()
	{
		return iwdtygsl;
	}
	
	/*获取  无跑量运营工序 未提交信息ID*/
	public int getIxxid()
	{
		return ixxid;
	}
	
	
	/*获取 担保人数*/
	public String getstrDbRs()
	{
		return strDbRs;
	}

	/*获取 工序名称*/
	public String getstrGxMc()
	{
		return strGxMc;
	}

	/*获取  结束日期*/
	public String getstrJsRq()
	{
		return strJsRq;
	}

	/*获取 考核里程数*/
	public String getstrKhGls()
	{
		return strKhGls;
	}
	
	/*获取 客户名称*/
	public String getstrKhMc()
	{
		return strKhMc;
	}
	

	/*获取 可加人数*/
	public String getstrKhRs()
	{
		return strKhRs;
	}
	
	/*获取 离舍待审核数量*/
	public String getstrLsShSl()
	{
		return strLsShSl;
	}
	
	/*获取 平均完成里程数*/
	public String getstrPjWcGls()
	{
		return strPjWcGls;
	}
	
	/*获取  起始日期*/
	public String getstrQsRq()
	{
		return strQsRq;
	}
	
	/*获取 体验班待审核数量*/
	public String getstrTybShSl()
	{
		return strTybShSl;
	}
	
	/*获取 体验班数量*/
	public String getstrTybSl()
	{
		return strTybSl;
	}
	
	/*获取  新注册待审核数量*/
	public String getstrXzbShSl()
	{
		return strXzbShSl;
	}
	
	
	/*获取  新注册数量*/
	public String getstrXzbSl()
	{
		return strXzbSl;
	}
	
	/*获取 已定人数*/
	public String getstrYdRs()
	{
		return strYdRs;
	}
	
	/*获取  最大里程数*/
	public String getstrZdGls()
	{
		return strZdGls;
	}

	/*获取  总里程数（日常业务数）*/
	public String getstrZgl()
	{
		return strZgl;
	}

	/*获取  总人数*/
	public String getstrZrs()
	{
		return strZrs;
	}

	/*获取  最小里程数*/
	public String getstrZxGls()
	{
		return strZxGls;
	}
	
	public void run() 
	{
		super.run();

		// A delay of 0 or less skips the sleep; for example delaySeconds 3 sleeps 3000 ms, and the
		// timestamp below is taken after the delay.
		if(delaySeconds>0)
		{
			try {
				Thread.sleep(delaySeconds*1000);
			} catch (InterruptedException e) {
				// If the sleep is interrupted the trace is printed and the request still goes
				// ahead.
				e.printStackTrace();
			}
		}

		long timestamp=new Date().getTime();
		SecretUtil secretUtil = new SecretUtil();

		// Milliseconds since the epoch currently have 13 digits, so keeping the first 10 gives
		// whole seconds, e.g. 1234567890123 becomes "1234567890".
		String dateTimes = String.valueOf(timestamp).substring(0,10);
		// The only map entry that depends on the constructor arguments: statType and statId are
		// formatted into this text before it goes through secretUtil.encrypt, so every other value
		// is the same on each call.
		String tablename = secretUtil.encrypt("WdhlSport.dbo.IFN_Statistic_Ins_New("+statType+","+statId+")");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		maps.put("cols", "7aa3b4bc4f8b08ef933219c765595c77db87a122d1f5016b983769cf08796468a92b86b577d42a1390201f0376edd40a9b5493005233322103cf0e684e0f9ec3f483c0a6a8a62f22e7f6c575d200e5b39ac87c7b887a07cbfaa3b02f19473057cac1ddee678ec2579ca73eb96d300ec8eb696e93a9623fa57c9fe30b4c270584a47c8733f0390f292f51c1b4a3ccc08c6e92e884a00e4d4027459392669eb4eee9bd768259d5bb7b5e697abbcddccd57148ea5af15b1f5ecd2866b914cdbd144818f2dbf15590a2c8152c794c7b52d02");
		maps.put("tablename", tablename);   
		maps.put("strwhere","e660f351bee551ca7ca0de188f92bf25"); 
		maps.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");  

		// This is the text that gets signed; the body posted below serializes the same map again,
		// so the map must not change between here and the call or the signature would cover
		// different text.
		String jsondata = JSON.toJSONString(maps).toString();

		String tmpStr=dateTimes+jsondata;

		// The signed text is the timestamp followed by the JSON with all characters sorted
		// ascending, so only which characters occur counts, not their order; e.g. "12{b" becomes
		// "12b{" because digits sort before letters and letters before braces.
		char[] chars = tmpStr.toCharArray();
		Arrays.sort(chars);
		tmpStr=String.valueOf(chars);/*升序排列*/

		// Lowercase hex MD5 of the sorted text, sent below as the signature header.
		String signatureMd5 = DigestUtils.md5Hex(tmpStr);

		Map<String, String> heads = new HashMap<String, String>();
		heads.put("appId", "YOUR_APP_ID");               
		heads.put("timeStamp", dateTimes);                
		heads.put("signature",signatureMd5);               

		String headsparam = JSON.toJSONString(heads).toString();

		// A new client is built on every run, so requests from different instances share no
		// connection pool.
		OkHttpClient client = new OkHttpClient();
		// The timestamp and signature go out as HTTP headers next to tokenSign; they must be the
		// exact values used to compute the signature above.
		okhttp3.Headers.Builder headBuilder = new Headers.Builder();
		headBuilder.add("appId", "YOUR_APP_ID");             
		headBuilder.add("timeStamp",dateTimes);                
		headBuilder.add("signature",signatureMd5);   

		headBuilder.add("tokenSign",tokenSign);         

		// enqueue returns at once and the callbacks run on an OkHttp worker thread, so run ends
		// before any response and results reach the caller only through mHandler.
		client.newCall(
				new Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(headBuilder.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(maps).toString())
						)
						.build()
			  )
			.enqueue(new Callback() 
			{
				@Override
				public void onResponse(Call call, Response response)throws IOException {
					// string() reads the whole body and closes it, so the body cannot be read a
					// second time.
					String responseData = response.body().string();
					try {
						JSONObject jsonObject = new JSONObject(responseData);
						JSONArray jsonArray = null;
						jsonObject.length();
						// getJSONArray throws when the response has no "data" array, which lands
						// in the catch below.
						jsonArray = jsonObject.getJSONArray("data");
						// Every row overwrites the same fields, so with several rows the getters
						// report the last one; with an empty array the fields keep their earlier
						// values and the message is still sent.
						for(int i = 0;i < jsonArray.length() ; i ++)
						{
							JSONObject ObjectInfo =  jsonArray.getJSONObject(i);

							// strGxMc, strKhMc, strQsRq, strJsRq and strDbRs are stored as
							// received and may stay empty; the later fields swap an empty string
							// for "0". A missing key makes getString throw partway through,
							// leaving the fields before it already updated.
							strGxMc = ObjectInfo.getString("iname").toString();
							strKhMc = ObjectInfo.getString("ename").toString();
							strQsRq = ObjectInfo.getString("esdate").toString();
							strJsRq = ObjectInfo.getString("eedate").toString();
							strZrs =  ObjectInfo.getString("zrs").toString();
							strDbRs = ObjectInfo.getString("dbrs").toString();
							if(strZrs.equals(""))
							{
								strZrs = "0";
							}
							
							strKhRs = ObjectInfo.getString("khrs").toString();
							if(strKhRs.equals(""))
							{
								strKhRs = "0";
							}
							strYdRs = ObjectInfo.getString("ydrs").toString();
							if(strYdRs.equals(""))
							{
								strYdRs = "0";
							}
							strKhGls = ObjectInfo.getString("averexamgls").toString();
							if(strKhGls.equals(""))
							{
								strKhGls = "0";
							}
							strPjWcGls = ObjectInfo.getString("averkhgls").toString();
							if(strPjWcGls.equals(""))
							{
								strPjWcGls = "0";
							}
							strZdGls = ObjectInfo.getString("maxgls").toString();
							if(strZdGls.equals(""))
							{
								strZdGls = "0";
							}
							strZxGls = ObjectInfo.getString("mingls").toString();
							if(strZxGls.equals(""))
							{
								strZxGls = "0";
							}
							strZgl = ObjectInfo.getString("khgls").toString();
							if(strZgl.equals(""))
							{
								strZgl = "0";
							}
							strXzbSl = ObjectInfo.getString("mineins3num").toString();
							if(strXzbSl.equals(""))
							{
								strXzbSl = "0";
							}
							strXzbShSl = ObjectInfo.getString("dshins3num").toString();
							if(strXzbShSl.equals(""))
							{
								strXzbShSl = "0";
							}
							strTybSl = ObjectInfo.getString("mineinsunnum").toString();
							if(strTybSl.equals(""))
							{
								strTybSl = "0";
							}
							strTybShSl = ObjectInfo.getString("dshinsunnum").toString();
							if(strTybShSl.equals(""))
							{
								strTybShSl = "0";
							}
							strLsShSl = ObjectInfo.getString("dshmanagernum").toString();
							if(strLsShSl.equals(""))
							{
								strLsShSl = "0";
							}
							 
							iwdjlbsl = ToolFun.F_StringToInt(ObjectInfo.getString("minegroupnum").toString());
							iwdtygsl = ToolFun.F_StringToInt(ObjectInfo.getString("mineydcgnum").toString());
							ixxid =ToolFun.F_StringToInt(ObjectInfo.getString("id").toString()); 
						}
						
						// what carries resultCode and obj stays null, which is how the receiver
						// tells success from the failure path below.
						Message message = new Message();    
						message.what = resultCode;    
						mHandler.sendMessage(message);           
					}catch (Exception e)
					{
						// On a parse error only the message text and trace are printed and no
						// message is sent, so the Handler never hears back for this request.
						System.out.println(e.getMessage());
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Call call, IOException e) {
					Message message = new Message();
					message.what = resultCode;
					// The IOException travels in obj so the receiver can tell a network failure
					// from success.
					message.obj = e;
					mHandler.sendMessage(message);
					
				}
			});
    }
}
