/*
 * Fetches one user's profile and running statistics from a paginated query service and exposes
 * them through getters. run builds an encrypted query, signs it with a timestamp, and enqueues an
 * asynchronous OkHttp POST, so it returns before any result exists. The response callback
 * overwrites the fields on OkHttp's worker thread. It then sends a Message to the constructor's
 * handler, with what equal to the request code and arg1 set to 1 on success or 0 on any failure.
 * Callers should read the getters only after the arg1 1 message arrives.
 */
package com.obderen.gxpb;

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
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_UserPage extends Thread{
	/**
	 * Replaced by the constructor's handler; every outcome of the request is reported only through
	 * it.
	 */
	public Handler mHandler = new Handler();
	
	private int		pendingCount = 0;
	private String 	pendingToken = "";
	private String 	tokenSign = "";
	private int 	requestCode = 0;
	private Context context = null;
	
	/**
	 * Embedded both in the argument of the queried table function and in the encrypted uuid, so it
	 * decides whose data comes back.
	 */
	private long 	userId = 0;
	private int 	hylx = 0;
	private String 	userName = "";
	private String 	userTx = "";
	private String 	userSex = "";
	private String 	userYdXy = "";
	private String 	userXy = "";
	private String 	userBj = "";
	private String 	userRqPs = "0";
	private String 	userFsSl = "0";
	private String 	userWdb = "0";
	private int 	pbwczt = 0;
	private String 	khGls = "0";
	private String 	khWcGls = "0";
	private String 	khJd = "0";
	private String 	dnPbZgl = "0";
	private String 	dnPbZhs = "0";
	private String 	dnZbs = "0";
	private String 	pbSfSl = "0";
	private String 	pbCsSl = "0";
			
	public Data_UserPage(long lUserId,Handler handler,int rCode,String p_tokenSign) {
		userId = lUserId;
		mHandler = handler;
		requestCode = rCode;
		tokenSign = p_tokenSign;
	}
	
	public int getIhylx() {
		return hylx;
	}

	public int getIpbwczt() {
		return pbwczt;
	}
	
	public String getstrDnPbZgl() {
		return dnPbZgl;
	}
	
	public String getstrDnPbZhs() {
		return dnPbZhs;
	}
	
	public String getstrDnZbs() {
		return dnZbs;
	}
	
	public String getstrKhGls() {
		return khGls;
	}
	
	public String getstrKhJd() {
		return khJd;
	}
	
	public String getstrKhWcGls() {
		return khWcGls;
	}
	
	public String getstrPbCsSl() {
		return pbCsSl;
	}
	
	public String getstrPbSfSl() {
		return pbSfSl;
	}
	
	public String getstrUserBj() {
		return userBj;
	}
	
	public String getstrUserFsSl() {
		return userFsSl;
	}
	
	public String getstrUserName() {
		return userName;
	}
	
	public String getstrUserRqPs() {
		return userRqPs;
	}
	
	public String getstrUserSex() {
		return userSex;
	}
	
	public String getstrUserTx() {
		return userTx;
	}
	
	public String getstrUserWdb() {
		return userWdb;
	}
	
	public String getstrUserXy() {
		return userXy;
	}
	
	public String getstrUserYdXy() {
		return userYdXy;
	}
			
	@Override
	public void run() {
		super.run();			
		
		//创建时间戳(sign所需)
		Date date = new Date();
		Long ltime = date.getTime();
		SecretUtil secret = new SecretUtil();
        // Date.getTime is in milliseconds; keeping the first 10 digits of the current 13-digit
        // value yields whole seconds, the same string used in the signature and in the timeStamp
        // header.
        String lstrTime = (String.valueOf(ltime)).substring(0,10); 
        //字段信息
        String strCols_de = "2f4a0b57c34f6ef5607f3afaa86f3c7347ca3e06f1e1cff08538233ce997716b7073d363184b534c2ce4443627f2b0f37d3142433b5c42462c96ad625410b96d8c3d745465396bd59b95491001c6fee9d1ec53e87d2efe86cadd6d468ea1a5c2fcb2a774c5b95c9a6d6d6701a2c6e07a8f3b22a8c4ef92c3dc7269e191d48b1d";
        //表名
        String strTableName = secret.encrypt("WdhlSport.dbo.IFN_Sport_PersonalInfo("+String.valueOf(userId)+")");
        //WHERE
        String strWhere_de = secret.encrypt("and userid>0");
        //ORDER BY
        String strOrder_de = secret.encrypt("userid asc");
        //PAGE INDEX
        String strIndex_de = secret.encrypt("1");
        //每页条数
        String strSize_de = secret.encrypt("1");
        
        //创建appId和signature
        Map<String, String> jsonObject = new HashMap<>();
        // Every query part except cols, which is stored already encrypted, is encrypted by
        // SecretUtil at run time; PageIndex 1 with PageSize 1 asks for a single row.
        jsonObject.put("uuid", secret.encrypt(("wdrunandroid_"+String.valueOf(userId))));//用户标识加密
        jsonObject.put("cols", strCols_de);
        jsonObject.put("tablename",strTableName);
        jsonObject.put("strwhere",strWhere_de);
        jsonObject.put("OrderBy",strOrder_de);
        jsonObject.put("PageIndex",strIndex_de);
        jsonObject.put("PageSize",strSize_de);      
        // The signed text is the seconds timestamp followed by the same JSON that is later posted
        // as the body, so the body and the signature must both be built from this one map.
        String data = lstrTime + JSON.toJSONString(jsonObject).toString();
        
        char[] a = data.toCharArray();
        // Sorting makes the digest depend only on which characters occur, not on their order; for
        // example "b2a1" and "a1b2" both become "12ab" before MD5 turns them into lowercase hex.
        Arrays.sort(a);
        String lt = String.valueOf(a);
        String signature = DigestUtils.md5Hex(lt);
        //创建完成之后，需要post的数据内容
        Map<String, String> parameter = new HashMap<>();
        parameter.put("appId", "YOUR_APP_ID");//客户端
        parameter.put("timeStamp", lstrTime);//时间戳
        parameter.put("signature", signature);//签名
        String PostData = JSON.toJSONString(parameter).toString();
        
		// 创建OKhttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建头部信息header（appId，timeStamp，signature，tokenSign）
        Headers.Builder HeaderBuild = new Headers.Builder();
		// The timestamp, signature and tokenSign travel only as headers, while the body carries
		// the query map itself.
		HeaderBuild.add("appId","YOUR_APP_ID");
		HeaderBuild.add("timeStamp",lstrTime);
		HeaderBuild.add("signature",signature);
		HeaderBuild.add("tokenSign",tokenSign);
        Headers headers = HeaderBuild.build();
		//创建request对象
		Request request = new Request.Builder().url("http://query.runner.example:7700/App/QueryPaginationList").headers(headers)
		        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(jsonObject).toString())).build();
		
		// new call
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// A network failure reports arg1 0 with no further detail, the same signal a parse
				// failure sends.
				Message msg = new Message();
				msg.what = requestCode;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
		        String response = arg1.body().string();
		        int resultCode = 0;
				try {
					//需要处理的数据
					JSONObject jsonObject = new JSONObject(response);
					//获取标签总数
					resultCode = jsonObject.length();
					// A missing data key, a missing field in a row or an unparsable number throws
					// into the catch below, which reports failure; fields already assigned from
					// that row keep their new values.
					JSONArray followArray = jsonObject.getJSONArray("data");
					//循环数据
					for (int i = 0; i < followArray.length(); i++) {
						JSONObject infoObject = followArray.getJSONObject(i);
						// Every row overwrites the same fields, so with several rows the last one
						// wins; an empty data array leaves all fields unchanged but still reports
						// success.
						userName = infoObject.getString("username").toString();
						userTx = infoObject.getString("usertx").toString();
						userSex = infoObject.getString("userxb").toString();		
						userYdXy = infoObject.getString("ydxy").toString();
						userXy = infoObject.getString("ins2name").toString();
						userBj = infoObject.getString("ins3name").toString();
						userRqPs = infoObject.getString("ticketnum").toString();
						if(userRqPs.equals("")){
							userRqPs = "0";
						}
						userFsSl = infoObject.getString("fansnum").toString();
						if(userFsSl.equals("")){
							userFsSl = "0";
						}		
						userWdb = infoObject.getString("zhye").toString();
						if(userWdb.equals("")){
							userWdb = "0";
						}						
						khGls = infoObject.getString("mbgls").toString();
						// Distance fields also treat the text "null" as zero, because
						// Double.valueOf would throw on it.
						if(khGls.equals("")||khGls.equals("null")){
							khGls = "0";
						}
						// The value is divided by 1000 and floored to a whole-number string, e.g.
						// "12345" becomes 12.345, then 12, then "12"; any value below 1000 becomes
						// "0".
						double dGls = Double.valueOf(khGls);
						dGls = dGls/1000;
						dGls = Math.floor(dGls);
						khGls = String.valueOf((int)dGls);
						khWcGls = infoObject.getString("khgls").toString();
						if(khWcGls.equals("")||khWcGls.equals("null")){
							khWcGls = "0";
						}
						dGls = Double.valueOf(khWcGls);
						dGls = dGls/1000;
						dGls = Math.floor(dGls);
						khWcGls = String.valueOf((int)dGls);						
						dnPbZgl = infoObject.getString("gls").toString();
						if(dnPbZgl.equals("")||dnPbZgl.equals("null")){
							dnPbZgl = "0";
						}
						dGls = Double.valueOf(dnPbZgl);
						dGls = dGls/1000;
						dGls = Math.floor(dGls);
						dnPbZgl = String.valueOf((int)dGls);	
						dnPbZhs = infoObject.getString("sc").toString();
						if(dnPbZhs.equals("")){
							// Unlike the numeric fields, an empty duration falls back to a zero
							// minutes-and-seconds label rather than "0".
							dnPbZhs = "0分0秒";
						}						
						dnZbs = infoObject.getString("stepnum").toString();
						if(dnZbs.equals("")){
							dnZbs = "0";
						}						
						pbSfSl = infoObject.getString("sfnum").toString();
						if(pbSfSl.equals("")){
							pbSfSl = "0";
						}						
						pbCsSl = infoObject.getString("csnum").toString();
						if(pbCsSl.equals("")){
							pbCsSl = "0";
						}
						//计算跑步完成状态
						if(khGls.equals("0")){
							// A target that floored to "0", including any raw target under 1000,
							// counts as complete with 100 percent progress.
							khJd = "100";
							pbwczt = 1;
						}else{
							// Progress uses the already floored values; for example, completed "3"
							// over target "5" gives 60, so khJd is "60" and pbwczt is 0. Reaching
							// or passing the target sets pbwczt to 1, and khJd can go above 100.
							double dMbl = Double.valueOf(khWcGls)/Double.valueOf(khGls);
							dMbl = dMbl*100;
							if(dMbl>=100){
								pbwczt = 1;
							}else{
								pbwczt = 0;
							}
							khJd = String.valueOf((int)(Math.floor(dMbl)));
						}	
						//会员类型
						if(infoObject.getString("hylx").toString().equals("")){
							hylx = 0;
						}else{
							// An empty hylx means 0; otherwise the conversion is left to
							// ToolFun.F_StringToInt.
							hylx = ToolFun.F_StringToInt(infoObject.getString("hylx").toString());
						}							
					}
					//处理完成后发送handle
					Message msg = new Message();
					// Sent only when every row has been parsed without an exception.
					msg.what = requestCode;
					msg.arg1 = 1;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					//异常返回信息
					Message msg = new Message();
					msg.what = requestCode;
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	
}
