/*
 * Fetches one page of group records for a college and grade from a paginated endpoint and reports
 * the outcome to a caller's Handler. run() builds a JSON parameter map whose table, filter and
 * paging values pass through SecretUtil.encrypt. It signs the map with an MD5 of the timestamp
 * plus the parameters and enqueues an OkHttp POST. The callback turns each element of the "data"
 * array into an Item_StName, appends it to itemList, and sends successCode, or 99 on network or
 * parse failure. Read the getters only after that message arrives, because the list is filled on
 * OkHttp's callback thread, not on this one.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StName;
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

/**
 * Each instance serves one request; run() only builds and enqueues the call and returns before any
 * response is handled.
 */
public class Data_GetTdName_St extends Thread {

	private Context appContext = null; 				// APP上下文全局变量
	private int pageNo = 0; 						// 页码
	private int successCode = 0; 					// 返回消息码
	private int collegeId = 0;						// 院校ID	
	private int gradeId = 0; 						// 年级id
	private int viewMode = 0; 						// 查看模式
	private String keyword = ""; 					// 关键字
	private int signUpOnly = 0; 					// 是否只显示报名
	/**
	 * Accumulates parsed items across the whole response and is never cleared, so reusing an
	 * instance for a second page would append to the first page's items.
	 */
	private ArrayList<Item_StName> itemList = new ArrayList<Item_StName>();
	private Item_StName stItem;

	/**
	 * The constructor replaces this default Handler; every outcome, success or failure, is
	 * delivered as a Message whose what field is the only payload.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Sent unchanged as the tokenSign header; it is not part of the signed string.
	 */
	private String tokenSign = "";

	/**
	 * The fields from here to maxScore are scratch slots, overwritten for each JSON element before
	 * being copied into a new Item_StName, so after parsing they hold only the last element's
	 * values.
	 */
	private int itemId = 0;
	private String groupName = "";
	private String logoUrl = "";  					// 图片路径
	private String introduction = "";  				// 简介
	private String introText = "";  				// 简介文本


	private String typeName = "";  					// 队伍类型
	private String district = ""; 	// 所属区县
	private String leaderName = ""; 	// 负责领导
	private String companyName = ""; 	// 合作单位（公司名称）
	private String contactPhone = ""; 	// 联系人电话
	private String recordAddress = ""; 	// 签到地址
	private String deadlineDate = ""; 	// 报名截止日期
	private String beginDate = ""; 	// 报名开始日期
	private String endDate = ""; 	// 报名结束日期

	private String coverage= "";
	private int isSignUp = 0; 	// 是否开通报名 0否 1是
	private int isJoined = 0; 	// 是否已加入 0未加入 1已加入
	private int isCheckIn = 0; 	// 当前班级是否开启签到功能
	private int checkInSetting = 0; 	// 签到设置
	private int memberCount = 0;
	private int signUpCount = 0;	// 报名人数
	private int totalPeople = 0;	// 总人数
	private int taskCount  = 0; 	// 待完成的报名任务
	private int notifyCount  = 0; 	// 通知数
	private int siteCount  = 0; 	// 场地数量
	private int customCount  = 0; 	// 自定义名称数量
	private int attendanceFlag  = 0; 	// 考勤范围标记
	private double attendanceLat = 0.0;
	private double attendanceLng = 0.0;
	private double latitude  = 0.0;
	private double longitude  = 0.0;
	private int recordCount  = 0;
	private String wechatServiceId = "";
	private String mobileNumber = "";
	private int historyId = 0;
	private int historyId2 = 0;
	private int isViewHistory = 0;
	private int isCheckRange = 0;
	private int cycleFlag = 0;
	private int nameScore = 0;
	private int maxScore = 0;




	private int myCount = 0;
	private int qualifiedCount = 0;
	/**
	 * Incremented once per array element before that element is parsed, so it can exceed
	 * itemList.size() by one when an element fails to parse.
	 */
	private int loadedCount = 0;

	public int getIcount() {
		return loadedCount;
	}
	public int getImytdCount() {
		return myCount;
	}
	public int getIQttdCount() {
		return qualifiedCount;
	}
	public ArrayList<Item_StName> getTdInfo() {
		return itemList;
	}

	/**
	 * keyword must not be null, because run() calls keyword.equals. A successCode of 99 could not
	 * be told apart from the failure code.
	 */
	public Data_GetTdName_St(Context appContext, int collegeId, int gradeId, int viewMode,
			int signUpOnly, String keyword, int pageNo, Handler mHandler, int successCode, String tokenSign) {
		this.appContext = appContext;
		this.gradeId = gradeId;
		this.viewMode = viewMode;
		this.collegeId = collegeId;
		this.mHandler = mHandler;
		this.successCode = successCode;
		this.tokenSign = tokenSign;
		this.pageNo = pageNo;
		this.keyword = keyword;
		this.signUpOnly = signUpOnly;
	}

	@Override
	public void run() {
		super.run();

		Date date = new Date();
		long nowTime = date.getTime();
		SecretUtil wdsecret = new SecretUtil();
		// Takes the first 10 digits of the millisecond clock, which for a 13-digit value is whole
		// seconds; for example, 1234567890123 becomes "1234567890".
		String timeStamp = String.valueOf(nowTime).substring(0, 10);

		// collegeId and gradeId are embedded as decimal text in the table expression, which is
		// then encrypted as one string.
		String strTable = "WdhlSport.dbo.IFN_Groups_1("+ String.valueOf(collegeId) + "," +
				String.valueOf(gradeId) + ")";
		String strEncryptedTable = wdsecret.encrypt(strTable);

		Map<String, Object> datamap = new HashMap<String, Object>();
		datamap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		datamap.put("cols", "d966715912562aa055b984de5b467e3d1f56d7c63e810f9ed0a5d0432f05fdfd6e93128cab28ee"+
				"0a3727e668540fab1b4c52f819de32a84d14d9d9207ee9c642158ffa219827b77245618cdba47234e32fcff32fd10efbdf855"+
				"4727bf3b90d43498b86b200075c2a1cb2bcae9c7c52d56c7c9f9a527c70639f344daf08cbe156a0cbf85e1ded496d9282edee4d5116ef463b38648734e99e3ee5fd7cfa10b8ee6ad37f64c4d147ccc671b0cb6e524dffd3ca98702e3fcede1be13ff5dff7d5bb4057aa0845b3aab346e783dc8dc1a145b8cda25a0ebb6647d42505645f0fbcd65e43c64e49591c5337130fbeb4c43db2e780e2df097c8ee048dc437b787aca749f689c39ff27578316c00629651db7be017a87dbbf303e82294fcb828b42d683");
		datamap.put("tablename", strEncryptedTable);
		// Four filter shapes arise. With viewMode 0, the filter adds isappview=1, plus iisbm=1
		// when signUpOnly is nonzero. Any other viewMode uses isJoin>=0 and ignores signUpOnly. A
		// non-empty keyword appends a gname like clause to whichever shape applies.
		if (keyword.equals("")){  // 搜索（关键字为空）
			if (viewMode == 0){
				if (signUpOnly == 0){
					datamap.put("strwhere", wdsecret.encrypt("and isappview=1 and insid=" + String.valueOf(collegeId)));
				}else{
					datamap.put("strwhere", wdsecret.encrypt("and isappview=1 and insid=" + String.valueOf(collegeId) + " and iisbm=1"));
				}
			}else{
				datamap.put("strwhere", wdsecret.encrypt("and insid=" + String.valueOf(collegeId) + " and isJoin>=0"));
			}
		}else{  // 搜索（关键字不为空）
			// 单引号转义，防止拼入条件的关键字破坏SQL
			String safeKeyword = keyword.replace("'", "''");
			if (viewMode == 0){
				if (signUpOnly == 0){
					datamap.put("strwhere", wdsecret.encrypt("and isappview=1 and insid=" + String.valueOf(collegeId) + " and gname like '%"+safeKeyword+"%'"));
				}else{
					datamap.put("strwhere", wdsecret.encrypt("and isappview=1 and insid=" + String.valueOf(collegeId) + " and iisbm=1 and gname like '%"+safeKeyword+"%'"));
				}
			}else{
				datamap.put("strwhere", wdsecret.encrypt("and insid=" + String.valueOf(collegeId) + " and isJoin>=0 and gname like '%"+safeKeyword+"%'"));
			}
		}
		datamap.put("OrderBy", "b0657b604a926021321eddbb2d6c63b7");
		// The page size is fixed at 30, so pageNo selects a block of 30 rows in the order that
		// OrderBy gives.
		datamap.put("PageIndex", wdsecret.encrypt(String.valueOf(pageNo)));
		datamap.put("PageSize", wdsecret.encrypt("30"));

		// The serialized string is used both for the signature and, unchanged, as the request
		// body, so the two must stay the same string.
		String strParameters = JSON.toJSONString(datamap).toString();

		String s = timeStamp + strParameters;
		char[] a = s.toCharArray();
		// Sorting the characters before hashing makes the signature depend only on which
		// characters occur and how often, not on their order. For example, "ba" and "ab" both sort
		// to "ab" and hash alike.
		Arrays.sort(a);
		String dest = DigestUtils.md5Hex(String.valueOf(a));

		Map<String, Object> headmap = new HashMap<String, Object>();
		headmap.put("appId", "YOUR_APP_ID");
		headmap.put("timeStamp", timeStamp);
		headmap.put("signature", dest);

		String strHeads = JSON.toJSONString(headmap).toString();
		OkHttpClient mOkHttpClient = new OkHttpClient();
		final Headers.Builder headerBuilder = new Headers.Builder();
		headerBuilder.add("appId", "YOUR_APP_ID");
		headerBuilder.add("timeStamp", timeStamp);
		headerBuilder.add("signature", dest);
		headerBuilder.add("tokenSign", tokenSign);

		// The same timestamp and signature are sent as headers, so the server can rebuild the
		// sorted string from the header timestamp and the raw body.
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/QueryPaginationList")
				.headers(headerBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strParameters))   // 发送json字符串
				.build();

		Call call = mOkHttpClient.newCall(request);
		// enqueue runs the callback on an OkHttp worker thread. Both callback methods touch this
		// object's fields and mHandler from that thread.
		call.enqueue(new Callback() {// 耗时操作，放异步线程
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {

				// The body is read once as a whole string, which consumes the response.
				String strJson = response.body().string();

				JSONObject jsonObj = null;

				try {
					jsonObj = new JSONObject(strJson);
					jsonObj.length();

					JSONArray arrayJson = jsonObj.getJSONArray("data");
					// An empty "data" array skips the loop and still reports successCode with an
					// empty list. A missing "data" key throws and reports 99 instead.
					for (int i = 0; i < arrayJson.length(); i = i + 1) {

						loadedCount ++;

						JSONObject json = arrayJson.getJSONObject(i);
						// get key
						itemId = ToolFun.F_StringToInt(json.getString("id").toString());
						groupName = ToolFun.F_StringDealNull(json.getString("gname").toString());
						logoUrl = ToolFun.F_StringDealNull(json.getString("tdlogo").toString());
						introduction = ToolFun.F_StringDealNull(json.getString("tdjj").toString());
						introText = ToolFun.F_StringDealNull(json.getString("tdtwjs").toString());


						typeName = ToolFun.F_StringDealNull(json.getString("tdtype").toString());
						district = ToolFun.F_StringDealNull(json.getString("ssxq").toString());
						leaderName = ToolFun.F_StringDealNull(json.getString("fzls").toString());
						companyName = ToolFun.F_StringDealNull(json.getString("cname").toString());
						contactPhone = ToolFun.F_StringDealNull(json.getString("lxdh").toString());
						recordAddress = ToolFun.F_StringDealNull(json.getString("jlbdd").toString());
						deadlineDate = ToolFun.F_StringDealNull(json.getString("zmjzrq").toString());
						beginDate = ToolFun.F_StringDealNull(json.getString("qsrq").toString());
						endDate = ToolFun.F_StringDealNull(json.getString("jsrq").toString());

						coverage = ToolFun.F_StringDealNull(json.getString("dkqyfw").toString());


						// Numeric columns arrive as strings via getString, and ToolFun converts
						// them. getString throws when a key is absent, so one missing column ends
						// parsing at that element.
						isSignUp = ToolFun.F_StringToInt(json.getString("iisbm").toString());
						isJoined = ToolFun.F_StringToInt(json.getString("isjoin").toString());
						isCheckIn = ToolFun.F_StringToInt(json.getString("isdk").toString());
						checkInSetting = ToolFun.F_StringToInt(json.getString("isdkpz").toString());
						memberCount = ToolFun.F_StringToInt(json.getString("cysl").toString());
						signUpCount = ToolFun.F_StringToInt(json.getString("bmrs").toString());
						totalPeople = ToolFun.F_StringToInt(json.getString("zmrs").toString());
						taskCount = ToolFun.F_StringToInt(json.getString("rwsl").toString());
						notifyCount = ToolFun.F_StringToInt(json.getString("tzcs").toString());
						siteCount = ToolFun.F_StringToInt(json.getString("wzsl").toString());
						customCount = ToolFun.F_StringToInt(json.getString("zdydsc").toString());
						attendanceFlag = ToolFun.F_StringToInt(json.getString("kqfwbj").toString());
						// The four coordinate columns go through the double conversion rather than
						// the int one.
						attendanceLat = ToolFun.F_StringToDdb(json.getString("kqfwlat").toString());
						attendanceLng  = ToolFun.F_StringToDdb(json.getString("kqfwlng").toString());
						latitude = ToolFun.F_StringToDdb(json.getString("wd").toString());
						longitude = ToolFun.F_StringToDdb(json.getString("jd").toString());
						recordCount = ToolFun.F_StringToInt(json.getString("jlbxwsl").toString());
						wechatServiceId = ToolFun.F_StringDealNull(json.getString("wechatserviceid").toString());
						mobileNumber = ToolFun.F_StringDealNull(json.getString("mtelnumber").toString());
						historyId = ToolFun.F_StringToInt(json.getString("lsid").toString());
						historyId2 = ToolFun.F_StringToInt(json.getString("lsid2").toString());
						isViewHistory = ToolFun.F_StringToInt(json.getString("isviewlsdh").toString());
						isCheckRange = ToolFun.F_StringToInt(json.getString("isdkfw").toString());
						cycleFlag = ToolFun.F_StringToInt(json.getString("zmxb").toString());
						nameScore = ToolFun.F_StringToInt(json.getString("mcdf").toString());
						maxScore = ToolFun.F_StringToInt(json.getString("zddf").toString());

						// 队伍名称信息对象化
						stItem = new Item_StName(itemId,  groupName, logoUrl, introduction, introText,
								typeName, district, leaderName, companyName, contactPhone,
								recordAddress, deadlineDate, beginDate, endDate, coverage, isSignUp,
								isJoined, isCheckIn, checkInSetting, memberCount, signUpCount,
								totalPeople, taskCount, notifyCount, siteCount, customCount,
								attendanceFlag, attendanceLat, attendanceLng, latitude, longitude,
								recordCount, wechatServiceId, mobileNumber, historyId, isViewHistory,
								isCheckRange, cycleFlag, nameScore, maxScore, historyId2);

						// 队伍名称信息对象添加到list
						itemList.add(stItem);
					}

					// Success is reported only after every element has been added, so a handler
					// reading getTdInfo() sees the full page.
					Message msg = new Message();
					msg.what = successCode;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();

					// Any parse exception sends 99, but items added before the failing element
					// stay in itemList.
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
