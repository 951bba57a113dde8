/*
 * Loads up to 200 member rows matching the caller's where clause from a paged query service, turns
 * each row into an Item_TdInfo_Cy and tells the caller through its Handler when they are ready.
 * run() encrypts the query parameters, signs them with a timestamp and queues an asynchronous
 * POST, so the thread ends as soon as the call is queued. The OkHttp callback parses the "data"
 * array and, for each row, works out its distance from MyLg, an online-time label, a
 * distance-limit flag and a polygon check through overRange. Read getArrInfo, getIcount and
 * getStrCyID only after a message whose what equals sindex arrives; 99 means failure.
 */
package com.obderen.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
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

public class Data_TdCyLst_Qy extends Thread  
{		 
	private int Itdid; 
	private int xindex;
	private String strWhe;
	private int Iport=0; 
	private int Iuid;
	/**
	 * Caller's position; a latitude of exactly 0 turns off the distance calculation for every row.
	 */
	private LatLng MyLg;
	/**
	 * Distance limit in meters compared with each row's distance; 0 or a negative value turns the
	 * check off.
	 */
	private int Icjjl;
	private   int  ICount; //数量
	private   int  IsqCount;
	private   int Iuserid;
	private   String  strUserName;
    private   String  strUserTx;
    private   String  strUserSex;
    private   String  strUserLxDh;
    private   String  strQy;
    private   String  strYx;
    private   String  strBj;    
    private   String  strSf;    
    private   String  strCs;    
    private   int  Icjrid;
    private   int  Iyxjk;
    private   int  Icyzt;
    private   String  strbz;
    private   int  Iyddz;
    private   String  strSpSj;
    private   String  strSqsj;
    private   String  strTdBh;
    private   String  strTdMc;
    private   int  Iwdbsl;
    private   int  Igzsl;
    private   int  Ilwsl;
    private   int  Isfgz;
    private   int  Isfhy;
    private   int  Iisonline;
    private   String  strSxSj;
    private   int  Ijl;
    private   String  strZxQk;
    private   int  Izxfz;
    private   int  Ivipsyts;
    private   String  strVipCb;
    private   int  Ivipdj;
    private   int  Ivipqxys;
    /**
     * Holds the yhid values of rows whose yxjk is "1", each followed by "-".
     */
    private   String  strCyID;
    private   int  Icjbj;  //是否超出距离 0 否 1是
    private   int  Iyjbj;  //是否偏移 0 否 1是
    private   int  Iyxtel;

    public   int  getIcjrId() { return Icjrid; }
    
	public int getIcount(){return this.ICount;}	
    public int getItdid(){ return this.Itdid; }
	public ArrayList<Item_TdInfo_Cy> getArrInfo(){ return ArrInfo; }
	private   Item_TdInfo_Cy  xItem;
    public  int getIsqCount() { return IsqCount; }
    /**
     * Polygon vertices used by overRange; with fewer than three the polygon check is skipped.
     */
    private  ArrayList<LatLng> ArrPoints=new  ArrayList<LatLng>(); 	
    /**
     * Filled on the OkHttp callback thread and never cleared, so items add up across responses.
     */
    private  ArrayList<Item_TdInfo_Cy> ArrInfo = new ArrayList<Item_TdInfo_Cy>();  	
    public  String getStrCyID() { return strCyID; }     

        
	public  Handler mHandler=new Handler();			
		
	private  Context Con;	
	/**
	 * Only stores its arguments; nothing is requested until the thread is started.
	 */
	public Data_TdCyLst_Qy(Context xContext,int xId ,int xUid,LatLng ypoint,ArrayList<LatLng> tdPoint,
			           int Cjz,Handler cHandler,int sindex,String sWhe,int sport)
	{
		this.Con=xContext;		
		this.Itdid=xId;			
		this.mHandler=cHandler;	
		this.xindex=sindex;	
		this.strWhe=sWhe;
		this.Iport=sport;
		this.Iuid=xUid;
		this.MyLg=ypoint;
		this.Icjjl=Cjz;
		this.ArrPoints=tdPoint;
		 
	}
	
	@Override
	public void run()   
	{   
		super.run(); 
		
		long tsLong = (new  Date()).getTime(); 		  
		SecretUtil su=new  SecretUtil();
		// getTime() is in milliseconds, so the first 10 digits of a current 13-digit value give
		// whole seconds.
		String ts=String.valueOf(tsLong).substring(0, 10);		   			
		String s0= su.encrypt( "wdrunandroid_"+String.valueOf(this.Iuid));	  //加密UID
		// The sfgz and sfhy columns are subqueries built with Iuid that return '1' or '0' for each
		// row.
		String s1= su.encrypt( "vipcb,hylx,vipsyts,vipys,yxtel,x,y,isonline,wsxfz,uptime,tdmc,yhid,UserName,sqsj,spsj,cyzt,tdbh,usertx,bz,yxjk,cjrid,"
		   			+"usersex,usersf,usercs,userlxdh,insname,ins2name,ins3name,yddz,zhye,gzsl,lwsl,"
					+"case when (select count(*) from Yd_YdGz where userid=" + String.valueOf(Iuid) + " and Yd_YdGz.gzrid=yhid )>0 then '1' else  '0' end as sfgz,"
					+"case when (select count(*) from User_Info_ClGx where userid=" + String.valueOf(Iuid) + " and User_Info_ClGx.gxclid=yhid )>0 then '1' else  '0' end as sfhy"
					);	   	
		String s2= su.encrypt( this.strWhe);
		String s3= su.encrypt("UserName asc");	
		// Only page 1 with page size 200 is requested; later pages are never fetched.
		String s4= su.encrypt("1");	
		String s5= su.encrypt("200");	
		String s6= su.encrypt("jyac_hyt.dbo.V_TdCyInfo_Mx");
		Map<String,String> map=new HashMap<>();			 	    	 
		map.put("uuid", s0);
		map.put("cols", s1);	
		map.put("tablename", s6);	
		map.put("strwhere", s2);	
		map.put("OrderBy",s3);
		map.put("PageIndex",s4);
		map.put("PageSize",s5);
		
		// The signature is the MD5 hex of the timestamp plus the JSON body, with its characters
		// sorted before hashing.
		String ss0=ts+JSON.toJSONString(map).toString();
		char[]arr=ss0.toCharArray();		
		Arrays.sort(arr);	
		String signature=DigestUtils.md5Hex(String.valueOf(arr));
		Map<String,String> mapHeader=new HashMap<>(); 
		mapHeader.put("appId", "YOUR_APP_ID");
		mapHeader.put("timeStamp", ts);
		mapHeader.put("signature", signature);
		JSON.toJSONString(mapHeader).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", ts);
		builder.add("signature", signature);
	    // The body is serialized again from the same map, so it matches the text that was signed.
	    Request request = new Request.Builder()
	        .url("http://service.example:7700/App/QueryPaginationList")
	        .headers(builder.build())	        
	        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
	        .build();
	    //回调
	    mOkHttpClient.newCall(request).enqueue(new Callback() {
	        // Runs on an OkHttp thread; the Handler carries the result to its own thread, and 99
	        // marks failure.
	        @Override
	        public void onFailure(Call call, IOException e) {	            
					Message xmg1= new Message();		        
					xmg1.what=99;		    	 		                     
		            mHandler.sendMessage(xmg1);
	        }
	         
	        @Override
	        public void onResponse(Call call, Response response) throws IOException {	            
	        	String strResult =response.body().string();;
                try { 
                	JSONObject jsonObject  = new JSONObject(strResult);	            
                	jsonObject.length();
                	// A missing "data" array or a missing key in any row throws into the catch
                	// below, which sends 99 even if some items were already added.
                	JSONArray j1= jsonObject.getJSONArray("data");
		    		strCyID=""; 
		    		for(int i=0;i<j1.length();i++){
		    	    	JSONObject jsonobject2 = j1.getJSONObject(i); 
		    	    	// ICount is never reset, so it counts every row handled by this instance.
		    	    	ICount=ICount+1;		    	    	
		    	    	Iuserid=ToolFun.F_StringToInt(jsonobject2.getString("yhid"));
		    	    	strUserName=jsonobject2.getString("username").toString();
		    	    	strUserTx=jsonobject2.getString("usertx").toString();
		    	    	// Avatar paths are turned into full URLs only when they are not empty.
		    	    	if (!strUserTx.equals("")) { strUserTx="http://service.example:8803/"+strUserTx; }
		    	    	strUserSex=jsonobject2.getString("usersex").toString();
		    	    	strUserLxDh=jsonobject2.getString("userlxdh").toString();
		    	    	strQy=jsonobject2.getString("insname").toString();
		    	    	strYx=jsonobject2.getString("ins2name").toString();
		    	    	strBj=jsonobject2.getString("ins3name").toString();
		    	    	strSf=jsonobject2.getString("usersf").toString();
		    	    	strCs=jsonobject2.getString("usercs").toString();
		    	    	Icjrid=ToolFun.F_StringToInt(jsonobject2.getString("cjrid"));
		    	    	Iyxjk=ToolFun.F_StringToInt(jsonobject2.getString("yxjk"));
		    	    	Icyzt=ToolFun.F_StringToInt(jsonobject2.getString("cyzt"));
		    	    	strbz=jsonobject2.getString("bz").toString();
		    	    	Iyddz=ToolFun.F_StringToInt(jsonobject2.getString("yddz"));
		    	    	strSpSj=jsonobject2.getString("spsj").toString();
		    	    	strSqsj=jsonobject2.getString("sqsj").toString();
		    	    	strTdBh=jsonobject2.getString("tdbh").toString();
		    	    	strTdMc=jsonobject2.getString("tdmc").toString();
		    	    	// Example: rows with yhid 12 and 35 that both have yxjk "1" give "12-35-".
		    	    	if (jsonobject2.getString("yxjk").toString().equals("1")) {
		    	    		strCyID=strCyID+jsonobject2.getString("yhid")+"-";		    	    		
		    	    	}
		    	    	Iwdbsl=ToolFun.F_StringToInt(jsonobject2.getString("zhye"));
		    	    	Igzsl=ToolFun.F_StringToInt(jsonobject2.getString("gzsl"));
		    	    	Ilwsl=ToolFun.F_StringToInt(jsonobject2.getString("lwsl"));
		    	    	Isfgz=ToolFun.F_StringToInt(jsonobject2.getString("sfgz"));
		    	    	Isfhy=ToolFun.F_StringToInt(jsonobject2.getString("sfhy"));
		    	    	Iisonline=ToolFun.F_StringToInt(jsonobject2.getString("isonline"));
		    	    	Izxfz=ToolFun.F_StringToInt(jsonobject2.getString("wsxfz"));
		    	    	strSxSj=jsonobject2.getString("uptime").toString();
		    	    	// An empty x or y is treated as 0; an x of 0 then skips the distance step
		    	    	// below.
		    	    	double x,y;
		    	    	if (jsonobject2.getString("x").toString().equals("")) {
		    	    		x=0;
		    	    	}else {
		    	    		x=ToolFun.F_StringToDdb(jsonobject2.getString("x").toString());
		    	    	}
		    	    	if (jsonobject2.getString("y").toString().equals("")) {
		    	    		y=0;
		    	    	}else {
		    	    		y=ToolFun.F_StringToDdb(jsonobject2.getString("y").toString());
		    	    	}
		    	    	
		    	    	// Distance in meters from MyLg, cut to an int; for example, 620.7 becomes
		    	    	// 620.
		    	    	if (x!=0 && MyLg.latitude!=0 ) {
			    			LatLng P1=new LatLng(x,y);
			    			Ijl=(int)AMapUtils.calculateLineDistance(MyLg, P1);
		    	    	     }else {
		    					Ijl=0;
		    			  } 

		    	    	// Izxfz is in minutes, and integer division already floors: 90 gives
		    	    	// "1小时前在线", 3000 gives "2天前在线", and more than 20 years gives "很久之前在线".
		    	    	if (Izxfz<=10) {
		    	    		strZxQk="当前在线";
		    	    	}else 	if (Izxfz<60){	    	    		
		    	    		strZxQk=String.valueOf(Izxfz)+"分钟前在线";
		    	    	}else 	if (Izxfz<1440){	    	    		
		    	    		strZxQk=String.valueOf((int)Math.floor((Izxfz/60)))+"小时前在线";
		    	    	}else 	if (Izxfz<525600){	    	    		
		    	    		strZxQk=String.valueOf((int)Math.floor((Izxfz/1440)))+"天前在线";
		    	    	}else {
		    	    		if ((int)Math.floor(Izxfz/525600)>20) {
		    	    			strZxQk="很久之前在线";
		    	    		}else {
		    	    			strZxQk=String.valueOf((int)Math.floor(Izxfz/525600))+"年前在线";
		    	    		}
		    	    	}
		    	    	// Empty VIP fields become 0 and are not passed to the parser.
		    	    	if (jsonobject2.getString("vipsyts").toString().equals("")) {
		    	    		Ivipsyts=0;
		    	    	}else {
		    	    		Ivipsyts=ToolFun.F_StringToInt(jsonobject2.getString("vipsyts"));
		    	    	}
		    	    	strVipCb=jsonobject2.getString("vipcb");
		    	    	if (jsonobject2.getString("hylx").toString().equals("")) {
		    	    		Ivipdj=0;
		    	    	}else {
		    	    		Ivipdj=ToolFun.F_StringToInt(jsonobject2.getString("hylx"));
		    	    	}
		    	    	if (jsonobject2.getString("vipys").toString().equals("")) {
		    	    		Ivipqxys=0;
		    	    	}else {
		    	    		Ivipqxys=ToolFun.F_StringToInt(jsonobject2.getString("vipys"));
		    	    	}
		    	    	if (jsonobject2.getString("yxtel").toString().equals("")) {
		    	    		Iyxtel=0;
		    	    	}else {
		    	    		Iyxtel=ToolFun.F_StringToInt(jsonobject2.getString("yxtel"));
		    	    	}

		    	    	// Example: with Icjjl 500 and Ijl 620, Icjbj becomes 1; with Icjjl 0 it is
		    	    	// always 0.
		    	    	if (Icjjl>0) {
		    	    		if (Ijl>Icjjl) {
		    	    			Icjbj=1;
		    	    		}else {
		    	    			Icjbj=0;	
		    	    		}
		    	    	}else {Icjbj=0;}
		    	    	// Iyjbj is set here only when the polygon has at least three vertices.
		    	    	if (ArrPoints!=null && ArrPoints.size()>2) {
		    	    		Iyjbj=overRange(x,y,ArrPoints);
		    	    	}
		    	    	// The item is built from the instance fields, so after the loop those
		    	    	// fields hold the values of the last row.
		    	    	xItem=new Item_TdInfo_Cy( 
			    	    		Iuserid,
				    	    	strUserName,
				    	    	strUserTx,
				    	    	strUserSex,
				    	    	strUserLxDh,
				    	    	strQy,
				    	    	strYx,
				    	    	strBj,
				    	    	strSf,
				    	    	strCs,
				    	    	Icjrid,
				    	    	Iyxjk,
				    	    	Icyzt,
				    	    	strbz,
				    	    	Iyddz,
				    	    	strSpSj,
				    	    	strSqsj,
				    	    	strTdBh,
				    	    	Iwdbsl,
				    	    	Igzsl,
				    	    	Ilwsl,
				    	    	Isfgz,
				    	    	Isfhy,
				    	    	strTdMc,
				    	    	Ijl,
				    	    	strSxSj,
				    	    	Iisonline,
				    	    	strZxQk,
				    	    	Izxfz,
				    	    	Ivipsyts,
				    	    	strVipCb,
				    	    	Ivipdj,
				    	    	Ivipqxys,
				    	    	Icjbj,
				    	    	Iyjbj,
				    	    	Iyxtel);		    	    	
		    	    	ArrInfo.add(xItem);
		    	    	  
		    		}  	 		
		    		if	(strCyID.indexOf("-")>0) {
		    			strCyID.substring(1, strCyID.length()-1);
		    		}
			        // The success message is sent only after every row has been added to ArrInfo.
			        Message xmg1= new Message();		        
		    		xmg1.what=xindex;		    	 		                     
		            mHandler.sendMessage(xmg1);	            
		    	}catch (Exception e) {		    		 
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message xmg1= new Message();		        
					xmg1.what=99;		    	 		                     
		            mHandler.sendMessage(xmg1);
				}		    	
	        }
	    });
	}
   /**
    * Ray-casting test that returns 1 when the point (x as latitude, y as longitude) lies outside
    * the polygon and 0 when it lies inside or the test throws.
    */
   private  int  overRange(double x,double y,ArrayList<LatLng> tdPoint) {
	   double  nvertices=tdPoint.size();
       int  result = 0;
       int  c = 0;
       int  bjZje=0;
       try {
               // bjZje tracks the next vertex and wraps to 0 on the last one; with 4 vertices the
               // edges are 0-1, 1-2, 2-3 and 3-0.
               for (int b=0;b<nvertices;b++) {       			    	 
       			if (b==nvertices-1) {
       				bjZje=0;
    			}else {
    				bjZje++;
    			}
    	    	// Edges whose two ends have equal latitude are skipped, which also avoids dividing
    	    	// by zero below.
    	    	if (tdPoint.get(b).latitude!=tdPoint.get(bjZje).latitude) {
    	    		// Counts an edge when x falls within the edge's latitude span (including the
    	    		// lower end, excluding the upper end) and y is below the edge's longitude at
    	    		// that latitude.
    	    		if (((x>=tdPoint.get(b).latitude && x<tdPoint.get(bjZje).latitude)
    	    				|| (x>=tdPoint.get(bjZje).latitude && x< tdPoint.get(b).latitude))
    	    				&& y<(tdPoint.get(bjZje).longitude-tdPoint.get(b).longitude)*(x-tdPoint.get(b).latitude)/(tdPoint.get(bjZje).latitude-tdPoint.get(b).latitude)+tdPoint.get(b).longitude){
                          c++; 
          			}       				    	    		
    	    	}  			    	 
    	    }				 
          // An even crossing count means the point is outside, for example 0 or 2 crossings.
          if (c%2==0) { result=1; }
       }catch (Exception e) { }   

       return result;		
	}      	

	}
