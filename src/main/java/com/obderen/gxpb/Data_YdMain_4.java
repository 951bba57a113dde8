/*
 * Runs on its own thread to fetch one set of summary figures for an institution and user from the
 * QueryProcedure endpoint, with the step parameter set to 4. The figures are the counts and rates,
 * activity shares and rankings named in the inline comments. run builds the parameters, signs them
 * and queues the request with OkHttp. The callback copies the reply into the string fields and
 * then posts an empty Message, whose what is msgCode, to the caller's Handler. Read the public
 * getters only after that message arrives. A network failure posts the same message and leaves
 * every field at "0".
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

public class Data_YdMain_4 extends Thread {
	private long userId;
    private int insId;
    private int msgCode;
    public Handler mHandler = new Handler();
	/**
	 * Every result field holds the reply's value as a string. Each starts at "0", so a failed
	 * request or an empty data array still gives the getters something to show.
	 */
	private String qxDbRs="0";
	private String qxDbBfb="0";

	private String bjDbRs="0";
	private String bjDbBfb="0";

	private String bjZgl="0"; //班级 活跃占比
	private String yxZgl="0";//活跃占比
	private String qxZgl="0";//基层 活跃占比
	private String  bjYxPm="0";//班级排名
	private String  bjQxPm="0";//班级在基层排名

	/**
	 * Sent unchanged in the tokenSign header. It does not take part in the signature.
	 */
	private String token="";
	//用户接口返回状态
	private int status=0;

	//初始化
	public Data_YdMain_4(long userId,int insId,Handler handler,int msgCode,String token){
		this.insId = insId;
		this.userId= userId;
		// This replaces the field's default Handler. Both the success path and the failure path
		// post to it.
		mHandler=handler;
		this.msgCode = msgCode;
		this.token=token;
	}

	public String getstrBjZgl(){
		return  bjZgl;
	}

	public String  getstrYxZgl(){
		return  yxZgl;
	}

	public String getstrQxZgl(){
		return  qxZgl;
	}

	public String getstrBjYxPm(){
		return   bjYxPm;
	}

	public String getstrBjQxPm(){
		return   bjQxPm;
	}

	private void setstrBjZgl(String bjzgl){
		this.bjZgl =  bjzgl;
	}

	private void setstrYxZgl(String yxzgl){
		this.yxZgl=yxzgl;
	}

	private void setstrQxZgl(String qxzgl){
		this.qxZgl=qxzgl;
	}

	private void  setstrBjQxPm(String bjqxpm){
		this.bjQxPm=bjqxpm;
	}

	private void setstrBjYxPm(String bjyxpm) {
		this.bjYxPm  =  bjyxpm;
	}

	public String getstrQxDbRs(){
		return  qxDbRs;
	}
	private void setstrQxDbRs(String QxDbRs){
		this.qxDbRs=QxDbRs;
	}

	public String getstrQxDbBfb(){
		return  qxDbBfb;
	}
	private void setstrQxDbBfb(String QxDbBfb){
		this.qxDbBfb=QxDbBfb;
	}

	public String getstrBjDbRs(){
		return  bjDbRs;
	}
	private void setstrBjDbRs(String BjDbRs){
		this.bjDbRs=BjDbRs;
	}

	public String getstrBjDbBfb(){
		return  bjDbBfb;
	}
	private void setstrBjDbBfb(String BjDbBfb){
		this.bjDbBfb=BjDbBfb;
	}

	public void run() {
		super.run();

		long timeStamp = new Date().getTime(); //获取自格林威治 1970 年 1 月 1 日 00:00:00 到现在的 毫秒数,该格式为utc格式
		List<Item_HasMap> lData = new ArrayList<Item_HasMap>();

		// Keeps the first 10 digits of the millisecond count, which is whole seconds for a
		// 13-digit value. The same string goes into the signature and into the timeStamp header,
		// so the two always match.
		String time = String.valueOf(timeStamp).substring(0,10);
		String key = "wdrunandroid_0";
		SecretUtil mSecretUtil = new SecretUtil();

		// Unlike the detail query, the uuid here always comes from a fixed key ending in "_0", not
		// from userId.
		String uuid=mSecretUtil.encrypt(key);

		String szProcedureName ="QueryProcedure";

		Map<String,String> postProcedureName = new HashMap<>();
		// The parameters are kept as an ordered list of name/value pairs. They are serialized as a
		// JSON array and encrypted into proparam.
		lData.add(new Item_HasMap("@InsId", String.valueOf(insId)));
		lData.add(new Item_HasMap("@userid", String.valueOf(userId)));
		lData.add(new Item_HasMap("@Step", "4"));

		String szProParam=mSecretUtil.encrypt_No(JSON.toJSONString(lData).toString());

		Map<String,String> postData = new HashMap<>();
		postData.put("uuid", uuid);
		postData.put("procedurename","c7e275cfda93413c26b312e0333cc607449757b0236c8379e025e56bfe9265cab4622269ab2b1037aab6d26c9983925a");
		postData.put("proparam", szProParam);
		// The characters of time plus the JSON body are sorted before hashing, so the MD5 hex
		// depends only on which characters occur. For example, "ba" and "ab" sign the same. The
		// body must be serialized from the same postData map, or the signature will not match it.
		char [] chars=(time+JSON.toJSONString(postData).toString()).toCharArray();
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
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(postData).toString()))
				.build();
		// enqueue returns at once. The callbacks run on an OkHttp thread, so the fields are
		// written on a different thread from the one that reads them through the getters.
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
					JSONObject jsonObject = new JSONObject(responseDate);
					jsonObject.length();

					// Each element overwrites all nine fields, so only the last element's values
					// survive. An empty array leaves the defaults in place and still posts the
					// message.
					JSONArray nJsonArray =jsonObject.getJSONArray("data");
					for(int i=0;i<nJsonArray.length();i++){
						JSONObject nJsonObject=nJsonArray.getJSONObject(i);
						//基层
						setstrQxDbRs(nJsonObject.getString("dbrs").toString());//达标人数
						setstrQxDbBfb(nJsonObject.getString("dbprecent").toString());//达标率

						//班级
						setstrBjDbRs(nJsonObject.getString("dbrsbj").toString());//达标人数
						setstrBjDbBfb(nJsonObject.getString("dbprecentbj").toString());//达标率

						//班级 活跃占比
						setstrBjZgl(nJsonObject.getString("khglsins3").toString());

						//活跃占比
						setstrYxZgl(nJsonObject.getString("khglsins2").toString());

						//基层 活跃占比
						setstrQxZgl(nJsonObject.getString("khglsins1").toString());

						//班级排名
						setstrBjYxPm(nJsonObject.getString("rankinginins2").toString());

						//班级在基层排名
						setstrBjQxPm(nJsonObject.getString("rankinginins1").toString());

					}

					// Posted only after every setter has run, so the receiver sees a complete set
					// of values.
					Message msg = new Message();
					msg.what = msgCode;
					mHandler.sendMessage(msg);
				}catch (Exception e){
					// getString throws when a key is absent, and so does the constructor on a body
					// that is not JSON. Either way control lands here and no message is posted.
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}
}
