/*
 * Fetches one page of a user's idle-item listings on a background thread. The constructor stores
 * the query parameters and maps a condition label to a numeric threshold. run() builds an
 * encrypted paging query, signs it with a timestamped MD5 digest and posts it asynchronously with
 * OkHttp. The response callback turns each row of the JSON "data" array into an Item_EsxzInfo
 * appended to XlInfo, then signals the caller's Handler with xindex on success or 99 on any
 * failure, so the list should be read only after that message arrives.
 */
package com.obderen.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_EsxzGzLst extends Thread{
	
	private Context Con;
	private long UserId;
	//-----------------------------------
	private String strWpMc;	//物品名称
	private String strWpFl;	//物品类别
	private String strWpFjQd;	//物品放置渠道
	private double fwpJg;	//物品价格
	private double fYfjg;	//邮费价格
	private double fSjJyJg;	//实际交易价格
	private String strJyFs;	//交易方式
	private double fwpCs;	//新旧程度
	private String strBzSm;	//备注说明
	private String strFbSj;	//发布日期
	private String strGxSj;	//更新日期 
	
	private String strXjSj;	//下架时间
	private String strLxDh;	//联系电话

	private int Isearchid = 0;
	private int Iport = 0;
		
	private int xindex;
	private int Ipage	= 0;
	private int Isize	= 0;
	private int Icxzt	= 0;
	private double Dcs	= 0;	//筛选新旧程度
	
	private String strSearch;
	private String strType	= "";
	private String strSJg_Zd;
	private String strSJg_Zg;
	private String strSearchCs;		//闲置新旧程度
	private int Igxid	= 0;	//闲置物品的id
	
	//返回数据定义
	private int Iesxz	= 0;	//闲置id
	private int Iyhid	= 0;	//用户id
	private int Izt = 0;	//状态
	private int ICount	= 0;
	private int Isfzd	= 0;	//是否置顶 0否 1是
	private int Isftj	= 0;	//是否推荐 0否 1是	
	private String strZpList;	//照片路径
	private String strUserTx;	//用户头像 
	private String strZpLst_lst;	//照片集合的列表
	private int Ixysl	= 0;	//喜欢数量
	private String strLxR;	//联系人
	
	private double x = 0;// 经度
	private double y = 0;// 纬度
	
	/**
	 * Replaced by the caller's handler in the constructor; every result message is sent through
	 * it.
	 */
	public Handler mHandler = new Handler();
	
	//构造函数
	public Data_EsxzGzLst(Context mCon,long userid,Handler mainHandler ,int view_index,int ipage,int isize,int igxid,int icxzt,
			String strSzd,String strSzg,String strSearch,String strType,String strSearchCs,int isearch) {
		Con = mCon;
		UserId = userid;
		mHandler = mainHandler;
		xindex = view_index;
		Icxzt = icxzt;
		Isize = isize;
		Ipage = ipage;
		Igxid = igxid;	//id
		this.strSearch = strSearch;
		this.strType = strType;	//检索条件
		this.strSJg_Zd = strSzd;//价格最低价
		this.strSJg_Zg = strSzg;//最高价
		this.strSearchCs = strSearchCs;//新旧程度
		Isearchid = isearch;
		
		// strSearchCs must be non-null, since equals is called on it directly. A label matching
		// none of these checks leaves Dcs at 0.0, the same value as the "全部" case; for example
		// "9成新以上" gives 0.90.
		if(strSearchCs.equals("全部")) {
			Dcs = 0.0;
		}
		
		if(strSearchCs.equals("全新")) {
			Dcs = 1.0;
		}
		
		if(strSearchCs.equals("9.8成新以上")) {
			Dcs = 0.98;
		}
		
		if(strSearchCs.equals("9.5成新以上")) {
			Dcs = 0.95;
		}
		
		if(strSearchCs.equals("9成新以上")) {
			Dcs = 0.90;
		}
		
		if(strSearchCs.equals("8.5成新以上")) {
			Dcs = 0.85;
		}
		
		if(strSearchCs.equals("8成新以上")) {
			Dcs = 0.80;
		}
				
		if(strSearchCs.equals("7成新以上")) {
			Dcs = 0.70;
		}	
		
		if(strSearchCs.equals("6成新以上")) {
			Dcs = 0.60;
		}	
		
		if(strSearchCs.equals("5成新以上")) {
			Dcs = 0.50;
		}
		
	}
	
	/**
	 * Filled from OkHttp's callback thread rather than the thread that calls getXlInfo, and only
	 * ever appended to, never cleared.
	 */
	private ArrayList<Item_EsxzInfo> XlInfo = new ArrayList<Item_EsxzInfo>();
	
	/**
	 * 获取全部信息
	 */
	public ArrayList<Item_EsxzInfo> getXlInfo() {
		return XlInfo;
	}
	
	//返回数量
	public int getIcount() {
		return ICount;
	}
	/**
	 * Scratch reference reused for each row; the list keeps every object it points to.
	 */
	private Item_EsxzInfo item;
	
	@Override
	public void run() {
		super.run();
		
		// getTime() is in milliseconds, so the first ten digits of a thirteen-digit value are the
		// whole seconds; 1700000000123 becomes "1700000000".
		long timestamp = new Date().getTime();		
		SecretUtil su = new SecretUtil();		
		String strTimeStamp = String.valueOf(timestamp).substring(0,10);
		// Each query value is encrypted separately with SecretUtil before it goes into the body.
		// Only UserId, Ipage and Isize vary the request; the filter and order-by text is fixed.
		String uuid = su.encrypt("wdrunandroid_" + String.valueOf(UserId));
		String cols = su.encrypt("id,wpmc,wpfl,wpcs,fjqd,jyfs,bzsm,fbsj,gxsj,xjsj,fbzt,fbrid,sfzd,sftj,wpjg,yf,lxr,lxdh,jyjg,oname,usertx,insid,picurl,wpxyrs,dx,dy");
		String strwhere = su.encrypt("and fbzt=1 and userid=" + String.valueOf(UserId)); 
		String OrderBy = su.encrypt("gxsj desc");
		String PageIndex = su.encrypt(String.valueOf(Ipage));//第几页数字
		String PageSize = su.encrypt(String.valueOf(Isize));//多少
		String tablename = su.encrypt("WdhlSport.dbo.V_EsXz_Gz"); 

		Map<String, Object> apiModel = new HashMap<String, Object>();
        apiModel.put("uuid",uuid);
        apiModel.put("cols", cols);
        apiModel.put("tablename", tablename);
        apiModel.put("strwhere", strwhere);
        apiModel.put("OrderBy", OrderBy);
        apiModel.put("PageIndex", PageIndex);
        apiModel.put("PageSize", PageSize);

        
        // The signature input is the seconds timestamp followed by the exact JSON sent as the
        // body. The same map is serialised both times, so the key order matches what the server
        // receives.
        String strSignature = strTimeStamp + JSON.toJSONString(apiModel).toString();
        
        // Sorting the characters makes the digest depend only on which characters appear, not
        // their order; "b2a1" sorts to "12ab" before MD5 hashing.
        char[] stringArr = strSignature.toCharArray();
        Arrays.sort(stringArr);
        String signature = DigestUtils.md5Hex(String.valueOf(stringArr));
        
        Map<String, String> headerModel = new HashMap<String, String>();
        headerModel.put("appId", "YOUR_APP_ID");
        headerModel.put("timeStamp", strTimeStamp);
        headerModel.put("signature", signature);
        String strHeader = JSON.toJSONString(headerModel).toString();
       
		OkHttpClient client = new OkHttpClient();

		//创建一个请求头
		Headers.Builder builder = new Headers.Builder();
		// The same timestamp and signature are sent as headers so the server can rebuild and
		// compare the digest.
		builder.add("appId", "YOUR_APP_ID");//对应键值对参数
		builder.add("timeStamp", strTimeStamp);
		builder.add("signature", signature);

		final Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(apiModel).toString()))
				.build();
		
        // enqueue returns immediately, so run() ends before any response and the work continues on
        // OkHttp's dispatcher thread.
        client.newCall(request).enqueue(new Callback(){
			@Override
			public void onFailure(Call call, IOException e) {	
				e.printStackTrace();
				Message message = new Message();  
				message.what = 99; 
				mHandler.sendMessage(message); 



			}
			
			//业务逻辑
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				
				// The body can be read only once, so the whole response is kept as a string before
				// parsing.
				String strRes = arg1.body().string();		

				try {
					JSONObject localJSONObject1 = new JSONObject(strRes);
					localJSONObject1.length();
					// getJSONArray throws when "data" is missing or not an array, which sends
					// control to the catch below.
					JSONArray localArray_data = localJSONObject1.getJSONArray("data");
					for (int i = 0; i < localArray_data.length(); i++) {
						
						// The instance fields act as per-row scratch values and are overwritten on
						// every pass; only the constructed item keeps them.
						JSONObject obj = localArray_data.getJSONObject(i);									
						Iesxz	= ToolFun.F_StringToInt(obj.getString("id").toString());
						Iyhid	= ToolFun.F_StringToInt(obj.getString("fbrid").toString());
						Izt			= ToolFun.F_StringToInt(obj.getString("fbzt").toString());
						strWpMc	= obj.getString("wpmc").toString();
						strWpFl	= obj.getString("wpfl").toString();
						strWpFjQd	= obj.getString("fjqd").toString();
						fwpJg	= ToolFun.F_StringToDdb(obj.getString("wpjg").toString());
						fYfjg	= ToolFun.F_StringToDdb(obj.getString("yf").toString());
						// An empty jyjg, sfzd or sftj is stored as 0 explicitly instead of being
						// passed to the ToolFun converters.
						if(obj.getString("jyjg").toString().equals("")) {
							fSjJyJg = 0;	//实际交易价格
						}else {
							fSjJyJg	= ToolFun.F_StringToDdb(obj.getString("jyjg").toString());	//实际交易价格
						}
						strJyFs	= obj.getString("jyfs").toString();
						fwpCs	= ToolFun.F_StringToDdb(obj.getString("wpcs").toString());
						strBzSm	= obj.getString("bzsm").toString();
						strFbSj	= obj.getString("fbsj").toString();
						// Slashes in the date strings become hyphens, so "a/b/c" is stored as
						// "a-b-c".
						strFbSj = strFbSj.replace("/", "-");
						strGxSj	= obj.getString("gxsj").toString();
						strGxSj = strGxSj.replace("/", "-");
						strXjSj	= obj.getString("xjsj").toString();	//下架时间
						strXjSj = strXjSj.replace("/", "-");
						strLxR	= obj.getString("lxr").toString();
						strLxDh	= obj.getString("lxdh").toString();
						if(obj.getString("sfzd").toString().equals("")) {						
							Isfzd	= 0;
						}else {
							Isfzd	= ToolFun.F_StringToInt(obj.getString("sfzd").toString());
						}
						if(obj.getString("sftj").toString().equals("")) {
							Isftj	= 0;
						}else {
							Isftj	= ToolFun.F_StringToInt(obj.getString("sftj").toString());
						}
								
						strZpList	= obj.getString("picurl").toString();
						// The photo-list string is always empty here; only picurl carries a photo
						// path.
						strZpLst_lst = "";
						strUserTx = obj.getString("usertx").toString();
						Ixysl	= ToolFun.F_StringToInt(obj.getString("wpxyrs").toString());

						x = ToolFun.F_StringToDdb(obj.getString("dx").toString());
						y = ToolFun.F_StringToDdb(obj.getString("dy").toString());


						// The four literal zeros fill constructor slots this query never returns.
						item = new Item_EsxzInfo(Iesxz,Iyhid,Izt,strWpMc,strWpFl,strWpFjQd,fwpJg,fYfjg,fSjJyJg,strJyFs,
								fwpCs,strBzSm,strFbSj,strGxSj,strXjSj,strLxDh,Isfzd,Isftj,strZpList,strZpLst_lst,
								strUserTx,Ixysl,x,y,0,0,strLxR,0);

						XlInfo.add(item);
					}

					//返回数据
					Message message = new Message();  
					// The success code is the caller's view index, so the handler can tell which
					// view requested this page.
					message.what = xindex; 
					mHandler.sendMessage(message);  	


				}catch(Exception exception) {
					// Any parse error reports 99, but rows added before the failing one stay in
					// XlInfo.
					System.out.println(exception.getMessage());
					exception.printStackTrace();
					Message message = new Message();  
					message.what = 99; 
					mHandler.sendMessage(message); 
				}
				

			}


		});

	}


}
