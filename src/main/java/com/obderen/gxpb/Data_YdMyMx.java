/*
 * Runs on its own thread to load one user's detail records for one day, or one record by id,
 * through the generic Query endpoint. run builds an encrypted where clause and an order clause and
 * signs the body. It then queues the request with OkHttp. The callback turns each row of the reply
 * into an Item_YdMyMx and appends it to the list that getLc returns. The row's values pass through
 * the private fields and accessors on the way. When the whole reply is parsed, an empty Message
 * with what set to msgCode goes to the caller's Handler. A network failure posts the same message
 * with the list left empty.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdMyMx;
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

//明细数据
public class Data_YdMyMx extends Thread {
	private long userId;
	private String date;
	private int msgCode;
	private int unusedCount = 0;
	public Handler mHandler = new Handler();
	private Context context;
	private String startTime = "";
	private String endTime = "";
	/**
	 * Filled with the reply's gls divided by 1000, or 0 when gls is empty.
	 */
	private double mileage = 0; // 公里数
	private double khGls = 0;
	private int score = 0;
	private String calories = "0"; // 卡路里
	private String reason;
	private String speed;
	private String pbTq;
	private String windInfo;
	private String pbsdAltitude;
	private String pbdd;
	private int appealState;
	private String appealReason;
	private String appealTime;
	private String replyContent;
	private String replyTime;
	private String userName;
	private String userSex;
	private String userAvatar;
	/**
	 * Matters only when queryId is not positive. A value of 0 returns all of the day's finished
	 * records, and any other value also requires reason to be empty.
	 */
	private int queryMode = 0;
	/**
	 * Picks the parsing branch. A value of 0 always sets khGls to 0, and any other value parses
	 * khgls.
	 */
	private int dataType = 0;
	private String remark;
	private long itemId;
	private int pbStatus;
	private int pbCount;
	private String reserved;
	private int ins3Id;
	private int tcms;
	private int tcdbsc;
	private int sjys;//数据源
	private int tcpbbs;

	private int queryId = 0;//大于零则根据id查询记录

	private String token="";

	//初始化
	public Data_YdMyMx(int dataType, int queryMode,long userId, int queryId, String date, Handler handler, int msgCode,String token){
		this.userId= userId;
		this.date=date;
		this.mHandler=handler;
		this.msgCode = msgCode;
		this.queryMode = queryMode;
		this.dataType = dataType;
		this.token = token;
		this.queryId = queryId;
	}

	// 获取数据
	private ArrayList<Item_YdMyMx> items = new ArrayList<>();
	/**
	 * Holds the row object most recently built. Each one is also appended to items.
	 */
	private Item_YdMyMx currentItem;

	/**
	 * Returns the live list itself. Rows are added to it on the OkHttp thread, so read it only
	 * after the msgCode message arrives.
	 */
	public ArrayList<Item_YdMyMx> getLc() {
		return items;
	}

	public void run() {
		super.run();

		long timeStamp = new Date().getTime(); //获取自格林威治 1970 年 1 月 1 日 00:00:00 到现在的 毫秒数,该格式为utc格式
		// The first 10 digits of the millisecond count, i.e. whole seconds. The signature and the
		// timeStamp header share this value.
		String time = String.valueOf(timeStamp).substring(0,10);
		SecretUtil mSecretUtil = new SecretUtil();

		// The uuid is derived from the user's id.
		String uuid=mSecretUtil.encrypt("wdrunandroid_"+String.valueOf(userId));

		String szProcedureName ="Query";

		String strWhere;
		// A positive queryId overrides date and queryMode entirely and selects a single row by id.
		if(queryId > 0){
			strWhere = " and id="+String.valueOf(queryId);
		}else{
			if(queryMode == 0){
				// Requires a non-empty jssj and the user's yhid. It limits qssj to the given day:
				// a date D gives the range 'D 00:00:00' to 'D 23:59:59', so date must match the
				// date part of qssj.
				strWhere = " and  jssj<>'' and yhid="+String.valueOf(userId)+" and qssj>='"+date+" 00:00:00' and qssj<='"+date+" 23:59:59'";
			}else{
				// Same as mode 0 but also requires reason to be empty.
				strWhere = " and jssj<>'' and reason=''  and  yhid="+String.valueOf(userId)+" and qssj>='"+date+" 00:00:00' and qssj<='"+date+" 23:59:59'";
			}
		}
		strWhere = mSecretUtil.encrypt(strWhere);

		// The rows come back newest qssj first, and items keeps that order.
		String szOrderBy=mSecretUtil.encrypt("qssj desc");

		// This map is both the signed content and the request body. Both are serialized from it,
		// so they cannot drift apart.
		Map<String,String> postProcedureName = new HashMap<>();
		postProcedureName.put("uuid", uuid);
		postProcedureName.put("cols","7b1d642be035aac021a7ba7ac677be9a8eafc24cbd7bcc5ba1420e930d81f0b427c4a024ab34eab648e1f8b8489bb3338ae3957233aed563404119c780cd75248645e4ff82cbf7fc445fa77a103d4b1dc8f3638759488371f5441b0586c3f5fce7a1db68892cc2ab3e13b41c718c9ec560d84fceb71ef61216488b31c99804f5bbdf404d7edd4c4fdd1e544fdb88c6f7b3d2284177cee2096dfaa78c091946aafaa0fcf71921419a679fbafb7fba1d01f962b727a2f1e448c1b4acd271f74d202d542b42f0d19efaca7ee4df37ad31016742a204bd66625da096eae418203231033be076d18889872af5a91466e34c6d");
		postProcedureName.put("tablename","6a0e859c96406305f67ce7baa32dbd4517cd0ed03f61747cf10dac3b66f6758640f596b7511f466b46e34630b5af519c");
		postProcedureName.put("strwhere",strWhere);
		postProcedureName.put("OrderBy",szOrderBy);

		// The characters are sorted before the MD5 hex is taken, so the key order the map happens
		// to serialize in does not change the signature.
		char [] chars=(time+JSON.toJSONString(postProcedureName).toString()).toCharArray();
		Arrays.sort(chars);
		String szSign= DigestUtils.md5Hex(String.valueOf(chars));

		Map<String,String> postMap = new HashMap<>();
		postMap.put("appId","YOUR_APP_ID");
		postMap.put("timeStamp",time);
		postMap.put("signature",szSign);

		String headerJson = JSON.toJSONString(postMap).toString();

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",time);
		builder.add("signature",szSign);
		builder.add("tokenSign",token);

		Request request = new Request.Builder()
				.url("http://api.example:7700/App/"+szProcedureName)
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(postProcedureName).toString()))
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = msgCode;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				String responseDate = response.body().string();
				try {
					JSONObject nJsonObject = new JSONObject(responseDate);
					nJsonObject.length();

					JSONArray nJsonArray =nJsonObject.getJSONArray("data");
					// Each row's values are first written into the fields and then copied into a
					// new item. A field that a row does not set keeps the previous row's value.
					for(int i=0;i<nJsonArray.length();i++){

						JSONObject nData=nJsonArray.getJSONObject(i);
						setStartTime(nData.getString("qssj").toString());
						setEndTime(nData.getString("jssj").toString());

						//设置卡路里：单位Kcal
						double calories = 0;
						String strCalories = nData.getString("kcal").toString();
						calories = ToolFun.F_StringToDdb(strCalories);
						// Two decimals in the default locale. For example, 123.456 becomes
						// "123.46".
						String strTemp = String.format("%.2f", calories);
						setCalories(strTemp);

						setReason(nData.getString("reason").toString());

						// Both branches handle mileage, speed and score the same way. Only khGls
						// differs.
						if (getDataType() == 0) {
							if (nData.getString("gls").toString().equals("")) {
								setMileage(0);
							} else {
								// Metres to kilometres, e.g. "5230" gives 5.23. An empty string is
								// handled above because it has no number to parse.
								setMileage(ToolFun.F_StringToDdb(nData.getString("gls").toString()) / 1000);
							}
							setSpeed(nData.getString("speed").toString());
							setKhGls(0);
							// An empty sc becomes 0. Any other text goes through
							// ToolFun.F_StringToInt.
							if (nData.getString("sc").toString().equals("")) {
								setScore(0);
							} else {
								setScore(ToolFun.F_StringToInt(nData.getString("sc").toString()));
							}
						} else {
							if (nData.getString("gls").toString().equals("")) {
								setMileage(0);
							} else {
								setMileage(ToolFun.F_StringToDdb(nData.getString("gls").toString()) / 1000);
							}
							if (nData.getString("khgls").toString().equals("")) {
								setKhGls(0);
							} else {
								setKhGls(ToolFun.F_StringToDdb(nData.getString("khgls").toString()) / 1000);
							}
							setSpeed(nData.getString("speed").toString());
							if (nData.getString("sc").toString().equals("")) {
								setScore(0);
							} else {
								setScore(ToolFun.F_StringToInt(nData.getString("sc").toString()));
							}
						}

						setPbTq(nData.getString("pbtq").toString());
						String strValue = nData.getString("pbwd").toString();
						if (!strValue.equals("")) {
							// Rounds down and keeps Double's text form, so "23.7" becomes "23.0".
							// Text that is not a number throws, and the outer catch ends the
							// parse. The result then gets the degree sign, a comma and pbfl, e.g.
							// "23.0°,3".
							strValue = String.valueOf(Math.floor(Double.valueOf(strValue)));
						} else {
							strValue = "-";
						}
						strValue += "°,";
						strValue += nData.getString("pbfl").toString();
						setWindInfo(strValue);
						strValue = nData.getString("pbhb").toString();
						// An empty pbhb shows the "未采集到" label instead of a height. Otherwise the
						// unit suffix is appended, so pbsd "S" with pbhb "50" becomes "S,海拔50米".
						if (strValue.equals("")) {
							strValue = "未采集到";
						} else {
							strValue += "米";
						}
						setPbsdAltitude(nData.getString("pbsd").toString() + ",海拔" + strValue);
						setPbdd(nData.getString("pbdd").toString());
						setAppealState(ToolFun.F_StringToInt(nData.getString("appealstate").toString()));
						setAppealReason(nData.getString("appealreason").toString());
						setAppealTime(nData.getString("appealtime").toString());
						setReplyContent(nData.getString("replycontent").toString());
						setReplyTime(nData.getString("replytime").toString());
						setUserName(nData.getString("username").toString());
						setUserSex(nData.getString("usersex").toString());
						setUserAvatar(nData.getString("usertx").toString());
						// Parsed as an int and widened to long for the item.
						setItemId(ToolFun.F_StringToInt(nData.getString("id").toString()));
						setPbStatus(ToolFun.F_StringToInt(nData.getString("pbwczt").toString()));
						setPbCount(ToolFun.F_StringToInt(nData.getString("pbbs").toString()));
						setIns3Id(ToolFun.F_StringToInt(nData.getString("ins3id").toString()));
						setTcms(ToolFun.F_StringToInt(nData.getString("tcms").toString()));
						setTcdbsc(ToolFun.F_StringToInt(nData.getString("tcdbsc").toString()));
						setSjys(ToolFun.F_StringToInt(nData.getString("sjys").toString()));
						setTcpbbs(ToolFun.F_StringToInt(nData.getString("tcpbbs").toString()));

						// The arguments are positional, so their order must match the Item_YdMyMx
						// constructor exactly. A swapped pair of same-typed values would compile
						// and misplace data.
						currentItem =
								new Item_YdMyMx(
										getItemId(),
										getStartTime(),
										getEndTime(),
										getMileage(),
										getKhGls(),
										getScore(),
										getCalories(),
										getReason(),
										getPbTq(),
										getWindInfo(),
										getPbsdAltitude(),
										getPbdd(),
										getSpeed(),
										getAppealState(),
										getAppealReason(),
										getAppealTime(),
										getReplyContent(),
										getReplyTime(),
										getUserName(),
										getUserSex(),
										getUserAvatar(),
										getPbStatus(),
										getPbCount(),
										getIns3Id(),
										getTcms(),
										getTcdbsc(),
										getSjys(),
										getTcpbbs());
						items.add(currentItem);
					}

					// Sent only after every row has been added, so the receiver sees the whole
					// list.
					Message msg = new Message();
					msg.what = msgCode;
					mHandler.sendMessage(msg);
				}catch (Exception e){
					// Reached when the body is not JSON, a key is missing or a number fails to
					// parse. Rows added before the failure stay in items and no message is posted.
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * These private accessors only carry one row's values from parsing to the item constructor.
	 * Nothing outside the class reads them.
	 */
	private void setAppealReason(String appealReason) {
		this.appealReason = appealReason;
	}

	private void setAppealTime(String appealTime) {
		this.appealTime = appealTime;
	}

	private void setAppealState(int appealState) {
		this.appealState = appealState;
	}

	private void setUserName(String userName) {
		this.userName = userName;
	}

	private void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	private void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	private String getUserAvatar(){
		return userAvatar;
	}

	private String getAppealTime() {
		return appealTime;
	}

	private String getAppealReason() {
		return appealReason;
	}

	private int getAppealState() {
		return appealState;
	}

	private String getReplyTime() {
		return replyTime;
	}

	private void setReason(String reason) {
		this.reason = reason;
	}

	private void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	private String getReason() {
		return reason;
	}

	private void setSpeed(String speed) {
		this.speed = speed;
	}

	private String getSpeed() {
		return speed;
	}

	private void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	private void setPbTq(String pbTq) {
		this.pbTq = pbTq;
	}

	private void setPbCount(int pbCount) {
		this.pbCount = pbCount;
	}

	private String getReplyContent() {
		return replyContent;
	}

	private void setSjys(int sjys) {
		this.sjys = sjys;
	}

	private void setIns3Id(int ins3Id) {
		this.ins3Id = ins3Id;
	}

	private void setPbStatus(int pbStatus) {
		this.pbStatus = pbStatus;
	}

	private String getPbTq() {
		return pbTq;
	}

	private void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	private void setMileage(double mileage) {
		this.mileage = mileage;
	}

	private void setCalories(String calories) {
		this.calories = calories;
	}

	private void setKhGls(double khGls) {
		this.khGls = khGls;
	}

	private void setPbdd(String pbdd) {
		this.pbdd = pbdd;
	}

	private void setTcms(int tcms) {
		this.tcms = tcms;
	}

	private void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	private void setItemId(long itemId) {
		this.itemId = itemId;
	}

	private String getPbsdAltitude() {
		return pbsdAltitude;
	}

	private double getMileage() {
		return mileage;
	}

	private int getScore() {
		return score;
	}

	private String getUserName() {
		return userName;
	}

	/**
	 * Returns the dataType given to the constructor. It is never changed afterwards.
	 */
	private int getDataType() {
		return dataType;
	}

	private void setScore(int score) {
		this.score = score;
	}

	private String getUserSex() {
		return userSex;
	}

	private int getIns3Id() {
		return ins3Id;
	}

	private int getPbStatus() {
		return pbStatus;
	}

	private int getPbCount() {
		return pbCount;
	}

	private void setPbsdAltitude(String pbsdAltitude) {
		this.pbsdAltitude = pbsdAltitude;
	}

	private String getEndTime() {
		return endTime;
	}

	private int getSjys() {
		return sjys;
	}

	private String getCalories() {
		return calories;
	}

	private double getKhGls() {
		return khGls;
	}

	private void setWindInfo(String windInfo) {
		this.windInfo = windInfo;
	}

	private void setTcpbbs(int tcpbbs) {
		this.tcpbbs = tcpbbs;
	}

	private int getTcpbbs() {
		return tcpbbs;
	}

	private int getTcdbsc() {
		return tcdbsc;
	}

	private String getWindInfo() {
		return windInfo;
	}

	private int getTcms() {
		return tcms;
	}

	private void setTcdbsc(int tcdbsc) {
		this.tcdbsc = tcdbsc;
	}

	private long getItemId() {
		return itemId;
	}

	private String getStartTime() {
		return startTime;
	}

	private String getPbdd() {
		return pbdd;
	}

}
