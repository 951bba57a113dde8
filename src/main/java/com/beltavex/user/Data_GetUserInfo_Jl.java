/*
 * Fetches one user's resume profile from the query service on a background thread and holds the
 * parsed fields for the caller to read. The caller constructs the object with a Handler and a
 * message code, then starts the thread. run() signs the request, posts it with OkHttp, and returns
 * at once. The response callback fills the private fields through the setters and then sends the
 * message code to the Handler; any failure sends 99 instead. The public getters are meant to be
 * read after that message arrives; before it, they return the constructor defaults.
 */
package com.beltavex.user;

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
import org.json.JSONObject;

public class Data_GetUserInfo_Jl extends Thread
{

	/**
	 * Starts at 1; the response overwrites it from "zt", and an empty "zt" keeps it at 1.
	 */
	private int status; //tab:zt //状态
	private Context context; //上下文
	private long userId; //用户ID
	/**
	 * All seven ability scores start at 60 and stay 60 when the server sends an empty string for
	 * them.
	 */
	private int yybdAbility; //语言表达能力
	private int jsjAbility; //计算机水平能力
	private int yyAbility; //英语能力
	private int bgrjAbility; //办公软件能力
	private int tdxzAbility; //团队协作能力
	private int xzAbility; //学习能力
	private int sjgtAbility; //市场沟通能力
	private String userName; //用户名称
	private String workEvaluation; //工作评价
	private String jobWantedCity;
	private String jobWanted;
	private String graduateSchool;
	private String mainCourses;
	private String workExperience;
	private String hobbies;
	private String expectedJob;
	private String honors;
	private String resumePhoto;
	private String userBirthDate;
	private String userEmail;
	private String userPhone;
	private String userPhoto;
	private String userHeight;
	private String userWeight;
	private String userSex;
	private String userZb;
	private int spareCount = 0; //数量备用
	private int messageWhat;
	/**
	 * This initializer runs on the constructing thread before the constructor replaces the value,
	 * so that thread must have a Looper or the no-argument Handler constructor throws.
	 */
	public Handler mHandler = new Handler();
	private String token="";
	// 构造函数
	public Data_GetUserInfo_Jl(Context _context, long _userID, int msgWhat,
			Handler _mHandler,String tokenStr)
	{
		this.context = _context;
		this.userId = _userID;
		this.userName = "";
		this.userSex = "";
		this.userZb="";
		this.userBirthDate = "";
		this.userPhone = "";
		this.userEmail = "";
		this.userPhoto = "";
		this.workEvaluation = "";
		this.jobWantedCity = "";
		this.jobWanted = "";
		this.graduateSchool = "";
		this.mainCourses = "";
		this.workExperience = "";
		this.hobbies = "";
		this.expectedJob = "";
		this.honors = "";
		this.resumePhoto = "";
		this.yybdAbility = 60;
		this.jsjAbility = 60;
		this.yyAbility = 60;
		this.bgrjAbility = 60;
		this.tdxzAbility = 60;
		this.xzAbility = 60;
		this.sjgtAbility = 60;
		// The defaults already carry the unit suffix, so callers see the same format whether or
		// not the server sent a value.
		this.userHeight = "170厘米";
		this.userWeight = "60公斤";
		this.messageWhat = msgWhat;
		this.status = 1;
		this.mHandler = _mHandler;
		this.token=tokenStr;
	}

	/**
	 * Like every public getter here, it holds a constructor default until the success message is
	 * sent, and it keeps that default after a 99 message.
	 */
	public String getUserXb()
	{
		return userSex;
	}
	public String getUserZb()
	{
		return userZb;
	}
	public String getUserName()
	{
		return userName;
	}

	public int getIjlzt()
	{
		return status;
	}

	public int getIuserid()
	{
		return (int) userId;
	}

	public int getIyybdnl()
	{
		return yybdAbility;
	}

	public int getIjsjzhnl()
	{
		return jsjAbility;
	}

	public int getIyynl()
	{
		return yyAbility;
	}

	public int getIbgrjnl()
	{
		return bgrjAbility;
	}

	public int getItdxznl()
	{
		return tdxzAbility;
	}

	public int getIxznl()
	{
		return xzAbility;
	}

	public int getIsjgtnl()
	{
		return sjgtAbility;
	}

	public String getstrZwPj()
	{
		return workEvaluation;
	}

	public String getstrQwCs()
	{
		return jobWantedCity;
	}

	public String getstrQwGw()
	{
		return jobWanted;
	}

	public String getstrByXx()
	{
		return graduateSchool;
	}

	public String getstrZyKc()
	{
		return mainCourses;
	}

	public String getstrGzJy()
	{
		return workExperience;
	}

	public String getstrJnTc()
	{
		return hobbies;
	}

	public String getstrXqAh()
	{
		return expectedJob;
	}

	public String getstrRyZs()
	{
		return honors;
	}

	public String getstrJlZp()
	{
		return resumePhoto;
	}

	public String getUserCsNy()
	{
		return userBirthDate;
	}
	public String getUserDzYj()
	{
		return userEmail;
	}
	public String getUserLxDh()
	{
		return userPhone;
	}
	public String getUserTx()
	{
		return userPhoto;
	}
	public String getUserSg()
	{
		return userHeight;
	}
	public String getUserTz()
	{
		return userWeight;
	}
	/**
	 * 重写run方法，内部主要处理下载数据请求
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void run()
	{
		super.run();
		Date date=new Date();
		long timestampLong=date.getTime();
		SecretUtil secretUtil=new SecretUtil();
		// Keeps the first 10 digits of the 13-digit millisecond clock, which gives whole seconds;
		// for example, 1234567890123 becomes "1234567890".
		String timestamp=String.valueOf(timestampLong).substring(0,10);
		Map<String,Object> updateMap = new HashMap<String,Object>();
		// These fixed strings are sent exactly as written; only strwhere changes per call.
		updateMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		updateMap.put("cols","674ee67a93d39d53a4ed844a46396b76bc83d8499944097c1a955cbf3b65d9339c1fa9007aad415de27e87c66e99c5f8f95d015deb7091b77bffcd165a3efbfcbe21169807a1aad5360070e444713f7b9d1ebb3dce3e0cb70383690968cd042deb2a197d409bc2ef48975b30c90f966744bc44ebd5dd64a26216e8f8df31cafcfa91d969a6b3d2305dbd7ac6835a0210dc25c8d570e5060c941df543135b55e0bea9129ed0fb4a199340dd357a9b3fcc8204f0b88731202470c928885189e71ce164965a19dfe82bee0d458ab4b05a1f");
		updateMap.put("tablename","c885307b8c7609ca027253c249495dfe46be6f0b331185266382b018c94b7da2");
		// Adds the user filter clause, so the query returns this user's rows; the clause goes
		// through SecretUtil.encrypt before it is sent.
		updateMap.put("strwhere",secretUtil.encrypt("and userid="+String.valueOf(userId)));
		updateMap.put("OrderBy","cbdc2eb13634980533a14bbb8381bde6");
		/*生成签名*/
		String signature0=timestamp+JSON.toJSONString(updateMap).toString();
		/*对数据进行组装*/
		char[] signatureChar=signature0.toCharArray();
		// Sorting the characters makes the hash depend only on which characters appear, not on
		// their order. JSON key order from a HashMap therefore cannot change the signature; for
		// example, "b1a" and "ab1" both sort to "1ab".
		Arrays.sort(signatureChar);
		String signatureStr=String.valueOf(signatureChar);
		// The hex MD5 of the sorted string goes in the signature header next to the timestamp it
		// was built from.
		String signature=DigestUtils.md5Hex(signatureStr);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("appId","YOUR_APP_ID");
		map.put("timeStamp",timestamp);
		map.put("signature",signature);
		/*组装数据结束*/
		String json=JSON.toJSONString(map).toString();
		/*将header加入请求准备提交*/
		OkHttpClient okhttpClient=new OkHttpClient();
		Headers.Builder builder=new Headers.Builder();
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",timestamp);
		builder.add("signature",signature);
		// The session token passed to the constructor; an empty token is sent as an empty header.
		builder.add("tokenSign",this.token);
		Headers headers=builder.build();
		/*将json数据转化为body准备提交*/
		MediaType mediaType=MediaType.parse("application/json;charset=UTF-8");
		// The body serializes updateMap again, so it contains exactly the characters that went
		// into the signature.
		RequestBody body=RequestBody.create(mediaType,JSON.toJSONString(updateMap).toString());

		/*提交服务器数据*/
		Request.Builder reqBulider=new Request.Builder();
		Request request=reqBulider.url("http://api.server.example:7700/App/Query").headers(headers).post(body).build();
		//创建/Call
		Call call=okhttpClient.newCall(request);
		//加入队列,异步操作
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network failure: code 99 with the IOException in obj, and every field keeps its
				// previous value.
				Message message = new Message();
				message.what = 99;
				message.obj = e;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responsestr = response.body().string().toString();
				try{
					/*解析json数据，只取第一条记录*/
					JSONObject result=new JSONObject(responsestr);
					int rowslength=result.length();
					// Only the first row is used. An empty "data" array or any missing key makes
					// org.json throw, which ends in the catch below.
					JSONObject object=result.getJSONArray("data").getJSONObject(0);
					setUserName(ToolFun.F_StringDealNull(object.getString("username").toString()));
					setUserBirthDate(ToolFun.F_StringDealNull(object.getString("usercsny").toString()));
					//简历出生年月日去掉最后的时间
					if(!getUserBirthDate().equals("")) {
						String[] dateArray=getUserBirthDate().split(" ");
						setUserBirthDate(dateArray[0]);
						setUserBirthDate(getUserBirthDate().replace("/","-"));
					}
					setUserEmail(ToolFun.F_StringDealNull(object.getString("userdzyj").toString()));
					// After these checks, email and phone are never empty; callers get a
					// placeholder text instead.
					if (getUserEmail().equals(""))
					{
						setUserEmail("未填写电子邮件");
					}
					setUserPhone(ToolFun.F_StringDealNull(object.getString("userlxdh").toString()));
					if (getUserPhone().equals(""))
					{
						setUserPhone("未填写联系电话");
					}
					setUserPhoto(ToolFun.F_StringDealNull(object.getString("usertx").toString()));
					setUserHeight(ToolFun.F_StringDealNull(object.getString("usersg").toString()));
					// A non-empty height gets the unit appended, so "175" becomes "175厘米"; the
					// server value is expected to be a bare number.
					if (getUserHeight().equals(""))
					{
						setUserHeight("170厘米");
					}else{
						setUserHeight(getUserHeight()+"厘米");}
					setUserWeight(ToolFun.F_StringDealNull(object.getString("dqtz").toString()));
					if(getUserWeight().equals(""))
					{
						setUserWeight("60公斤");
					}else{
						setUserWeight(getUserWeight()+"公斤");}
					// The raw value is a relative path. It is prefixed with the image host only
					// when non-empty, so an empty photo stays "".
					if(!getUserPhoto().equals(""))
					{
						setUserPhoto("http://api.server.example:8803/"+getUserPhoto());
					}
					setUserSex(ToolFun.F_StringDealNull(object.getString("userxb").toString()));
					setUserZb(ToolFun.F_StringDealNull(object.getString("userzb").toString()));
					setGraduateSchool(ToolFun.F_StringDealNull(object.getString("byxx").toString()));

					setJobWanted(ToolFun.F_StringDealNull(object.getString("qwgw").toString()));
					setJobWantedCity(ToolFun.F_StringDealNull(object.getString("qwgzcs").toString()));

					setMainCourses(ToolFun.F_StringDealNull(object.getString("sxzyjkc").toString()));

					setWorkExperience(ToolFun.F_StringDealNull(object.getString("gzjy").toString()));
					setHobbies(ToolFun.F_StringDealNull(object.getString("jntc").toString()));
					setExpectedJob(ToolFun.F_StringDealNull(object.getString("xqahjcy").toString()));
					setHonors(ToolFun.F_StringDealNull(object.getString("ryzs").toString()));
					setWorkEvaluation(ToolFun.F_StringDealNull(object.getString("zwpj").toString()));
					setResumePhoto(ToolFun.F_StringDealNull(object.getString("zp").toString()));

					// 各项能力评分，空值默认60
					if (object.getString("yybdnl").toString().equals(""))
					{
						setYybdAbility(60);
					} else {
						setYybdAbility(ToolFun.F_StringToInt(object.getString("yybdnl").toString()));
					}
					if (object.getString("jsjnl").toString().equals(""))
					{
						setJsjAbility(60);
					} else {
						setJsjAbility(ToolFun.F_StringToInt(object.getString("jsjnl").toString()));
					}
					if (object.getString("yynl").toString().equals(""))
					{
						setYyAbility(60);
					} else {
						setYyAbility(ToolFun.F_StringToInt(object.getString("yynl").toString()));
					}
					if (object.getString("bgrjnl").toString().equals(""))
					{
						setBgrjAbility(60);
					} else {
						setBgrjAbility(ToolFun.F_StringToInt(object.getString("bgrjnl").toString()));
					}
					if (object.getString("tdxznl").toString().equals(""))
					{
						setTdxzAbility(60);
					} else {
						setTdxzAbility(ToolFun.F_StringToInt(object.getString("tdxznl").toString()));
					}
					if (object.getString("xznl").toString().equals(""))
					{
						setXzAbility(60);
					} else {
						setXzAbility(ToolFun.F_StringToInt(object.getString("xznl").toString()));
					}
					if (object.getString("sjgtnl").toString().equals(""))
					{
						setSjgtAbility(60);
					} else {
						setSjgtAbility(ToolFun.F_StringToInt(object.getString("sjgtnl").toString()));
					}
					if (object.getString("zt").toString().equals(""))
					{
						setStatus(1);
					} else {
						setStatus(ToolFun.F_StringToInt(object.getString("zt").toString()));
					}
					/*解析完毕通知Handler处理后续操作*/
					Message message = new Message();
					// Success is signalled with the caller's own code and no obj; the caller then
					// reads the getters.
					message.what = getMessageWhat();
					mHandler.sendMessage(message);
				}catch (Exception e){
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message message = new Message();
					message.what = 99;
					message.obj = e;
					mHandler.sendMessage(message);
				}
			}
		});

	}

	/**
	 * These private accessors are used only by the response callback to fill the fields.
	 */
	private void setUserHeight(String userHeight) {
		this.userHeight = userHeight;
	}

	private String getUserPhoto() {
		return userPhoto;
	}
	private void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	private String getUserWeight() {
		return userWeight;
	}

	private void setUserWeight(String userWeight) {
		this.userWeight = userWeight;
	}

	private int getMessageWhat() {
		return messageWhat;
	}

	private String getUserHeight() {
		return userHeight;
	}

	private void setStatus(int status) {
		this.status = status;
	}

	private void setBgrjAbility(int bgrjAbility) {
		this.bgrjAbility = bgrjAbility;
	}

	private void setYybdAbility(int yybdAbility) {
		this.yybdAbility = yybdAbility;
	}

	private void setJsjAbility(int jsjAbility) {
		this.jsjAbility = jsjAbility;
	}

	private void setTdxzAbility(int tdxzAbility) {
		this.tdxzAbility = tdxzAbility;
	}

	private void setYyAbility(int yyAbility) {
		this.yyAbility = yyAbility;
	}

	private void setXzAbility(int xzAbility) {
		this.xzAbility = xzAbility;
	}
	private void setSjgtAbility(int sjgtAbility) {
		this.sjgtAbility = sjgtAbility;
	}

	private void setMainCourses(String mainCourses) {
		this.mainCourses = mainCourses;
	}


	private void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}




	private void setUserBirthDate(String userBirthDate) {
		this.userBirthDate = userBirthDate;
	}

	private String getUserBirthDate() {
		return userBirthDate;
	}

	private String getUserEmail() {
		return userEmail;
	}

	private String getUserPhone() {
		return userPhone;
	}

	private void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	private void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	private void setUserName(String userName) {
		this.userName = userName;
	}

	private void setWorkEvaluation(String workEvaluation) {
		this.workEvaluation = workEvaluation;
	}

	private void setJobWantedCity(String jobWantedCity) {
		this.jobWantedCity = jobWantedCity;
	}

	private void setJobWanted(String jobWanted) {
		this.jobWanted = jobWanted;
	}

	private void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	private void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	private void setExpectedJob(String expectedJob) {
		this.expectedJob = expectedJob;
	}

	private void setHonors(String honors) {
		this.honors = honors;
	}

	private void setResumePhoto(String resumePhoto) {
		this.resumePhoto = resumePhoto;
	}

	private  void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	private  void setUserZb(String userZb){
		this.userZb=userZb;}

}
