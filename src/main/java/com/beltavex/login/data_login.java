/*
 * Runs one login query on a background thread. Password login or WeChat login is chosen by whether
 * the password is empty. It builds a JSON body naming an encrypted SQL function call, signs it
 * with a timestamp and an MD5 of the sorted characters, and posts it asynchronously with OkHttp.
 * The first returned row is parsed into the fields and into an Item_MyInfo appended to xInfo. The
 * caller's Handler then gets code 3 on success, 1 when no row came back, or 2 on a network or
 * parse failure. After that message the caller reads the results through getLogin, getMyInfo,
 * getIwxlogin and getIisverup.
 */
package com.beltavex.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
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

public class data_login extends Thread{
	public Context Con;
	public String strName="";
	private String token ="";
	public String strPwd="";
	public String strUserName="";
	public long UserId=0;
	public String strUserLxDh="";
	public double x=0,y=0;
	public int Iwdb=0,Ijtsl=0,Ihysl=0;
	public int Itdrs=0,Ihycj=0,Ihyyj=0;
	public int Itdcj=0,Itdyj=0;
	public String strYqm = "";
	/**
	 * True only after a row was parsed, false after an empty result; a failure leaves it at its
	 * previous value.
	 */
	public boolean B_ok;	
	/**
	 * This class adds nothing to Arr or ArrTd; they are handed to Item_MyInfo as they stand.
	 */
	public ArrayList<LatLng> Arr = new ArrayList<LatLng>();
	public ArrayList<LatLng> ArrTd = new ArrayList<LatLng>();
	public String strSf="",strCs="";
	public String strCq="";
	private int userStatus = 0;					// 用户状态
	public Item_MyInfo Item;
	public ArrayList<Item_MyInfo> xInfo = new ArrayList<Item_MyInfo>();
	private double version = 0;					//  版本号
	/**
	 * Derived in the constructor: 1 when the password is empty, otherwise 0; it picks the SQL
	 * function in run.
	 */
	private int wxLogin = 0;					//  1:微信登录，0正常登录
	public String strCsNy ="";
	/**
	 * Replaced by the constructor argument, so result messages are handled on that handler's
	 * thread.
	 */
	public Handler mHandler = new Handler();
	private int placeholderInt = 0;
	private String sessionKey = "";
	private int gameYtlScore = 0;
	private int gameYdlScore = 0;
	private int vipHyysPerm = 0;				//  VIP权限
	private int vipTdPerm = 0;					//  VIP权限
	private String wechatId = "";				//  微信ID
	private String weUnionId = "";				//  微信唯一标识
	private String weAvatar = "";				//  微信头像
	private int isWechatNote = 0;			//  是否开启微信通知
	private String wechatServiceId = "";
	private String wdWxNotifyId = "";
	private int isVerUp = 0; // 版本更新标识
	private String userEmail ="";

	/**
	 * The version is fixed at 1.83 and sent as the SQL function's last argument; a null strPwd
	 * throws at equals.
	 */
	public data_login(Context con,String strName,String strPwd,String token,Handler Handler){
		this.Con = con;
		this.strName = strName;
		this.strPwd = strPwd;
		this.mHandler = Handler;
		this.version = 1.83;
		this.token = token;
		if(strPwd.equals("")) {this.wxLogin=1;} else {this.wxLogin=0;}	// 密码为空判定为，微信登录
	}
	/**
	 * Delegates with an empty token, which is then sent as an empty tokenSign header.
	 */
	public data_login(Context con,String strName,String strPwd,Handler Handler){
		this(con,strName,strPwd,"",Handler);
	}
	public int getIisverup(){return isVerUp;}
	public int getIwxlogin(){return wxLogin;}
	public boolean getLogin(){return B_ok;}
	public ArrayList<Item_MyInfo> getMyInfo(){return xInfo;}

	// SQL 字符串中的单引号转义
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void run() {
		super.run();
		// 获取当前时间戳前十位
		Long tsLong = (new java.util.Date()).getTime();
		SecretUtil aes = new SecretUtil();
		// getTime gives milliseconds, and its first ten digits are the seconds for current clock
		// values, e.g. 1700000000123 gives "1700000000".
		String ts = String.valueOf(tsLong).substring(0, 10);

		// 定义数据集合
		Map dataFrom = new HashMap();
		dataFrom.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		String Sql = "";
		// Password login passes name, password and version to the function; the WeChat branch
		// passes only the name and the version.
		if(wxLogin==0){
			Sql += "JYAC_HYT.dbo.A_IFN_LoginCtrl_WdKp_Android('" + escapeSql(this.strName) + "','" + escapeSql(this.strPwd) + "'," + String.valueOf(this.version)+ ")";
			// Both branches send the same encrypted strwhere value; the login criteria travel
			// inside the function call instead.
			dataFrom.put("strwhere", aes.encrypt(""));
		}else{
			Sql = "JYAC_HYT.dbo.A_IFN_LoginCtrl_WdKp_Android_Wx('"+escapeSql(strName)+"',"+String.valueOf(this.version)+")";
			dataFrom.put("strwhere", aes.encrypt(""));
		}
		dataFrom.put("cols", "2f4a0b57c34f6ef5607f3afaa86f3c73a5c37dc7198478a8d94559c5679c0cca4b59be24b99f9a09798260adb8f42b9f60830ef96a532d201d293fb204c786f8c078fc1453b4608f12fa9ece684732e7cb32b88fe52bc906d72bdb806bd6bbf9069da8b924328a8ae8ff5a6145bcf29b21f648f4be66df41037d82d456e76624f9f02e287498238ef7fa21b1b0c46bdc4c4e7533a78b22b68bf320e37f87f2f188559aa0bc4bab08148805079249536821f1cefe77e58e9512ce4df9d18dca307c0f7aa94ea54233f2af16c048ae338587fa8ffbfeda2cb5c9b80193fc5981b4dc0b03de750359eb5d852890d28e47754d8b13b6cc7c57bd6515a35be753fcf97db3a9806b7d96efd464440d8b43b4172ab1838aa4d049eb88e18231bf03a174e01aa68ddd0d71550129036e758fc108");         //数据字段
		// The whole function call is sent encrypted under the tablename key.
		dataFrom.put("tablename", aes.encrypt(Sql));
		dataFrom.put("OrderBy", "b43b08ea22ae54368fbf6499d2fab0a9");
		String data = JSON.toJSONString(dataFrom).toString();
		// Signature = MD5 hex of the timestamp plus the JSON body, with all characters sorted
		// first. For example, "21" plus "{a}" sorts to "12a{}". The body is serialized again from
		// the same map below, so the map must not change in between.
		String tsAndData = ts + data;
		char[] ts_data = tsAndData.toCharArray();
		Arrays.sort(ts_data);
		String signature = DigestUtils.md5Hex(String.valueOf(ts_data));

		Map paramFrom = new HashMap();
		paramFrom.put("appId", "YOUR_APP_ID");
		paramFrom.put("timeStamp", ts);
		paramFrom.put("signature",signature);
		JSON.toJSONString(paramFrom).toString();

		OkHttpClient client = new OkHttpClient();
		Headers.Builder headerBuilder = new Headers.Builder();
		headerBuilder.add("appId", "YOUR_APP_ID");
		headerBuilder.add("timeStamp", ts);
		headerBuilder.add("signature", signature);
		// The token is empty when the four-argument constructor was used.
		headerBuilder.add("tokenSign",token);
		Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(headerBuilder.build())

				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(dataFrom).toString())).build();
		request.headers().toString();
		request.body().toString();
		// enqueue returns at once and the callbacks run on an OkHttp worker thread, so run ends
		// before any reply; the fields are written from that worker thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {////请求失败
				// Network failures share code 2 with parse failures, so the caller cannot tell
				// them apart.
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage( message );
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {////请求成功
				final String myRespose = response.body().string();////请求返回响应数据
				try {

					JSONObject json = new JSONObject(myRespose);
					json.length();
					new ArrayList<LatLng>();
					// A missing "data" key throws here and ends in the catch block with code 2.
					JSONArray j_array = json.getJSONArray("data");
					int I = j_array.length();
					// Only the first row is read; any further rows are ignored.
					if (I > 0) {
						JSONObject j_data = j_array.getJSONObject(0);

						strUserName = ToolFun.F_StringDealNull(
								j_data.getString("username").toString());
						strName = ToolFun.F_StringDealNull(
								j_data.getString("userdlzh").toString());
						UserId = ToolFun.F_StringToInt(
								j_data.getString("userid").toString());

						userEmail = ToolFun.F_StringDealNull(j_data.getString("userdzyj").toString());
						strUserLxDh = ToolFun.F_StringDealNull(
								j_data.getString("userlxdh").toString());
						strSf = ToolFun.F_StringDealNull(
								j_data.getString("usersf").toString());
						strCs = ToolFun.F_StringDealNull(
								j_data.getString("usercs").toString());
						strCq = ToolFun.F_StringDealNull(
								j_data.getString("usercq").toString());

						strYqm = ToolFun.F_StringDealNull(
								j_data.getString("yqm").toString());
						strCsNy = ToolFun.F_StringDealNull(
								j_data.getString("usercsny").toString());// 出生年月
						// Keeps the text before the first space and turns slashes into dashes,
						// e.g. "Y/M/D 0:00:00" becomes "Y-M-D".
						if (!strCsNy.equals("")) {
							String str;
							String[] arrTemper = j_data.getString("usercsny").toString()
									.split(" ");
							str = arrTemper[0].replace("/", "-");
							strCsNy = str;
						}
						// Empty counters become 0 without conversion; a missing key makes
						// getString throw, which fails the whole parse with code 2.
						if (j_data.getString("zhye").toString().equals("")) {
							Iwdb = 0;
						} else {
							Iwdb = ToolFun.F_StringToInt(
									j_data.getString("zhye").toString());
						}
						if (j_data.getString("jtsl").toString().equals("")) {
							Ijtsl = 0;
						} else {
							Ijtsl = ToolFun.F_StringToInt(
									j_data.getString("jtsl").toString());
						}
						if (j_data.getString("hysl").toString().equals("")) {
							Ihysl = 0;
						} else {
							Ihysl = ToolFun.F_StringToInt(
									j_data.getString("hysl").toString());
						}
						if (j_data.getString("hycj").toString().equals("")) {
							Ihycj = 0;
						} else {
							Ihycj = ToolFun.F_StringToInt(
									j_data.getString("hycj").toString());
						}

						if (j_data.getString("tdcj").toString().equals("")) {
							Itdcj = 0;
						} else {
							Itdcj = 0;
						}

						if (j_data.getString("hyyj").toString().equals("")) {
							Ihyyj = 0;
						} else {
							Ihyyj = ToolFun.F_StringToInt(
									j_data.getString("hyyj").toString());
						}

						if (j_data.getString("tdyj").toString().equals("")) {
							Itdyj = 0;
						} else {
							Itdyj = 0;
						}

						if (j_data.getString("tdrs").toString().equals("")) {
							Itdrs = 0;
						} else {
							Itdrs = ToolFun.F_StringToInt(j_data.getString("tdrs").toString());
						}
						x = ToolFun.F_StringToDdb(
								j_data.getString("x").toString());
						y = ToolFun.F_StringToDdb(
								j_data.getString("y").toString());

						userStatus = ToolFun.F_StringToInt(j_data.getString("userzt").toString());

						sessionKey = ""; // session_key
						wechatId = ToolFun.F_StringDealNull(j_data.getString("wechatid").toString());	// 微信ID
						weUnionId = ToolFun.F_StringDealNull(j_data.getString("weunid").toString());	// 微信唯一标识ID
						weAvatar = ToolFun.F_StringDealNull(j_data.getString("wetx").toString());		// 微信头像地址连接

						if (j_data.getString("gamesytl").toString().equals("")) {
							gameYtlScore = 0;
						} else {
							gameYtlScore = ToolFun.F_StringToInt(j_data.getString("gamesytl").toString());
						}

						if (j_data.getString("gamesydl").toString().equals("")) {
							gameYdlScore = 0;
						} else {
							gameYdlScore = ToolFun.F_StringToInt(j_data.getString("gamesydl").toString());
						}

						if (j_data.getString("vipqxhyys").toString().equals("")) {
							vipHyysPerm = 0;
						} else {
							vipHyysPerm = ToolFun.F_StringToInt(j_data.getString("vipqxhyys").toString());
						}

						if (j_data.getString("vipqxtdcyys").toString().equals("")) {
							vipTdPerm = 0;
						} else {
							vipTdPerm = ToolFun.F_StringToInt(j_data.getString("vipqxtdcyys").toString());
						}

						// Unlike the other numeric fields, an empty value here defaults to 1, not
						// 0.
						if (j_data.getString("iswechatnote").toString().equals("")) {
							isWechatNote = 1;
						} else {
							isWechatNote = ToolFun.F_StringToInt(j_data.getString("iswechatnote").toString());
						} // 是否允许发送微信通知 默认1

						wechatServiceId = ToolFun.F_StringDealNull(j_data.getString("wechatserviceid").toString()); // 微信服务号id

						wdWxNotifyId = ToolFun.F_StringDealNull(j_data.getString("wdwxtzid").toString()); // 微信通知id

						isVerUp = ToolFun.F_StringToInt(j_data.getString("isverup").toString()); // 版本更新标识

						// Arguments are positional and must match Item_MyInfo's constructor order;
						// values the query does not return are passed as zeros, false or empty
						// strings.
						Item = new Item_MyInfo(UserId, "", "", x, y, false,
								strUserLxDh, "", "", "", Iwdb, Ihysl, Ijtsl,
								strSf, strCs, strCs, Itdrs, Ihycj, Ihyyj, Itdcj,
								Itdyj, Arr, ArrTd, false, 2.75D, 0, strYqm, 0, 0,
								strCsNy, "", "", "", 0, 0, 0, 0, 0, 0, 0, strName, 0, 0, 0, 0, 0, 0, 0,
								"", 0, 0, 0, 0, 0, 0, 0, "", "", 0, userStatus, 0, 0, "", 0, 0, "",
								sessionKey, gameYtlScore, gameYdlScore, 0.0, wechatId, weUnionId, weAvatar,
								"", vipHyysPerm, vipTdPerm,0, "", 0, 0, 0, 0, 0, "",
								0, isWechatNote, wechatServiceId,wdWxNotifyId,
								0, 0, strUserName, 0, 0,0, "",0, "",
								userEmail);
						// Each successful response appends one item, so xInfo holds every row
						// parsed by this instance.
						xInfo.add(Item);

						// B_ok is set before the message is sent, so the handler already sees true
						// when it calls getLogin.
						B_ok = true;
						Message message = new Message();
						message.what = 3;
						mHandler.sendMessage( message );
					} else {
						// Code 1 is sent when the data array is empty.
						B_ok = false;
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage( message );
					}

				} catch (Exception e) {
					// Any exception here, including a non-JSON body or a missing key, reports code
					// 2 and leaves B_ok unchanged.
					e.printStackTrace();
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage( message );
				}
			}
		});
	}
	
}
