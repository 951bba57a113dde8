/*
 * Calls a named server procedure with the user id and insId, copies one returned row into private
 * fields, and signals the caller through a Handler. The caller starts the thread and reads the
 * getters once the message arrives. Until then they return the initial values, and they are
 * written on OkHttp's callback thread. If the data array holds several rows, each overwrites the
 * last, so the final row wins; with no rows the fields keep their initial values. On network or
 * parse failure the message carries the exception in obj; on success obj stays null.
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

public  class Data_MainPbInfo extends Thread {
    private long userId ;// 用户ID
	private int insId ;
	
	public Handler mHandler = new Handler();
	private int messageWhat;
	
	/**
	 * These initial values are what the getters return when the reply has no rows, or when a
	 * failure occurs before a field is set.
	 */
	private int runDistance = 0;// 已跑公里
	private int leftDistance = 0;// 剩余公里
    private int totalDistance = 0;// 总公里
    private String beginDateTime = "";
	private String endDateTime = "";// 结束时间
	private int useTime = 0;// 使用时间
	private int inExam = 0;// 在考资格
	private int examId = 0;
	private int unusedCount = 0;
	private String examName = "";// 考试名称
	private int standardId = 0;
	
	private int cheatNum = 0;//作弊次数

	private String tokenSign = "";// 令牌验签
	
	/**
	 * Fields without an initializer stay null or 0 until a row is parsed, so examDate and rateEd
	 * can be null.
	 */
	private String examDate;
	private int examMinutes;
	private int useTimeEd;
	private int secondEd;
	private int stateEd;
	private int joinNumEd;
	private int doneNumEd;
	private String rateEd;
	
	
	
	/**
	 * Each getter returns its field directly; call them only after the Handler message, because
	 * the callback thread writes the fields.
	 */
	public int getIisksqfw() {
		return inExam;
	}

	public int getIjrsygls() {
		return leftDistance;
	}

	public int getIjrypgls() {
		return runDistance;
	}

	public int getIksbzid() {
		return standardId;
	}

	public int getIksdbsc() {
		return useTime;
	}

	public int getIksgls() {
		return totalDistance;
	}

	public int getIksid() {
		return examId;
	}
	
	public int getIzbcs() {
		return cheatNum ;
	}

	public int getIzj_BmCkRs() {
		return joinNumEd;
	}

	public int getIzj_BmDbRs() {
		return doneNumEd;
	}

	public int getIzj_DbSc() {
		return useTimeEd;
	}

	public int getIzj_KsMs() {
		return examMinutes;
	}

	public int getIzj_SfDb() {
		return stateEd;
	}

	public int getIzj_WdSc() {
		return secondEd;
	}

	public String getstrKsJsSj() {
		return endDateTime;
	}

	public String getstrKsMc() {
		return examName;
	}

	public String getstrKsQsSj() {
		return beginDateTime;
	}

	public String getstrZj_BmDbl() {
		return rateEd;
	}

	public String getstrZj_PbKsRq() {
		return examDate;
	}

	

	/**
	 * The handler and what code given here are used for every completion message.
	 */
	public Data_MainPbInfo(long dUserId, int dInsId, Handler handler, int what , String tokenStr) {
		insId = dInsId ;
		userId = dUserId ;
		mHandler = handler ;
		messageWhat = what ;
		tokenSign = tokenStr;
	}
	


    @Override
    public void run() {
		super.run();


		 long reqDate = new Date().getTime();

	        ArrayList<Item_HasMap>  arrItem = new ArrayList<Item_HasMap>() ;

		 Map<String, Object> mData = new HashMap<String,Object>();

	        SecretUtil mSecretUtil = new SecretUtil();


	        // Keeps the first ten digits of the millisecond clock, which are whole seconds for
	        // current times.
	        String timeStamp = String.valueOf(reqDate).substring(0, 10);



	        // The uuid uses a fixed suffix regardless of dUserId; the user id travels only inside
	        // proParam.
	        String uuid = mSecretUtil.encrypt("wdrunandroid_0");


	        // 已加密的存储过程名
	        String procName = "c7e275cfda93413c26b312e0333cc6070357b876211b42063c89ed946f1a5e2696b28f7174a401827fee48d8a0586c05";
	        // Procedure parameters are name/value pairs. The list is serialized to JSON and then
	        // passed through encrypt_No, not encrypt.
	        arrItem.add(new Item_HasMap("@userid", String.valueOf(userId)));
	        arrItem.add(new Item_HasMap("@insid", String.valueOf(insId)));

	        String proParam = mSecretUtil.encrypt_No(JSON.toJSONString(arrItem).toString());



			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("uuid", uuid);
			mapData.put("procedurename", procName);
			mapData.put("proparam", proParam);

			String data = JSON.toJSONString(mapData).toString();

			// Same signature scheme as the table query: timestamp plus body JSON, characters
			// sorted ascending, then MD5 hex.
			char[] cArrStr = (timeStamp + data).toCharArray();
			Arrays.sort(cArrStr);

			String strTemp = DigestUtils.md5Hex(String.valueOf(cArrStr));

			Map<String, Object> mapHead = new HashMap<String, Object>();
			mapHead.put("appId", "YOUR_APP_ID");
			mapHead.put("timeStamp", timeStamp);
			mapHead.put("signature", strTemp);

			String header = JSON.toJSONString(mapHead).toString();

			OkHttpClient mOkHttpClient = new OkHttpClient();

			Headers.Builder headB = new Headers.Builder();

			headB.add("appId", "YOUR_APP_ID");
			headB.add("timeStamp", timeStamp);
			headB.add("signature", strTemp);
			// The signature must match the timeStamp sent in this header.
			headB.add("tokenSign", tokenSign);

			Headers nHead = headB.build();


			// 1.创建Request请求

			MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");

			String json = JSON.toJSONString(mapData).toString();

			RequestBody requestBody = RequestBody.create(MEDIA_TYPE, json);

			String url = "http://server.example:7700/App/QueryProcedure";

			final Request request = new Request.Builder().url(url).headers(nHead).post(requestBody).build();

			// 2.创建Call
			Call call = mOkHttpClient.newCall(request);
			call.enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					// 失败返回
					Message message = new Message();
					message.what = messageWhat;
					// Passing the IOException in obj lets the handler tell a network failure from
					// a success, whose obj is null.
					message.obj = e;
					mHandler.sendMessage(message);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {


					// 成功返回
					String mCode = response.body().string();



					try {
						JSONObject jsonObject = new JSONObject(mCode);

						int code = jsonObject.length();

						JSONArray mJSONArray = jsonObject.getJSONArray("data");

						for( int i = 0 ; i < mJSONArray.length() ; i++ ){

							JSONObject job = mJSONArray.getJSONObject(i);


							// getString throws on a missing key, so a row that lacks any field
							// aborts the loop with only the earlier fields of that row assigned.
							runDistance = ToolFun.F_StringToInt(job.getString("rungls").toString());
				        	leftDistance = ToolFun.F_StringToInt(job.getString("leftgls").toString());
				        	totalDistance = ToolFun.F_StringToInt(job.getString("tdistance").toString());
				        	beginDateTime = job.getString("bdatetime").toString();
				        	// Slashes become dashes, and a JSON null, which getString reads as the
				        	// text "null", becomes an empty string.
				        	beginDateTime = beginDateTime.replace("/", "-");
				        	
				        	beginDateTime = beginDateTime.replace("null", "");
				        	
				        	endDateTime = job.getString("edatetime").toString();
				        	endDateTime = endDateTime.replace("/", "-");
				        	endDateTime = endDateTime.replace("null", "");
				        	useTime = ToolFun.F_StringToInt(job.getString("tusetime").toString());					        
					        inExam = ToolFun.F_StringToInt(job.getString("isinexam").toString());					        
					        examId = ToolFun.F_StringToInt(job.getString("mineexamid").toString());

					        
					        examDate = job.getString("edatetimeed").toString();
					        // Both replacements run, so the result is the same whichever goes
					        // first.
					        examDate = examDate.replace("null", "");	
					        examDate = examDate.replace("/", "-");
					        
					        
					        // 考试时间不要时间部分
					        if(!examDate.equals("")){

								String[] aArrTemp = examDate.split(" ");

								examDate = aArrTemp[0];

							}
							
							// examMinutes is read from the "tdistanceed" key.
							examMinutes = ToolFun.F_StringToInt(job.getString("tdistanceed").toString());
							useTimeEd = ToolFun.F_StringToInt(job.getString("tusetimeed").toString());
							secondEd= ToolFun.F_StringToInt(job.getString("seconded").toString());
							stateEd= ToolFun.F_StringToInt(job.getString("stateed").toString());
							joinNumEd= ToolFun.F_StringToInt(job.getString("joinnumed").toString());
							doneNumEd= ToolFun.F_StringToInt(job.getString("donenumed").toString());
							rateEd = job.getString("rateed").toString();					        
					        examName = ToolFun.F_StringDealNull(job.getString("examname").toString());			        
					        standardId = ToolFun.F_StringToInt(job.getString("standardid").toString());
					        
							
							
							cheatNum = ToolFun.F_StringToInt(job.getString("cheatnum").toString());
				        	
						}

						// Reached only after every row has been copied; obj is left unset.
						Message message = new Message();
						message.what = messageWhat;
						mHandler.sendMessage(message);

					} catch (Exception ex) {
						// Parse errors are logged, and the exception is passed in obj; fields set
						// before the error keep their new values.
						System.out.println(ex.getMessage());
						ex.printStackTrace();
						Message message = new Message();
						message.what = messageWhat;
						message.obj = ex;
						mHandler.sendMessage(message);
					}


				}
			});


	}

}
