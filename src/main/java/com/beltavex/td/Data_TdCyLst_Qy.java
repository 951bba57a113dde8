/*
 * Loads the member list of a team from a paginated query endpoint on a background thread and
 * reports back through an Android Handler. The caller passes the query team id, a centre point, an
 * optional boundary polygon, a distance limit and the target Handler to the constructor, then
 * starts the thread. run() signs and enqueues an OkHttp POST and returns at once. On OkHttp's
 * callback thread each JSON row is parsed into the shared per-member fields, given distance,
 * online text and boundary flags, and appended to cyList. The Handler then gets msgWhat on success
 * or 99 on any failure, after which the getters expose the list, the row count and the collected
 * ids.
 */
package com.beltavex.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.td.Item_TdInfo_Cy;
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

public class Data_TdCyLst_Qy extends Thread{
	private Context context;
	/**
	 * tdId is only echoed back by getItdid; queryTdId is the one that goes into the queried table
	 * name.
	 */
	private int tdId = 0;
	private int queryTdId = 0;
	private LatLng center;
	/**
	 * Distance threshold compared with the straight-line distance from AMapUtils, which is in
	 * metres; zero or less turns the check off.
	 */
	private int limitCount = 0;
	private ArrayList<LatLng> polygon = new ArrayList<LatLng>();
	private int count = 0;
	private String cyIds;
	private String whereClause;
	/**
	 * What value the Handler receives after a successful parse; failures always send 99 instead.
	 */
	private int msgWhat = 0;
	//参与人员信息
	private int userId = 0;
	private String userName = "";
	private String userAvatar = "";
	private String userSex = "";
	private String userPhone = "";
	private String insName = "";
	private String ins2Name = "";
	private String ins3Name = "";
	private String userProvince = "";
	private String userCity = "";
	private int creatorId = 0; //创建者id
	private int joinFlag = 0;
	private int cyStatus = 0; //参与状态
	private String remark = ""; //备注
	private int yddFlag = 0;
	private String approveTime = "";
	private String applyTime = ""; //申请加入时间
	private String tdNo = ""; //团队编号
	private int balance = 0;  //账户余额
	private int followCount = 0; //关注数量
	private int messageCount = 0;
	private int isFollowed = 0; //是否加关注
	private int isMember = 0;
	private String tdName = ""; //所属团队名称
	private int distance = 0; //与中心点之间的距离
	private String uptime; //最后更新时间
	private int isOnline = 0; //是否在线
	private String onlineText = ""; //在线描述文字
	private int offlineMinutes = 0;
	private int vipRemainDays = 0; //VIP剩余天数
	private String vipCb = "";
	private int memberType = 0; //会员类型
	private int vipCycle = 0; //VIP周期
	private int overLimit = 0; //是否超过限制距离
	private int insideFlag = 0; //是否越出限制区域(越界)
	private int yxTel = 0;
	/**
	 * The per-member fields below are scratch values that every row overwrites before they are
	 * copied into a new Item_TdInfo_Cy, so they only hold the last row after the loop.
	 */
	private Item_TdInfo_Cy currentItem;
	/**
	 * Filled from the OkHttp callback thread, so callers should read it only after the Handler
	 * message arrives.
	 */
	private ArrayList<Item_TdInfo_Cy> cyList = new ArrayList<Item_TdInfo_Cy>();
	private int pageIndex = 0;
	private int isqCount = 0;
	public Handler mHandler = new Handler();
	//登录Token凭证
	private String token = "";
	/**
	 * Replaces the default Handler with the caller's one, so every result message goes to
	 * pv_Handler; pv_polygon may be null, which run() checks before the boundary test.
	 */
	public Data_TdCyLst_Qy(Context pv_Context, int pv_tdid, int pv_querytdid, LatLng pv_Center, ArrayList<LatLng> pv_polygon, int pv_LimitCount, Handler pv_Handler, int pv_msgwhat, String pv_StrWhere, String pv_token) {
		context = pv_Context;
		tdId = pv_tdid;
		mHandler = pv_Handler;
		msgWhat = pv_msgwhat;
		whereClause = pv_StrWhere;
		token = pv_token;
		queryTdId = pv_querytdid;
		center = pv_Center;
		limitCount = pv_LimitCount;
		polygon = pv_polygon;
	}
	//判断点是否在设定的区域外(越界时返回1)
	private int isPointInside(double pt_y, double pt_x, ArrayList<LatLng> pv_polygon) {
		// Ray casting: for each edge it counts how often a line from the point toward smaller
		// longitude crosses the edge. An odd count means inside and returns 0, an even count means
		// outside and returns 1. Example: square A(0,0) B(2,0) C(2,2) D(0,2) as (lat,lng). For
		// point (1,1) only edge C→D counts, since 1 < 2, so c=1 and the result is 0; for point
		// (1,3) no edge counts and the result is 1. An exception leaves the result at 0.
		int pub_insideflag = 0;
		int i = 0;
		int j = 0;
		int c = 0;
		try {
			for (i = 0, j = 0; i < pv_polygon.size(); i++) {
				// Pairs vertex i with i+1 and wraps the last vertex back to 0, so the closing edge
				// is tested too.
				if (i == pv_polygon.size() - 1) j = 0; else j++;
				// Edges with equal latitudes are skipped, which avoids dividing by zero below, and
				// the half-open latitude span stops a vertex shared by two edges from being
				// counted twice.
				if (pv_polygon.get( i).latitude != pv_polygon.get( j).latitude && (
						((pt_y >= pv_polygon.get( i).latitude) && (pt_y < pv_polygon.get( j).latitude)) ||
						((pt_y >= pv_polygon.get( j).latitude) && (pt_y < pv_polygon.get( i).latitude))
						) && (pt_x < (pv_polygon.get( j).longitude - pv_polygon.get( i).longitude) * (pt_y - pv_polygon.get( i).latitude) / (pv_polygon.get( j).latitude - pv_polygon.get( i).latitude) + pv_polygon.get( i).longitude)
						) {
					c += 1;
				}
			}
			if (c % 2 == 0) {
				pub_insideflag = 1;
			}
		}catch (Exception ex){
			
		}
		return pub_insideflag;
	}
	public ArrayList<Item_TdInfo_Cy> getArrInfo(){
		return cyList;
	}
	//获取总记录条数
	public int getIcount(){
		return count;
	}
	//获取当前团队id
	public int getItdid(){
		return tdId;
	}
	//获取当前团队创建人id
	public int getIcjrId(){
		return creatorId;
	}
	//获取申请数量
	public int getIsqCount(){
		return isqCount;
	}
	//获取成员ID列表
	public String getStrCyID(){
		return cyIds;
	}
	@Override
	public void run() {
		// Only prepares and enqueues the request; the thread ends before the response is handled.
		super.run();
		Date d1 = new Date();
		// A current 13-digit millisecond value cut to its first 10 digits gives whole epoch
		// seconds, which is the form sent in the header and the signature.
		String  timeStamp = String.valueOf(d1.getTime()).substring(0,10);
		String signature = "";
		SecretUtil  cMd5 = new SecretUtil();
		String appid = "YOUR_APP_ID";
		String uuid = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
		String cols = "333784b9099ae26519b208b4f0d17d4a84aaa83258a36e9eafd96334a4597bc775c7fd8ac9544bed1c3f94b18d6c66feac45b12338a2378712a8b23519701e5d7430beb13242822f2264106be2fae62f9b52dafcc1fc0569561c641fe21475eaac6649853ee30b271bce55fcd3c5d0589d919ffa0fb747fcde3ab7022a6459216853f3bc797550dbba973fd644a545d45a6424759305a42a19b09cc6d0977144a2a898c82d45f6bd7cc6c239dedc60005d7ddf646cc291c4a042a6d10899f7d0d2968e8f75073c7ef76e4fa28d4975c5";
		// The team id is put into the table-function call text, so queryTdId 15 yields "...(15)"
		// before encryption.
		String str_tablename = "JYAC_HYT.dbo.A_IFN_TdCyInfo_Mx(" + String.valueOf(queryTdId) + ")";
		String str_strwhere =  whereClause;
		String str_orderby = "60d0c7b14f064026d4a102111b265cba";
		String str_pageindex = cMd5.encrypt("1");
		String str_pagesize = cMd5.encrypt("200");
		Map<String, String> sourcemap = new HashMap<String, String>();
		sourcemap.put("uuid", uuid);
		sourcemap.put("cols", cols);
		sourcemap.put("tablename", cMd5.encrypt(str_tablename));
		sourcemap.put("strwhere", str_strwhere);
		sourcemap.put("OrderBy", str_orderby);
		sourcemap.put("PageIndex",str_pageindex);
		sourcemap.put("PageSize",str_pagesize);
		String req = "";
		String targets = "";
		//签名：时间戳加请求体，字符排序后取MD5
		targets = timeStamp + JSON.toJSONString(sourcemap).toString();
		char[] ch =  targets.toCharArray();
		Arrays.sort(ch);
		String newStr = String.valueOf(ch);
		signature = DigestUtils.md5Hex(newStr);
		Map<String, String> jsonmap = new HashMap<String, String>();
		jsonmap.put("appId",appid);
		jsonmap.put("timeStamp",timeStamp);
		jsonmap.put("signature",signature);
		req = JSON.toJSONString(jsonmap).toString();
		OkHttpClient client = new OkHttpClient();
		String str_url = "http://api.example:7700/App/QueryPaginationList";
		Headers.Builder  mBuilder = new Headers.Builder();
		mBuilder.add("appId",appid);
		mBuilder.add("timeStamp",timeStamp);
		mBuilder.add("signature",signature);
		// The login token goes with every call as tokenSign next to the signature headers.
		mBuilder.add("tokenSign",token);
		Request request = new Request.Builder()
				.url(str_url)
				.headers(mBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(sourcemap).toString()))
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message m = new Message();
				m.what = 99;
				// Network failure sends what=99 with no payload, and cyList stays as it was.
				mHandler.sendMessage(m);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String str_ajax = response.body().string();
				try {
					org.json.JSONObject json = null;
					org.json.JSONArray jsonArray= null;
					json = new org.json.JSONObject(str_ajax);
					int iCount =  json.length();
					jsonArray = json.getJSONArray("data");
					cyIds = "";
					for (int i = 0; i < jsonArray.length(); i++) {
						org.json.JSONObject transfers= jsonArray.getJSONObject(i);
						// count goes up once for each parsed row, so it equals the number of items
						// added by this response.
						count += 1;
						userId = ToolFun.F_StringToInt( transfers.getString("yhid"));
						userName = transfers.getString("username").toString();
						userAvatar = transfers.getString("usertx").toString();
						if(!userAvatar.equals("")){
							// A non-empty relative avatar path gets the file host prefix; an empty
							// one stays empty.
							userAvatar = "http://api.example:8803/" + userAvatar;
						}
						userSex = transfers.getString("usersex").toString();
						userPhone = transfers.getString("userlxdh").toString();
						insName = transfers.getString("insname").toString();
						ins2Name = transfers.getString("ins2name").toString();
						ins3Name = transfers.getString("ins3name").toString();
						userProvince = transfers.getString("usersf").toString();
						userCity = transfers.getString("usercs").toString();
						creatorId = ToolFun.F_StringToInt(transfers.getString("cjrid"));
						joinFlag = ToolFun.F_StringToInt(  transfers.getString("yxjk"));
						cyStatus = ToolFun.F_StringToInt(  transfers.getString("cyzt"));
						remark = transfers.getString("bz").toString();
						yddFlag = ToolFun.F_StringToInt( transfers.getString("yddz"));
						approveTime = transfers.getString("spsj").toString();
						applyTime = transfers.getString("sqsj").toString();
						tdNo = transfers.getString("tdbh").toString();
						tdName = transfers.getString("tdmc").toString();
						if(transfers.getString("yxjk").toString().equals("1")){
							cyIds = cyIds + transfers.getString("yhid") + "-";
						}
						balance = ToolFun.F_StringToInt(  transfers.getString("zhye"));
						followCount = ToolFun.F_StringToInt(  transfers.getString("gzsl"));
						messageCount = ToolFun.F_StringToInt(  transfers.getString("lwsl"));
						isFollowed = ToolFun.F_StringToInt(  transfers.getString("sfgz"));
						isMember = ToolFun.F_StringToInt(  transfers.getString("sfhy"));
						isOnline = ToolFun.F_StringToInt(  transfers.getString("isonline"));
						offlineMinutes = ToolFun.F_StringToInt(  transfers.getString("wsxfz"));
						uptime = transfers.getString("uptime").toString();
						double cy_posy = 0;
						double cr_posx = 0;
						if(transfers.getString("x").toString().equals("")){
							cr_posx = 0;
						}else{
							cr_posx = ToolFun.F_StringToDdb(transfers.getString("x").toString());
						}
						if(transfers.getString("y").toString().equals("")){
							cy_posy = 0;
						}else{
							cy_posy = ToolFun.F_StringToDdb(transfers.getString("y").toString());
						}
						// Distance is computed only when the x value and the centre latitude are
						// non-zero; otherwise it is 0, which also keeps overLimit at 0. The x
						// value is used as latitude and y as longitude.
						if(cr_posx != 0 && center.latitude != 0){
							distance = (int)(AMapUtils.calculateLineDistance(center, new LatLng(cr_posx, cy_posy)));
						}else{
							distance = 0;
						}
						// Buckets use integer division before Math.floor. For example 8 minutes
						// counts as online now, 45 gives "45分钟前在线", 150 gives 150/60 = 2 hours,
						// and 3000 gives 3000/1440 = 2 days. More than 20 years shows a fixed
						// text.
						if(offlineMinutes <= 10){
							onlineText = "当前在线";
						}else if(offlineMinutes < 60) {
							onlineText = String.valueOf(offlineMinutes) + "分钟前在线";
						}else if(offlineMinutes < 24 * 60){
							onlineText = String.valueOf((int)(Math.floor(offlineMinutes / 60))) + "小时前在线";
						}else if(offlineMinutes < 24 * 60 * 365){
							onlineText = String.valueOf((int)(Math.floor(offlineMinutes / (24 * 60))) ) + "天前在线";
						}else{
							if((int)(Math.floor(offlineMinutes / (24 * 60 * 365))) > 20){
								onlineText = "很久之前在线";
							}else{
								onlineText = String.valueOf((int)(Math.floor(offlineMinutes / (24 * 60 * 365))) ) + "年前在线";
							}
						}
						// Empty VIP and contact fields map to 0 rather than going through the
						// parser.
						if(transfers.getString("vipsyts").toString().equals("")){
							vipRemainDays = 0;
						}else{
							vipRemainDays = ToolFun.F_StringToInt(transfers.getString("vipsyts"));
						}
						vipCb = transfers.getString("vipcb");
						if(transfers.getString("hylx").toString().equals("")){
							memberType = 0;
						}else{
							memberType = ToolFun.F_StringToInt(transfers.getString("hylx"));
						}
						if(transfers.getString("vipys").toString().equals("")){
							vipCycle = 0;
						}else{
							vipCycle = ToolFun.F_StringToInt(transfers.getString("vipys"));
						}
						if(transfers.getString("yxtel").toString().equals("")){
							yxTel = 0;
						}else{
							yxTel = ToolFun.F_StringToInt(transfers.getString("yxtel"));
						}
						// For example, with a limit of 500 a distance of 620 sets 1 and 480 sets
						// 0.
						if(limitCount > 0){
							if(distance > limitCount){
								overLimit = 1;
							}else{
								overLimit = 0;
							}
						}else{
							overLimit = 0;
						}
						// The polygon test runs only with at least three vertices; otherwise
						// insideFlag keeps the value it already had.
						if(polygon != null){
							if(polygon.size() > 2){
								insideFlag = isPointInside(cr_posx, cy_posy, polygon);
							}
						}
						currentItem = new Item_TdInfo_Cy( userId,  userName,  userAvatar,  userSex,  userPhone, insName,  ins2Name,  ins3Name,  userProvince,  userCity, creatorId,joinFlag,
								cyStatus, remark, yddFlag, approveTime, applyTime, tdNo, balance, followCount, messageCount , isFollowed , isMember , tdName ,distance, uptime, isOnline, onlineText,
								offlineMinutes,vipRemainDays, vipCb, memberType, vipCycle,overLimit, insideFlag,yxTel);
						cyList.add(currentItem);
					}
					if(cyIds.indexOf("-") > 0) {
						cyIds.substring(1, cyIds.length() - 1);
					}
					Message m = new Message();
					// Success notifies with the caller's msgWhat, and the caller then reads cyList
					// and the other results through the getters.
					m.what = msgWhat;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					// Any parse error, such as a missing "data" array or field, also reports 99;
					// rows already added stay in cyList.
					Message m = new Message();
					m.what = 99;
					mHandler.sendMessage(m);
				}
			}
		});
	};
}
