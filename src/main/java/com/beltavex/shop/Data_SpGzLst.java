/*
 * Fetches one page of goods for the shop list on a background thread, turns each returned row into
 * an Item_ShopInfo and reports the outcome to the caller's Handler. run() encrypts each query part
 * with SecretUtil, signs the JSON parameters with the seconds timestamp, and posts them
 * asynchronously with OkHttp. The response callback fills the shared scratch fields row by row,
 * builds an item from them and appends it to items. When parsing ends, messageWhat or 99 is sent,
 * and the caller then reads the list through getXlInfo().
 */
package com.beltavex.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShopInfo;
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
 * Runs once per start(); the response arrives on an OkHttp worker thread after run() has already
 * returned.
 */
public class Data_SpGzLst extends Thread {

	private Context context;
	private long uuidSeed;

	private String keyword;
	private int pageIndex;
	private int pageSize;
	private String tokenSign = "";   //令牌

	private int messageWhat; // 接口消息

	/**
	 * Filled only by the response callback; read it after the handler receives messageWhat, since
	 * it is written on another thread.
	 */
	private ArrayList<Item_ShopInfo> items = new ArrayList<>();

	private int icount;

	public int getIcount() {
		return icount;
	}

	public ArrayList<Item_ShopInfo> getXlInfo() {
		return items;
	}

	// 处理时以下参数
	private int urllength = 0;
	/**
	 * These fields are scratch space reused for every row: each is overwritten before the next
	 * Item_ShopInfo is built, so only the items in the list keep per-row values.
	 */
	private int itemId;        //商品ID
	private int shopId;        //店铺ID
	private String shopShortName;
	private String shopSb;
	private String kflxdh;
	private int shopDj;
	private String gname;
	private double sppf; 		// 商品评分
	private int limitBuyNum;
	private int bhsc;
	private String shopType;
	private String gdescribe;
	private String xscn;
	private String zysm;
	private String url;
	private int yjfs;
	private double spje;
	private double postage;
	private double tcyf;
	private int postagexs;
	private int pricewdb;
	private int jysl;
	private int isspgz;
	private String evaluateContent;
	private String evaluateTime;
	private String placeholder1; // 占位
	private String placeholder2; // 占位
	private int evaluateCount;   // 评价数量
	private int state;
	private int comprehensiveScore; // 综合评分
	private String scoreText;
	private String city;     // 城市
	private String province; // 省份
	private String address;  // 地址
	private double dx; // 店铺经纬度
	private double dy; // 店铺经纬度
	private int reservedCount;
	private String reservedText;
	private String wxqyid;
	private String wxkfurl;
	private String imgurl;
	private String yjxjrq;
	private String zwxfrq;
	private int xxms;
	private int reservedIndex = 0;
	private String reservedNote;
	private String reservedLabel;
	private String reservedValue;
	private String reviewer;
	private Item_ShopInfo item;

	private int dlsid = 0;
	private int myjysl = 0;
	private int reservedFlag = 0;

	/**
	 * The constructor replaces this default, so every result message goes to the caller's handler.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Only stores the arguments; no request is made until start() (or run()) is called. mKeyword
	 * must not be null, because run() calls equals on it.
	 */
	public Data_SpGzLst(Context mContext, long mUuidSeed, Handler mHandler, int mMessageWhat,
						int mPageIndex, int mPageSize, String mKeyword, String mTokenSign) {
		context = mContext;
		uuidSeed = mUuidSeed;
		this.mHandler = mHandler;
		messageWhat = mMessageWhat;
		pageSize = mPageSize;
		pageIndex = mPageIndex;
		keyword = mKeyword;
		tokenSign = mTokenSign;
	}

	@Override
	public void run() {
		super.run();

		long itime = new Date().getTime();
		// 动态密钥实现
		SecretUtil sUtil = new SecretUtil();
		// Keeps the first 10 digits of the millisecond time, i.e. whole seconds: 1234567890123
		// becomes "1234567890". The same string is used in the signature and in the timeStamp
		// header.
		String ri = String.valueOf(itime).substring(0, 10);
		String s1 = sUtil.encrypt("wdrunandroid_" + String.valueOf(uuidSeed));		//身份验证

		String wherestr;

		// An empty keyword lists all goods with isspgz=1; otherwise the name must also contain the
		// keyword.
		if (keyword.equals("")) {
			wherestr = "and isspgz=1";
		} else {
			// 转义单引号，防止拼接进查询条件时被截断
			wherestr = "and isspgz=1 and gname like '%" + keyword.replace("'", "''") + "%'";
		}

		String s2 = sUtil.encrypt(wherestr);		//查询条件

		String s3 = sUtil.encrypt("gname asc");						//排序字段

		// Page index and size are sent as encrypted decimal strings, exactly as the caller gave
		// them.
		String s4 = sUtil.encrypt(String.valueOf(pageIndex));			//索引页码
		String s5 = sUtil.encrypt(String.valueOf(pageSize));		//每页显示条数
		String s6 = sUtil.encrypt("WdhlMall.dbo.IFN_Goods(" + String.valueOf(uuidSeed) + ")");		//数据库表或函数
		// Sent exactly as written; unlike the other parameters, it is not passed through
		// sUtil.encrypt.
		String s7 = "60355997a25108be1ccb485e7ebfb65f4bdeae8816b0fd4d8e297efef0e0ef27b06f20f11981a0fc45494d6781b8176428fa48ebafa33c36cbf9d670b48f87a249f5570706e58183e1e14a8b129e5d716ae3422bdbb07258fabaa6d9919ba81c77d0ae8ae6906b7fd6d723fde028bd4fed1888deb7f13eec6c0590621d81872dcc3e41141ff71a67e9a24448a422f7b97a8fd0b4639e7aba169600872c28f20176b0205ec9261fcd43eebb658f8a32bb8c938d78c469b0b613319b95ad82b26adc9aa97bec4cb72da8a59eaef1d3de293785e0347a4cc7fec77a10d10e13d43b32597a89f31d88ca28d912d649955634c078f94f51f6bb4892e0e3e351ffac6cd6be067926099af99bd63708ef51fdbab17abec600d41f780cd1fed2c042bc01edcdf629cddf6bd0eaf13e1dcb3dce55b67e8f58e73c11edd336c31f4972142c";		//从数据库取值的字段
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("uuid",s1);
		paramsMap.put("cols",s7);
		paramsMap.put("tablename",s6);
		paramsMap.put("strwhere",s2);
		paramsMap.put("OrderBy",s3);
		paramsMap.put("PageIndex",s4);
		paramsMap.put("PageSize",s5);

		// The signed text is the timestamp followed by the same JSON that is sent as the request
		// body, so both must come from the unchanged paramsMap.
		String iParameter = ri +  JSON.toJSONString(paramsMap).toString();
		char[] iParameterCs = iParameter.toCharArray();
		// Sorting the characters makes the MD5 depend only on which characters occur, so the
		// HashMap's key order in the JSON does not change the signature.
		Arrays.sort(iParameterCs);
		String o = DigestUtils.md5Hex(String.valueOf(iParameterCs));


		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("appId","YOUR_APP_ID");
		headersMap.put("timeStamp",ri);
		headersMap.put("signature",o);
		String jsonHeader= JSON.toJSONString(headersMap).toString();

		String requestUrl = "http://api.example:7700/App/QueryPaginationList";
		OkHttpClient client = new OkHttpClient();

		// 添加请求头
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",ri);
		builder.add("signature",o);
		builder.add("tokenSign",tokenSign);
		// The POST carries the signature and tokenSign as headers and the plain JSON of paramsMap
		// as the body.
		Request request=new Request.Builder()
				.url(requestUrl)
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsMap).toString())
				)
				.build();
		// enqueue returns at once, so run() ends here and the callbacks below deliver the result.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read whatever the HTTP status; a body that is not JSON with a "data"
				// array fails in the try below and yields 99.
				String responseContent = response.body().string();
				try {
					JSONObject  jsonObject = new JSONObject(responseContent);
					int jsonLen = jsonObject.length();
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						// jsonObject now points at the current row instead of the whole response.
						jsonObject = jsonArray.getJSONObject(i);

						// getString throws if a key is absent, so every key read below must exist
						// in every row. One bad row ends the loop with message 99, while the items
						// already added stay in the list.
						itemId = ToolFun.F_StringToInt(jsonObject.getString("id").toString());
						shopId = ToolFun.F_StringToInt(jsonObject.getString("shopid").toString());
						shopShortName = jsonObject.getString("shopshortname").toString();
						shopSb = jsonObject.getString("shopsb").toString();
						kflxdh = jsonObject.getString("kflxdh").toString();
						shopDj = ToolFun.F_StringToInt(jsonObject.getString("shopdj").toString());//商户等级
						gname = jsonObject.getString("gname").toString();

						// ---------解析 商品评分 节点 强制逻辑【start】--------
						if (jsonObject.getString("sppf").toString().equals("")) {
							// Each numeric field below falls back to a default when its string is
							// empty, so the conversion helper is called only on non-empty text.
							sppf = 0;
						} else {
							sppf = ToolFun.F_StringToDdb(jsonObject.getString("sppf").toString());
						}
						// ---------解析 商品评分 节点 强制逻辑【end】--------

						// ---------解析 每单限购数量 节点 强制逻辑【start】--------
						if (jsonObject.getString("limitbuynum").toString().equals("")) {
							limitBuyNum = 0;
						} else {
							limitBuyNum = ToolFun.F_StringToInt(jsonObject.getString("limitbuynum").toString());
						}
						// ---------解析 每单限购数量 节点 强制逻辑【end】--------

						// ---------解析 保护时长 节点 强制逻辑【start】--------
						if (jsonObject.getString("bhsc").toString().equals("")) {
							// An empty bhsc defaults to 24 rather than 0.
							bhsc = 24;
						} else {
							bhsc = ToolFun.F_StringToInt(jsonObject.getString("bhsc").toString());
						}
						// ---------解析 保护时长 节点 强制逻辑【end】--------

						shopType = jsonObject.getString("shoplx").toString() + '-' + jsonObject.getString("splxmc").toString();
						gdescribe = jsonObject.getString("gdescribe").toString();
						// Turns the two-character sequence backslash-n in the text into real line
						// breaks; xscn and zysm below get the same treatment.
						gdescribe = gdescribe.replace("\\n", "\n");
						xscn = jsonObject.getString("xscn").toString();
						xscn = xscn.replace("\\n", "\n");
						zysm = jsonObject.getString("zysm").toString();
						zysm = zysm.replace("\\n", "\n");

						url = jsonObject.getString("url").toString();

						// ---------解析 运费计算方式 节点 强制逻辑【start】--------
						if (jsonObject.getString("yjfs").toString().equals("")) {
							yjfs = 0;
						} else {
							yjfs = ToolFun.F_StringToInt(jsonObject.getString("yjfs").toString());
						}
						// ---------解析 运费计算方式 节点 强制逻辑【end】--------

						imgurl = jsonObject.getString("imgurl").toString();

						// ---------解析 商品金额 节点 强制逻辑【start】--------
						if (jsonObject.getString("spje").toString().equals("")) {
							spje = 0;
						} else {
							spje = ToolFun.F_StringToDdb(jsonObject.getString("spje").toString());
						}
						// ---------解析 商品金额 节点 强制逻辑【end】--------

						// ---------解析 postage 节点 强制逻辑【start】--------
						if (jsonObject.getString("postage").toString().equals("")) {
							postage = 0;
						} else {
							postage = ToolFun.F_StringToDdb(jsonObject.getString("postage").toString());
						}
						// ---------解析 postage 节点 强制逻辑【end】--------

						// ---------解析 [tcyf] 节点 强制逻辑【start】--------
						if (jsonObject.getString("tcyf").toString().equals("")) {
							tcyf = 0;
						} else {
							tcyf = ToolFun.F_StringToDdb(jsonObject.getString("tcyf").toString());
						}
						// ---------解析 [tcyf] 节点 强制逻辑【end】--------

						// ---------解析 [postagexs] 节点 强制逻辑【start】--------
						if (jsonObject.getString("postagexs").toString().equals("")) {
							// postagexs defaults to 1, and the check below raises any value under
							// 1 to 1, so "0" or "-3" also become 1.
							postagexs = 1;
						} else {
							postagexs = ToolFun.F_StringToInt(jsonObject.getString("postagexs").toString());
						}
						if (postagexs < 1) {
							postagexs = 1;
						}
						// ---------解析 [postagexs] 节点 强制逻辑【end】--------

						// ---------解析 pricewdb 节点 强制逻辑【start】--------
						if (jsonObject.getString("pricewdb").toString().equals("")) {
							pricewdb = 0;
						} else {
							pricewdb = ToolFun.F_StringToInt(jsonObject.getString("pricewdb").toString());
						}
						// ---------解析 pricewdb 节点 强制逻辑【end】--------

						jysl = ToolFun.F_StringToInt(jsonObject.getString("jysl").toString());
						isspgz = ToolFun.F_StringToInt(jsonObject.getString("isspgz").toString());

						reviewer = jsonObject.getString("pjr").toString();
						placeholder1 = "";	// 占位
						evaluateTime = jsonObject.getString("plsj").toString();
						evaluateContent = jsonObject.getString("sppl").toString();
						placeholder2 = ""; 	// 占位
						evaluateCount = ToolFun.F_StringToInt(jsonObject.getString("pjsl").toString());
						state = ToolFun.F_StringToInt(jsonObject.getString("state").toString());

						// itmPf is used only to build scoreText: an empty or zero shoppf shows
						// "还未评", otherwise two decimals, so 4.5 becomes "4.50".
						double itmPf;
						if (jsonObject.getString("shoppf").toString().equals("")) {
							itmPf = 0.00;
						} else {
							itmPf = ToolFun.F_StringToDdb(jsonObject.getString("shoppf").toString());
						}
						if (itmPf == 0) {
							scoreText = "还未评";
						} else {
							scoreText = String.format("%.2f", itmPf);
						}

						// ---------解析 zhycpf 节点 强制逻辑【start】--------
						if (jsonObject.getString("zhycpf").toString().equals("")) {
							// -1 marks a missing zhycpf, so it is kept apart from a real score of
							// 0.
							comprehensiveScore = -1;
						} else {
							comprehensiveScore = ToolFun.F_StringToInt(jsonObject.getString("zhycpf").toString());
						}
						// ---------解析 zhycpf 节点 强制逻辑【end】--------

						city = jsonObject.getString("szcs").toString();
						province = jsonObject.getString("szsf").toString();
						address = jsonObject.getString("shopdz").toString();

						// ---------解析 店铺 经纬度 节点 强制逻辑【start】--------
						if (jsonObject.getString("dx").toString().equals("")) {
							// An empty coordinate becomes 0, so a shop without a location reads as
							// 0,0.
							dx = 0;
						} else {
							dx = ToolFun.F_StringToDdb(jsonObject.getString("dx").toString());
						}
						if (jsonObject.getString("dy").toString().equals("")) {
							dy = 0;
						} else {
							dy = ToolFun.F_StringToDdb(jsonObject.getString("dy").toString());
						}
						// ---------解析 店铺 经纬度 节点 强制逻辑【end】--------

						// ---------解析 urllength 节点 强制逻辑【start】--------
						if (jsonObject.getString("urllength").toString().equals("")) {
							// An empty urllength defaults to 1.
							urllength = 1;
						} else {
							urllength = ToolFun.F_StringToInt(jsonObject.getString("urllength").toString());
						}
						// ---------解析 urllength 节点 强制逻辑【end】--------

						wxqyid = jsonObject.getString("wxqyid").toString();
						wxkfurl = jsonObject.getString("wxkfurl").toString();

						yjxjrq = ToolFun.F_StringDealNull(jsonObject.getString("yjxjrq").toString());
						zwxfrq = ToolFun.F_StringDealNull(jsonObject.getString("zwxfrq").toString());

						xxms = ToolFun.F_StringToInt(jsonObject.getString("xxms").toString());
						dlsid = ToolFun.F_StringToInt(jsonObject.getString("dlsid").toString());
						myjysl = ToolFun.F_StringToInt(jsonObject.getString("myjysl").toString());

						// The arguments are positional; their order must match the Item_ShopInfo
						// constructor exactly, or values land in the wrong fields without any
						// error.
						item = new Item_ShopInfo( itemId,  shopId,  shopShortName,  shopSb,  kflxdh,  shopDj,  gname,
								sppf,  limitBuyNum,  bhsc,  shopType,  gdescribe,  xscn,  zysm,  url,
								yjfs,  imgurl,  spje,  postage,  tcyf,  postagexs,  pricewdb,  jysl,  isspgz,
								reviewer,  placeholder1,  evaluateTime,  evaluateContent,  placeholder2,  evaluateCount,
								state,  comprehensiveScore,  scoreText,  city,  province,  address,
								dx,  dy,  urllength,  wxqyid,  wxkfurl,  yjxjrq,  zwxfrq,  xxms, dlsid, myjysl);
						items.add(item);
					}

					// The success message carries no payload; the receiver reads the rows from
					// getXlInfo(), which may hold zero items if "data" was empty.
					Message msg = new Message();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// Any parsing error, such as a missing key, a non-object row or an absent
					// "data" array, ends in what=99.
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

}
