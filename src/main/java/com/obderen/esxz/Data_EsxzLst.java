/*
 * Runs one filtered, paged listing query against a remote service and turns each returned row into
 * an Item_EsxzInfo. The constructor only stores the filters and turns the condition label into a
 * minimum number. run() builds a where fragment, encrypts every parameter with SecretUtil, signs
 * the JSON with an MD5 over its sorted characters, and posts it with OkHttp. The reply arrives
 * later on an OkHttp worker thread. That thread fills XlInfo and then sends the handler a message
 * whose what is the caller's xindex, or 99 on any failure, so callers read getXlInfo() only after
 * that message.
 */
package com.obderen.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.math.BigDecimal;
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
 * Extends Thread, but run() only enqueues the HTTP call and returns at once, so the thread ending
 * says nothing about whether data has arrived.
 */
public class Data_EsxzLst extends Thread   {

    	/**
    	 * Filled on the OkHttp callback thread, one entry per row of the response's data array;
    	 * nothing here clears it, so entries are only ever appended.
    	 */
    	private ArrayList<Item_EsxzInfo> XlInfo = new ArrayList<Item_EsxzInfo>();
		private Context Con;
		private int Iport = 0;
		private long UserId;
		private int xindex = 0;//消息包ID
		private int Isearchid = 0;
		/**
		 * Replaced by the handler passed to the constructor; the initializer still builds its own
		 * Handler first, which needs a Looper on the constructing thread.
		 */
		public Handler mHandler = new Handler();
		private int Icxzt=0;
		private int Igxid;
		private int Isize;
		private int Ipage;
		private String strSearch,strType,strSJg_Zd,strSJg_Zg;
		private String strSearchCs;
		private double Dcs = 0.0;
		private int ICount;
		
		/**
		 * Per-row scratch values, overwritten for every row before being passed to the
		 * Item_EsxzInfo constructor; after parsing they hold the last row's values.
		 */
		private int Iesxz,Iyhid,Izt,Isfzd,Isftj,Ixysl;
		private double fwpJg,fYfjg,fSjJyJg,fwpCs;
		private String strWpMc,strWpFl,strWpFjQd,strJyFs,strBzSm,strFbSj,strGxSj,strXjSj,strLxDh,strZpList,strZpLst_lst;
		private String strUserTx,strLxR;
		private double x,y;
		private Item_EsxzInfo item;
		
		
		/**
		 * Does no I/O and only stores its arguments; Igxwd becomes Igxid, which is sent as the
		 * insid filter, and strSearchCs must not be null because equals is called on it below.
		 */
		public Data_EsxzLst(Context context,long userid,Handler handler,int Ixindex,int Ipage,int IDS,int Igxwd,int Icxzt,String strSJd,String strSJz,String strSearch,String strType,String strSearchCs,int Isearchid) {
			this.Con=context;
			UserId = userid;
			this.mHandler = handler;
            this.xindex = Ixindex;
            this.Icxzt = Icxzt;
            this.Isize = IDS;
            this.Ipage = Ipage;
            this.Igxid = Igxwd;
            this.strSearch = strSearch;
            this.strType = strType;
            this.strSJg_Zd = strSJd;
            this.strSJg_Zg = strSJz;
            this.strSearchCs = strSearchCs;
            this.Isearchid = Isearchid;
            //成色条件转换为最低成色
            if(strSearchCs.equals("全部")){
           	 	Dcs = 0;
            }
            if(strSearchCs.equals("全新")){
           	 	Dcs = 1;
            }
            if(strSearchCs.equals("9.8成新以上")){
              	 Dcs = 0.98;
            }
            if(strSearchCs.equals("9.5成新以上")){
              	 Dcs = 0.95;
            }
            if(strSearchCs.equals("9成新以上")){
           	 Dcs = 0.9;
            }
            if(strSearchCs.equals("8.5成新以上")){
           	 Dcs = 0.85;
            }
            if(strSearchCs.equals("8成新以上")){
           	 Dcs = 0.8;
            }
            if(strSearchCs.equals("7成新以上")){
              	 Dcs = 0.7;
            }
            if(strSearchCs.equals("6成新以上")){
              	 Dcs = 0.6;
            }
            if(strSearchCs.equals("5成新以上")){
              	 Dcs = 0.5;
            }
            
          }
		
		/**
		 * Returns the live list, not a copy, and the callback thread appends to it; read it only
		 * after the success message.
		 */
		public ArrayList<Item_EsxzInfo> getXlInfo() {
			return XlInfo;
		}
		public int getIcount(){return ICount;}
		
		
		@Override
		public void run() {
			// The timestamp is the first ten digits of the millisecond clock, which are whole
			// seconds while the clock has 13 digits: 1234567890123 becomes 1234567890. The same
			// string feeds both the signature and the timeStamp header, so the two always agree.
			super.run();
			//获取当前时间
    		long OldUUID = (new Date()).getTime();
    		//进行数据服务请求
    		SecretUtil cDataPub = new SecretUtil();
    		//配置传入的参数 
    		String strTimeStamp = String.valueOf(OldUUID).substring(0,10);//时间戳取前10位
    		// Every parameter, including the column list and the table name, passes through
    		// SecretUtil.encrypt before it goes into the body; only the timestamp and the
    		// signature travel as plain headers.
    		String strUUID = cDataPub.encrypt("exampleapp_" + String.valueOf(UserId));//加密
          	// The response loop reads these names back with getString, so a column added there
          	// must also be listed here, or that lookup throws for every row.
          	String strCols = cDataPub.encrypt("id,wpmc,wpfl,wpcs,fjqd,jyfs,bzsm,fbsj,gxsj,xjsj,fbzt,fbrid,sfzd,sftj,wpjg,yf,lxr,lxdh,jyjg,oname,usertx,insid,picurl,wpxyrs,dx,dy");
          	String strWhere = "";
          	//单引号转义，防止拼接进查询条件
          	String strTypeSql = strType.replace("'", "''");
          	String strSearchSql = strSearch.replace("'", "''");
          	//Icxzt 0 首页查询 1 根据单号查询
          	switch (Icxzt){
          		case 0:
          			//价格区间转换为数值
          			String strJgZd, strJgZg;
          			try
          			{
          				// Parsing through BigDecimal means only numeric text reaches the fragment:
          				// " 100 " trims to 100, and 1e3 becomes 1000. Text that does not parse, or
          				// a null bound, throws a RuntimeException, and then the caller gets 99 and
          				// no request is sent.
          				strJgZd = new BigDecimal(strSJg_Zd.trim()).toPlainString();
          				strJgZg = new BigDecimal(strSJg_Zg.trim()).toPlainString();
          			}
          			catch (RuntimeException e)
          			{
          				Message msg = new Message();
          				msg.what = 99;
          				mHandler.sendMessage(msg);
          				return;
          			}
          			//没有关键字
          			if (strSearch.equals("")){
          				if (strType.equals("全部"))
          				{strWhere=" and insid="+ String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs) +  " and fbzt=1 and (wpjg>=" + strJgZd + " and wpjg <=" + strJgZg + ")";}
          				else
          				{strWhere = " and insid="+ String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs) +  " and fbzt=1 " + " and wpfl='"+ strTypeSql + "'" + 
          			    " and (wpjg>=" + strJgZd + " and wpjg <=" + strJgZg + ")";}
          			}
          			//有关键字
          			if (!strSearch.equals("")){
          				if (strType.equals("全部"))
          				{strWhere=" and insid="+ String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs)   +  " and fbzt=1" + " and (wpjg>=" + strJgZd + " and wpjg <=" + strJgZg + ")" + " and wpmc like '%" + strSearchSql + "%'";}
          				else
          				{strWhere=" and insid="+ String.valueOf(Igxid) + " and wpcs>= " + String.valueOf(Dcs)   +  " and fbzt=1 " + " and wpfl='"+ strTypeSql + "'" + 
                           " and (wpjg>=" + strJgZd + " and wpjg <=" + strJgZg + ")" + " and wpmc like '%" + strSearchSql + "%'";}
          			}
          			break;
          	 	// Lookup by id ignores every other filter and skips the price parsing. Any Icxzt
          	 	// other than 0 or 1 leaves strWhere empty, so no filter fragment is built.
          	 	case 1:
          	 		//根据单号
          	 		strWhere = " and id=" + String.valueOf(this.Isearchid);
          			break;
          	}
          	
          	String strWhereEnc = cDataPub.encrypt(strWhere);
          	// Rows come newest gxsj first; paging uses Ipage and Isize, both encrypted as decimal
          	// text.
          	String strOrderBy = cDataPub.encrypt("gxsj desc");
          	String strPageIndex = cDataPub.encrypt(String.valueOf(Ipage));
          	String strPageSize = cDataPub.encrypt(String.valueOf(Isize));
          	String strTableName = cDataPub.encrypt("ExampleDb.dbo." + "V_EsXz");
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("uuid", strUUID);
    		params.put("cols", strCols);
    		params.put("tablename", strTableName);
    		params.put("strwhere", strWhereEnc);
    		params.put("OrderBy", strOrderBy);
    		params.put("PageIndex", strPageIndex);
    		params.put("PageSize", strPageSize);
    		
    		//转换成JSON字符流
    		String strJson = JSON.toJSONString(params);
    		
    		String strAppId = "YOUR_APP_ID";
    		//MD5签名：时间戳加参数JSON，字符排序后取MD5
    		String paramJson = (strTimeStamp)+strJson.toString();
    	    // The MD5 is taken over the sorted characters of timestamp plus params JSON, so the
    	    // order in which fastjson writes the HashMap's keys cannot change it. The body below
    	    // is serialized from the same map, so it carries exactly the characters that were
    	    // signed.
    	    char[] a = paramJson.toCharArray();
            Arrays.sort(a);
            String signature = DigestUtils.md5Hex(String.valueOf(a));
      		//构造签名头
      		Map<String, String> headers = new HashMap<String, String>();
      		headers.put("appId",strAppId);
      		headers.put("timeStamp", strTimeStamp);
      		headers.put("signature", signature);

      		String strJson1 =JSON.toJSONString(headers).toString();
      		//发送数据获取返回的JSON
      		//采用okHttp访问网络
      		OkHttpClient client = new OkHttpClient();
      		// The three header values are the same ones that went into the signature above.
      		Headers.Builder builder = new Headers.Builder();
      		builder.add("appId", "YOUR_APP_ID");
      		builder.add("timeStamp", strTimeStamp);
      		builder.add("signature", signature);
      		Request request = new Request.Builder()
      			    .url("http://api.example:7700/App/QueryPaginationList")
      			    .headers(builder.build())
      			    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
      			    .build();
      		// enqueue returns at once; both callbacks run later on an OkHttp worker thread, not on
      		// this thread or the handler's.
      		client.newCall(request).enqueue(new Callback() {
      			@Override
      			public void onFailure(Call call, IOException e) {
      				Message msg = new Message();
      				msg.what = 99;
      				mHandler.sendMessage(msg);
      			}
      			@Override
      			public void onResponse(Call call, Response response) throws IOException {
      				// The whole body is read as one string. A non-JSON body, or a reply with no
      				// data array, throws and ends in the catch below, which reports 99.
      				String strReturn = response.body().string();
      				try
      				{
      				    JSONObject jsobj = new JSONObject(strReturn);
      				    int dataCount = jsobj.length();
      					JSONArray dataListArray =jsobj.getJSONArray("data");
      		    		// Every row must hold each key read below. A missing key makes getString
      		    		// throw, which drops the remaining rows but keeps those already added to
      		    		// XlInfo before the 99 message.
      		    		for(int i = 0; i < dataListArray.length(); i++){
      		    			JSONObject personObject = dataListArray.getJSONObject(i);
      		    			//物品信息
      		    			Iesxz = ToolFun.F_StringToInt(personObject.getString("id").toString());
      		    			Iyhid = ToolFun.F_StringToInt(personObject.getString("fbrid").toString());
      		    			Izt = ToolFun.F_StringToInt(personObject.getString("fbzt").toString());
      		    			strWpMc = personObject.getString("wpmc").toString();
      		    			strWpFl = personObject.getString("wpfl").toString();
      		    			strWpFjQd = personObject.getString("fjqd").toString();
      		    			fwpJg = ToolFun.F_StringToDdb(personObject.getString("wpjg").toString());
      		    			fYfjg = ToolFun.F_StringToDdb(personObject.getString("yf").toString());
      		    			// jyjg, sfzd, sftj, dx and dy are checked for empty text and become 0
      		    			// in that case; the other numeric fields go straight to ToolFun.
      		    			if (personObject.getString("jyjg").toString().equals("")){
      		    				fSjJyJg = 0;
      		    			}
      		    			else
      		    			{fSjJyJg = ToolFun.F_StringToDdb(personObject.getString("jyjg").toString());}
      		    			strJyFs = personObject.getString("jyfs").toString();
      		    			fwpCs = ToolFun.F_StringToDdb(personObject.getString("wpcs").toString());
      		    			strBzSm = personObject.getString("bzsm").toString();
      		    			// Slashes in the three time fields become dashes, so 1/2/3 turns into
      		    			// 1-2-3.
      		    			strFbSj = personObject.getString("fbsj").toString();strFbSj = strFbSj.replace("/", "-");
      		    			strGxSj = personObject.getString("gxsj").toString();strGxSj = strGxSj.replace("/", "-");
      		    			strXjSj = personObject.getString("xjsj").toString();strXjSj = strXjSj.replace("/", "-");
      		    			strLxR = personObject.getString("lxr").toString();
      		    			strLxDh = personObject.getString("lxdh").toString();
      		    			if (personObject.getString("sfzd").toString().equals("")){
      		    				Isfzd = 0;
      		    			}
      		    			else
      		    			{Isfzd = ToolFun.F_StringToInt(personObject.getString("sfzd").toString());}
      		    			if (personObject.getString("sftj").toString().equals("")){
      		    				Isftj = 0;
      		    			}
      		    			else
      		    			{Isftj = ToolFun.F_StringToInt(personObject.getString("sftj").toString());}
      		    			strZpList = personObject.getString("picurl").toString();
      		    			// Reset to empty for every row instead of being read from the
      		    			// response.
      		    			strZpLst_lst = "";
      		    			strUserTx = personObject.getString("usertx").toString();
      		    			Ixysl = ToolFun.F_StringToInt(personObject.getString("wpxyrs").toString());
      		    			if (personObject.getString("dx").toString().equals("")){
      		    				x = 0;
      		    			}
      		    			else
      		    			{x = ToolFun.F_StringToDdb(personObject.getString("dx").toString());}
      		    			if (personObject.getString("dy").toString().equals("")){
      		    				y = 0;
      		    			}
      		    			else
      		    			{y = ToolFun.F_StringToDdb(personObject.getString("dy").toString());}
      		    			// The argument order must match the Item_EsxzInfo constructor; the
      		    			// literal zeros fill positions this query does not supply.
      		    			item = new Item_EsxzInfo(Iesxz,Iyhid,Izt,strWpMc,strWpFl,strWpFjQd,fwpJg,fYfjg,fSjJyJg,strJyFs,fwpCs,strBzSm,strFbSj,strGxSj,strXjSj,strLxDh,Isfzd,Isftj,strZpList,strZpLst_lst,strUserTx,Ixysl,x,y,0,0,strLxR,0);
      		    		    XlInfo.add(item);	
      		    		}
      		    		// Success is signalled only after every row has been added, with what set
      		    		// to the caller's xindex; a caller that chose 99 could not tell it from
      		    		// failure.
      		    		Message msg = new Message();
      		    		msg.what = xindex;
      		    		mHandler.sendMessage(msg);
      				}
      				catch (Exception e)
      				{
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
