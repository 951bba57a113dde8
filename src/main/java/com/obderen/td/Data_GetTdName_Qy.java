/*
 * Runs one paginated query for team records on a background thread. run() encrypts each body value
 * with SecretUtil: the column list, the caller's filter, the sort order, the page index and a page
 * size of 30. It signs the body with a timestamp-based MD5 and posts it asynchronously with
 * OkHttp. The response callback turns each row of "data" into an Item_TdInfo appended to xInfo and
 * counts it in Icount. Afterwards it posts message xindex to the caller's Handler, or 99 on a
 * network or parse failure; the getters are read after that message, since only the callback fills
 * them.
 */
package com.obderen.td;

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

public class Data_GetTdName_Qy extends Thread  {
	private int iTdZt = 0; //团队状态
	private String strTdName; //团队名称
	private int iTdId = 0; //团队id
	private int ICjrId = 0; //创建者id
	private int ITdCy = 0; //在团成员
	private int ITdCar = 0; //在团伴侣车
	private int ITdSqRs = 0; //申请人数
	private int Ilxid = 0; //联系类型
	private int Ixclx = 0;
	private int Iggsl = 0; //公告数量
	private int Isxrs = 0; //队伍上限
	private String strLxr; //联系人
	private String strLxDh; //联系电话
	private String strLxMc; //联系名称；
	private String strTdLx; //团队类型
	private int Iqyid; //区域id
	private int Icyzt; //成员状态
	private String strTdSm; //团队说明
	private int Iyjid; //约局id
	private int Icjjl; //创建距离
	private int Icjrhytyts; //创建者会员注册天数
	private String strGzhId;  //公众号id
	private int Iisgzh; //是否关注公众号
	private  Item_TdInfo Item;
	private int IMytdCount; //已参与团队数量
	private int IQttdCount;
	/**
	 * Counts rows across all parsing done by this instance; it is incremented before a row is
	 * parsed, so a row that then throws is still counted.
	 */
	private int Icount=0;
	private long Uid=0;
	/**
	 * Holds one Item_TdInfo per returned row, in server order; it is never cleared and is written
	 * from the OkHttp callback thread.
	 */
	private ArrayList<Item_TdInfo> xInfo=new ArrayList();
	private Context Con;
	private String strWhe;
	/**
	 * xindex is the message code for success and must differ from 99, or the caller cannot tell
	 * success from failure.
	 */
	private int xindex=0,Iport=0;
	private int Ipage=0;
	/**
	 * The constructor replaces this with the caller's Handler, which receives every result
	 * message.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Only stores arguments; nothing is sent until start() invokes run().
	 */
	public Data_GetTdName_Qy(Context contex,long id,String whestr,int pageindex,Handler Hander,int index,int port){
		Con=contex;
		Uid=id;
		strWhe = whestr;
		mHandler=Hander;
		xindex=index;
		Iport = port;
		Ipage = pageindex;
	}
	/**
	 * Returns the list itself, so it reflects every row the callback has appended.
	 */
	public ArrayList<Item_TdInfo> getTdInfo(){
		return xInfo;
	}
	public int getImytdCount(){
		return IMytdCount;
	}
	public int getIQttdCount(){
		return IQttdCount;
	}
	public int getIcount(){
		return Icount;
	}

	@Override
	public void run() {
		super.run();
		long timeNow = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, i.e. whole seconds: 1234567890123
        // becomes "1234567890".
        String timeStamp = String.valueOf(timeNow).substring(0,10);
		// Every body value is encrypted while the keys stay plain; uuid is the user id behind a
		// fixed prefix.
		String strUuid = secretUtil.encrypt("wdrunandroid_"+String.valueOf(Uid));
		String strCols = secretUtil.encrypt("TdID,TdMc,CjrID,lxr,lxdh,TdBh,zrs as rs,sqrs,zcs,zt,lxid,lxmc,xclx,tdlx,sxrs,qyid,bz,cyzt,wechatserviceid,iswechatnote");
		String strStrWhere = secretUtil.encrypt(strWhe);
		String strOrderBy = secretUtil.encrypt("cjsj desc");
		String strPageIndex = secretUtil.encrypt(String.valueOf(Ipage));
		String strPageSize = secretUtil.encrypt("30");
		// The table expression embeds Uid, so the function behind it is evaluated for this user.
		String strTableName = secretUtil.encrypt("JYAC_HYT.dbo.A_IFN_TdInfo("+String.valueOf(Uid)+")");
		Map<String,String> map = new HashMap();
        map.put("uuid",strUuid);
        map.put("cols",strCols);
        map.put("tablename",strTableName);
        map.put("strwhere",strStrWhere);
        map.put("OrderBy",strOrderBy);
        map.put("PageIndex",strPageIndex);
        map.put("PageSize",strPageSize);
        // 签名：时间戳加请求体的字符排序后取MD5
        char[] arChar = (timeStamp + JSON.toJSONString(map).toString()).toCharArray();
        Arrays.sort(arChar);
        String strSignature = DigestUtils.md5Hex(String.valueOf(arChar));
        Map<String,String> cookies = new HashMap();
        cookies.put("appId","YOUR_APP_ID");
        cookies.put("timeStamp",timeStamp);
        cookies.put("signature",strSignature);
        JSON.toJSONString(cookies).toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",timeStamp);
        headerBuilder.add("signature",strSignature);
        final Request request = new Request.Builder()
                .url("http://server.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // enqueue returns at once, so run() ends before any response; results arrive on an OkHttp
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A connection or I/O failure reports 99 and adds no rows.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what =99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try {
                    JSONObject js = new JSONObject(strResult);
                    int len = js.length();
                    // A missing or non-array "data" throws and ends in 99; an empty array still
                    // sends xindex, with no rows added.
                    JSONArray jsonArray = js.getJSONArray("data");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Icount++;
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // Resets the per-row numbers before parsing; Iggsl is never assigned after
                        // this, so the item always gets 0 for it.
                        strTdName="";iTdZt=0;iTdId=0;ICjrId=0;ITdCy=0;ITdCar=0;ITdSqRs=0;Ilxid=0;Ixclx=0;Iggsl=0;Iyjid=0;Icjjl=0;Icjrhytyts=0;
                        strTdName = jsonObject.getString("tdmc").toString();
                        iTdZt = ToolFun.F_StringToInt(jsonObject.getString("zt").toString());
                        iTdId = ToolFun.F_StringToInt(jsonObject.getString("tdbh").toString());
                        ITdCy= ToolFun.F_StringToInt(jsonObject.getString("rs").toString());
                        ITdCar= ToolFun.F_StringToInt(jsonObject.getString("zcs").toString());
                        ICjrId = ToolFun.F_StringToInt(jsonObject.getString("cjrid").toString());
                        ITdSqRs = ToolFun.F_StringToInt(jsonObject.getString("sqrs").toString());
                        Ixclx= ToolFun.F_StringToInt(jsonObject.getString("xclx").toString());
                        strLxr = jsonObject.getString("lxr").toString();
                        strLxDh = jsonObject.getString("lxdh").toString();
                        // Empty lxid and qyid fall back to 0, an empty tdlx to "其它" and an empty
                        // sxrs to a cap of 80; the other numeric fields go straight to
                        // ToolFun.F_StringToInt.
                        if(jsonObject.getString("lxid").toString().equals("")){
                            Ilxid=0;
                        }else{
                            Ilxid = ToolFun.F_StringToInt(jsonObject.getString("lxid").toString());
                        }
                        strTdLx = jsonObject.getString("tdlx").toString();
                        if(strTdLx.equals("")){strTdLx="其它";}
                        if(jsonObject.getString("sxrs").toString().equals("")){
                            Isxrs=80;
                        }else{
                            Isxrs = ToolFun.F_StringToInt(jsonObject.getString("sxrs").toString());
                        }
                        if(jsonObject.getString("qyid").toString().equals("")){
                            Iqyid=0;
                        }else{
                            Iqyid = ToolFun.F_StringToInt(jsonObject.getString("qyid").toString());
                        }
                        Icyzt = ToolFun.F_StringToInt(jsonObject.getString("cyzt").toString());
                        strTdSm = jsonObject.getString("bz").toString();
                        strLxMc = jsonObject.getString("lxmc").toString();
                        strGzhId = jsonObject.getString("wechatserviceid").toString();
                        Iisgzh = ToolFun.F_StringToInt(jsonObject.getString("iswechatnote").toString());
                        // Literal zeros fill the constructor positions that no column of this
                        // query feeds.
                        Item = new Item_TdInfo(strTdName,iTdZt,iTdId,ITdCar,ITdCy,ICjrId,ITdSqRs,Ilxid,strLxMc,0,0,Ixclx,
                                0,Icyzt,strLxr,strLxDh,Iggsl,0,Isxrs,Iqyid,strTdLx,strTdSm,0,0,0,strGzhId,Iisgzh);
                        xInfo.add(Item);
                    }
                    // Sent only after the loop, so a handler that calls getTdInfo sees the whole
                    // page.
                    Message msg = new Message();
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what =99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
