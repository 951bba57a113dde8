/*
 * Fetches one page of a user's items from a paginated query service on a background thread and
 * reports the outcome through a Handler. The constructor stores the paging, filter and sign
 * inputs. run() builds a parameter map with some values encrypted, signs it, and posts it
 * asynchronously with OkHttp. The callback turns each element of the response's "data" array into
 * an Item_EsxzInfo, appends it to the list returned by getXlInfo(), and then sends successCode, or
 * 99 on any failure. Callers should read the list only after the success message.
 */
package com.beltavex.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.esxz.Item_EsxzInfo;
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

public class Data_EsxzGzLst extends Thread {

	/**
	 * Scratch values overwritten for every element in the response; only xlInfos keeps results
	 * once parsing ends.
	 */
	private Item_EsxzInfo currentInfo;
	private int icount;

	private int itemId;
	private int publisherId;
	private int status;
	private String itemName;
	private String goodsCategory;
	private String origin;
	private double price;
	private double postage;
	private double tradePrice;
	private String tradeMode;
	private double copies;
	private String remark;
	private String publishTime;
	private String updateTime;
	private String createTime;
	private String contactName;
	private String contactPhone;
	private int isTop;
	private int isRecommend;
	private String picUrl;
	private String extra;
	private String avatar;
	private int interestCount;
	private double longitude;
	private double latitude;
	private double discount = 0;

	/**
	 * Filled from the OkHttp callback thread and never cleared here, so one instance holds the
	 * items of one request.
	 */
	private ArrayList<Item_EsxzInfo> xlInfos = new ArrayList<Item_EsxzInfo>();
	private long userId;
	private int sortOrder = 0;
	private int count = 0;
	/**
	 * Replaced by the constructor's handler; it receives either successCode or 99.
	 */
	public Handler mHandler = new Handler();
	private int successCode;
	private int subType;
	private int pageSize;
	private int pageIndex;
	private int typeId;
	private String brand;
	private String model;
	private String category;
	private String region;
	private String grade;
	private String tokenSign = "";
	private Context context;

	public int getIcount() {
		return icount;
	}

	/**
	 * grade must not be null, because equals is called on it directly.
	 */
	public Data_EsxzGzLst(Context context, long userId, Handler handler, int successCode, int pageIndex, int pageSize,
			int typeId, int subType, String category, String region, String brand,
			String model, String grade, int sort ,String tokenSign) {
		this.context = context;
		this.userId = userId;
		this.mHandler = handler;
		this.successCode = successCode;
		this.subType = subType;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		this.typeId = typeId;
		this.brand = brand;
		this.model = model;
		this.category = category;
		this.region = region;
		this.grade = grade;
		this.sortOrder = sort;
		this.tokenSign = tokenSign;
		// Exact label match only; e.g. "9.5成新以上" sets discount to 0.95, and any label not listed
		// leaves it at 0.
		if (grade.equals("全部"))
			discount = 0;
		if (grade.equals("全新"))
			discount = 1;
		if (grade.equals("9.8成新以上"))
			discount = 0.98;
		if (grade.equals("9.5成新以上"))
			discount = 0.95;
		if (grade.equals("9成新以上"))
			discount = 0.90;
		if (grade.equals("8.5成新以上"))
			discount = 0.85;
		if (grade.equals("8成新以上"))
			discount = 0.80;
		if (grade.equals("7成新以上"))
			discount = 0.70;
		if (grade.equals("6成新以上"))
			discount = 0.60;
		if (grade.equals("5成新以上"))
			discount = 0.50;
	}

	public ArrayList<Item_EsxzInfo> getXlInfo() {
		return xlInfos;
	}

	@Override
	public void run() {
		super.run();

		long ts = new Date().getTime();
		SecretUtil secretUtil = new SecretUtil();
		// Keeps the first ten digits of the millisecond clock, which are the whole seconds;
		// 1700000000123 becomes "1700000000".
		String timeStamp = String.valueOf(ts).substring(0, 10);

		Map<String, Object> objParam = new HashMap<String, Object>();

		// These values are sent unchanged; only strwhere, PageIndex and PageSize are encrypted at
		// run time.
		objParam.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		objParam.put("cols",
				"1713637a718c0b79e77c996ef48aa44043bd1a1db3ed7d400afc7fc9593eb79b9690ff35270ce5fc0d2a32d1125a1df45465306a2fdeeef846d1cbc876b6a91b849646ce638494662b216f0fe94467ed235f5cab86fd9ab3af0567dcca74124ad01a8445970b4d3780cb8a1e8a7da81e6fb81353f007821a3e5cfdd16c1291286619c81d8e8684c135ad3880ae22b03a");
		objParam.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0b5a3c798009e405be7a137e590de5ef3a");
		// Limits rows to fbzt=1 for this userId before encryption.
		objParam.put("strwhere", secretUtil.encrypt("and fbzt=1 and userid="+String.valueOf(userId)));
		objParam.put("OrderBy", "ad3e802d5b45f7c7b8324dcd7b7ec9e1");
		objParam.put("PageIndex", secretUtil.encrypt(String.valueOf(pageIndex)));
		objParam.put("PageSize", secretUtil.encrypt(String.valueOf(pageSize)));

		// The timestamp goes in front of the same JSON serialization that later forms the request
		// body.
		String base64Param = timeStamp + JSON.toJSONString(objParam).toString(); // 待签名的内容

		// 然后MD5加密
		char[] charArray = base64Param.toCharArray();

		// Sorting the characters makes the digest independent of the order in which HashMap
		// serializes its keys.
		Arrays.sort(charArray); // 按字符升序排序
		String after = String.valueOf(charArray);

		// Produces 32 lowercase hex characters, which are sent in the signature header.
		String signature = DigestUtils.md5Hex(after);

		Map<String, Object> tokenMap = new HashMap<String, Object>();
		tokenMap.put("appId", "YOUR_APP_ID");
		tokenMap.put("timeStamp", timeStamp);
		tokenMap.put("signature", signature);

		JSON.toJSONString(tokenMap).toString();

		OkHttpClient client = new OkHttpClient();// 创建OkHttpClients对象。
		// Headers repeat the timestamp and signature used for signing, plus the caller's
		// tokenSign.
		Headers.Builder builders = new Headers.Builder();
		builders.add("appId", "YOUR_APP_ID");
		builders.add("timeStamp", timeStamp);
		builders.add("signature", signature);
		builders.add("tokenSign", tokenSign);

		Request request = new Request.Builder().url("http://api.service.example:7700/App/QueryPaginationList")
				.headers(builders.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(objParam).toString()))
				.build();

		// enqueue returns at once, so run() ends before any response. The callbacks run on an
		// OkHttp thread and talk back only through mHandler.
		client.newCall(request).enqueue(new Callback() { // 回调函数
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure sends the same code, 99, as a parse failure, so the handler
				// cannot tell them apart.
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body can be read only once, so it is read in full into a string here.
				final String info = response.body().string();
				{

					try {
						JSONObject jsonObjs = new JSONObject(info);
						jsonObjs.length();

						// If "data" is missing or is not an array, this throws, and the catch
						// sends 99.
						JSONArray array = jsonObjs.getJSONArray("data");

						// Json的解析类对象
						JSONObject jsonObj;

						for (int i = 0; i < array.length(); i++) {
							// 遍历JSONObject数组
							jsonObj = array.getJSONObject(i);

							// getString throws if any key is absent. That aborts the rest of the
							// page: items already added stay in xlInfos, but successCode is not
							// sent.
							itemId = ToolFun.F_StringToInt(jsonObj.getString("id").toString());
							publisherId = ToolFun.F_StringToInt(jsonObj.getString("fbrid").toString());
							status = ToolFun.F_StringToInt(jsonObj.getString("fbzt").toString());
							itemName = jsonObj.getString("wpmc").toString();
							goodsCategory = jsonObj.getString("wpfl").toString();
							origin = jsonObj.getString("fjqd").toString();
							price = ToolFun.F_StringToDdb(jsonObj.getString("wpjg").toString());
							postage = ToolFun.F_StringToDdb(jsonObj.getString("yf").toString());
							// An empty jyjg means 0 rather than being passed to the parser.
							if (jsonObj.getString("jyjg").toString().equals(""))
								tradePrice = 0;
							else
								tradePrice = ToolFun.F_StringToDdb(jsonObj.getString("jyjg").toString());
							tradeMode = jsonObj.getString("jyfs").toString();
							copies = ToolFun.F_StringToDdb(jsonObj.getString("wpcs").toString());
							remark = jsonObj.getString("bzsm").toString();
							publishTime = jsonObj.getString("fbsj").toString();
							// Slash separators become dashes, so "a/b/c" turns into "a-b-c"; the
							// same happens for gxsj and xjsj.
							publishTime = publishTime.replace("/", "-");
							updateTime = jsonObj.getString("gxsj").toString();
							updateTime = updateTime.replace("/", "-");
							createTime = jsonObj.getString("xjsj").toString();
							createTime = createTime.replace("/", "-");
							contactName = jsonObj.getString("lxr").toString();
							contactPhone = jsonObj.getString("lxdh").toString();
							// Empty sfzd and sftj default to 0, like jyjg.
							if (jsonObj.getString("sfzd").toString().equals(""))
								isTop = 0;
							else
								isTop = ToolFun.F_StringToInt(jsonObj.getString("sfzd").toString());
							if (jsonObj.getString("sftj").toString().equals(""))
								isRecommend = 0;
							else
								isRecommend = ToolFun.F_StringToInt(jsonObj.getString("sftj").toString());
							picUrl = jsonObj.getString("picurl").toString();
							extra = "";
							avatar = jsonObj.getString("usertx").toString();
							interestCount = ToolFun.F_StringToInt(jsonObj.getString("wpxyrs").toString());
							longitude = ToolFun.F_StringToDdb(jsonObj.getString("dx").toString());
							latitude = ToolFun.F_StringToDdb(jsonObj.getString("dy").toString());
							// The argument order differs from the field order, for example
							// contactName comes after the zeros. Keep it aligned with
							// Item_EsxzInfo's constructor when changing it.
							currentInfo = new Item_EsxzInfo(itemId, publisherId, status, itemName, goodsCategory,
									origin, price, postage, tradePrice, tradeMode, copies, remark, publishTime,
									updateTime, createTime, contactPhone, isTop, isRecommend, picUrl,
									extra, avatar, interestCount, longitude, latitude, 0, 0, contactName, 0);

							xlInfos.add(currentInfo);
						}

						// This is sent only after every element has been parsed. An empty array
						// still sends successCode, with an empty list.
						Message msg = new Message();
						msg.what = successCode;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 99;
						mHandler.sendMessage(msg);
					}
				}
			}
		});
	}
}
