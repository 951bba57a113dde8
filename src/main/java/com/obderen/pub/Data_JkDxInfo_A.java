/*
 * Runs one query for monitored devices and turns each returned record into a map item. run()
 * builds a signed request to a stored-procedure endpoint and posts it with OkHttp without
 * blocking. The response callback parses the "data" array one record at a time into shared scratch
 * fields. It then derives display coordinates, an overspeed flag, the distance to the user's own
 * position and fence checks, and appends an Item_MapJkInfo to results. When the batch is done it
 * sends one message to the caller's Handler, and the caller reads the list through GetClData after
 * that message arrives.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.Item_MapJkInfo;
import com.view.dll.ToolFun;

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
 * The private fields below act as scratch space for each record: every record overwrites them
 * before they are copied into an Item_MapJkInfo, so after run they hold only the last record's
 * values.
 */
public class Data_JkDxInfo_A extends Thread{
	private String myJkDx = "";
	private String hyJk = "";
	private int procType = 0; 
	private int myId =0;
	private String tdClId = "";
	private String tdCy = "";
	private String pcCl = "";
	private String userCh;
	private String brand = "";
	private String deviceNo = "";
	private String vipCb = "";
	/**
	 * Raw coordinates of the current record, parsed from "wd" and "jd", with 0 when the field is
	 * empty.
	 */
	private double latitude; //纬度和经度
	private double longitude;
	private String sxTime = "";
	private String avatarUrl = "";
	private int sd = 0;     //速度
	/**
	 * Threshold compared with sd; when it is 0 or less the overspeed flag is always cleared.
	 */
	private int xssz= 0;
	private int cjsz= 0;
	private int fx= 0;      //方向
	/**
	 * Set to 1 only when the record's fence state selects a radius check and the measured distance
	 * exceeds limitA or limitB.
	 */
	private int alarmDistance= 0;      //围栏报警
	/**
	 * Starts from the record's "yjzt" value, but the polygon test below overwrites it for fence
	 * states 2, 3 and 4 when the matching polygon has more than two points.
	 */
	private int yjState = 0;  //越界
	private int sxState = 0;  //上下线状态
	/**
	 * Straight-line metres from myPosition to displayPosition, truncated to an int before it is
	 * stored.
	 */
	private double distance = 0; //距离
	private int jkType = 0; //监控类型
	/**
	 * Drives two separate choices: states 1, 3 and 7 convert GPS coordinates for display, and
	 * states 2, 3 and 4 enable the fence checks.
	 */
	private int flState = 0; //围栏状态
	private int alarmFlag = 0; //超速报警标志
	private int dataState = 0; //数据状态
	private int dxId = 0;   //定向id
	private int gjLevel = 0;  //告警等级
	private int gzLevel = 0;  //故障等级
	private int userId = 0;  //用户id
	private int remainDl = 0; //剩余电量
	private int dlbjState = 0;  //电量报警状态
	
	/**
	 * Vertices of fence polygon A, replaced by the constructor argument, so the caller's list is
	 * the one read.
	 */
	private ArrayList< LatLng > pointsA  = new ArrayList< LatLng >(); 
	
	private Item_MapJkInfo mapInfo;  
	/**
	 * Collects one entry per parsed record and is never cleared, so each instance is meant to run
	 * once.
	 */
	private ArrayList< Item_MapJkInfo > results = new ArrayList< Item_MapJkInfo >(); 

	private Context context;
	LatLng startPoint;
	private AMapUtils mapUtils = null;
	/**
	 * The constructor replaces this default with the caller's Handler, and messages are sent to it
	 * from OkHttp's callback thread.
	 */
	public Handler mHandler = new Handler(); 
	
	//GPS坐标转换器
	CoordinateConverter converter;
	//接口返回的原始位置
	LatLng position;
	//用于显示的位置
	LatLng displayPosition;
	
	/**
	 * The same value goes in message.what for both success and error, so the receiver tells them
	 * apart by arg1 and arg2.
	 */
	private int messageWhat; //定义返回消息的类型
	/**
	 * Radius limits in metres; a value of 0 turns off the matching radius check.
	 */
	private int limitA = 0;  //围栏A半径
	private int limitB = 0;  //围栏B半径
	private int dist = 0;  //本人位置与定向的距离
	
	//B区域经纬度
	private ArrayList< LatLng > pointsB  = new ArrayList< LatLng >();  
	//本人位置
	LatLng myPosition;
	
	//客户的companyId
	private int companyId = 0;
	private int unusedCount = 0;
	//用户身份验证信息
	private String tokenSign = "";
		
	/**
	 * Only stores its inputs; no network work starts until the thread is started.
	 */
	public Data_JkDxInfo_A(String myJkDx, String hyJk, String tdClId, String tdCy, String pcCl,
			int myId, int procType, Context context, Handler mHandler,
		    int messageWhat, double latitude, double longitude, int limitA,
		    int limitB, ArrayList< LatLng > pointsA, ArrayList< LatLng > pointsB,
		    int companyId, String tokenSign ){
		
		this.mHandler = mHandler;
		// Both values must be strictly positive, so 0 or any negative latitude or longitude leaves
		// myPosition unset.
		if ( latitude > 0 && longitude > 0 ){
			this.myPosition = new LatLng( latitude, longitude );
		}
		
		this.myJkDx = myJkDx;
		this.hyJk = hyJk;
		this.tdClId = tdClId;
		this.tdCy = tdCy;
		this.pcCl = pcCl;
		this.procType = procType;
		this.context = context;
		this.messageWhat = messageWhat;
		this.myId = myId;
		
		this.limitA = limitA;
		this.limitB = limitB;
		this.pointsA = pointsA;
		this.pointsB = pointsB;
		this.companyId = companyId;
		this.tokenSign = tokenSign;
	}

	/**
	 * Ray-casting test that returns 1 when the point is outside and 0 when it is inside; any
	 * exception also returns 0. Example with corners (0,0), (0,10), (10,10), (10,0) as lat,lng and
	 * point (5,5): only the edge at longitude 10 counts, giving 1 crossing, which is odd, so the
	 * result is 0. For point (5,15) there are no crossings, so the result is 1.
	 */
	private int isOutsidePolygon(double pLatitude, double pLongitude, ArrayList< LatLng > polygon ) {  
		
        // 交叉点总数  
        int crossingTimes = 0;       
        try{
	        for (int i = 0, j = 0; i < polygon.size(); i++)  
	        {  
	            // Wrapping j back to 0 pairs the last vertex with the first, which closes the
	            // polygon.
	            if ( i== (polygon.size()-1)){
	            	j = 0;
	            }else{
	            	j = i+1;
	            }
	            // Edges of constant latitude are skipped because they would divide by zero below
	            // and cannot cross a ray along a line of latitude.
	            if ( polygon.get(i).latitude == polygon.get(j).latitude )  
	                continue;  
	            // The half-open range (>= one end, < the other) counts a vertex shared by two
	            // edges only once.
	            if (!((pLatitude >= polygon.get(i).latitude && pLatitude < polygon.get(j).latitude)  
	                    || (pLatitude >= polygon.get(j).latitude && pLatitude < polygon.get(i).latitude)))  
	                continue;  
	            // Interpolates the longitude where this edge meets the point's latitude; longitude
	            // is treated as the x axis.
	            double xd = (polygon.get(j).longitude - polygon.get(i).longitude) * 
	                    (pLatitude - polygon.get(i).latitude)  
	                    / (polygon.get(j).latitude - polygon.get(i).latitude) + polygon.get(i).longitude;  //经度是X轴  
	            // Counts only crossings at greater longitude, so the ray runs toward increasing
	            // longitude.
	            if (pLongitude < xd)  
	            {  
	                crossingTimes++;  
	            }  
	        }  
	        //偶数在多边形外， 奇数在多边形内  
	        if (crossingTimes % 2 == 0 )  
	            return 1;  
	        else  
	            return 0;  
        }catch( Exception e ){
        	// An empty list does not reach here; it gives zero crossings and returns 1 from the
        	// parity check above.
        	return 0;
        }
    }  
	
	
	//返回车辆数据
	public ArrayList< Item_MapJkInfo > GetClData() {
		// Returns the live list that the OkHttp callback thread fills; it is complete only after
		// the Handler message arrives.
		return this.results;
	}
	
	@Override
	public void run() {
		super.run();
		//执行获取封装数据操作
		Date d = new Date();
		long timeStamp = d.getTime();		
		
		//封装数据
		String uuid = "";
		String findProName = "";
		
		ArrayList< Item_HasMap > hasMaps = new ArrayList< Item_HasMap >(); 
		String proparam = "";
		SecretUtil secretUtil = new SecretUtil();
		
		// A 13-digit millisecond value gives its first 10 digits, which are whole seconds; this
		// string is used both in the signature and in the timeStamp header.
		String time = String.valueOf(timeStamp).substring(0, 10);
		// uuid depends only on myId through SecretUtil.encrypt.
		uuid = secretUtil.encrypt( "your_app_id_" + String.valueOf( this.myId) );

		Map<String, Object> paramsprocedure = new HashMap< String, Object >();
		
		///添加存储参数

		hasMaps.add( new Item_HasMap("@myJkDx", this.myJkDx ) );
		// Parameter order is kept because the list is serialized as a JSON array of Item_HasMap
		// entries.
		hasMaps.add( new Item_HasMap("@hyJk", this.hyJk ) );
		hasMaps.add( new Item_HasMap("@tdClId", this.tdClId ) );
		hasMaps.add( new Item_HasMap("@tdCy", this.tdCy ) );

		hasMaps.add( new Item_HasMap("@pcCl", this.pcCl ) );
		  
		hasMaps.add( new Item_HasMap("@MyId", String.valueOf( this.myId ) ) );
		// @TdBh is always sent as an empty string.
		hasMaps.add( new Item_HasMap("@TdBh", "" ) );
		hasMaps.add( new Item_HasMap("@CompanyID", String.valueOf( this.companyId ) ) );
				
		// The parameter JSON is passed through SecretUtil.encrypt_No before it is placed in the
		// request map.
		proparam = JSON.toJSONString( hasMaps ).toString();
		//添加是否进行加密选项		
		proparam = secretUtil.encrypt_No( proparam );	
		
		// Sent unchanged as the procedurename field.
		findProName = "b834c6df4a7d0d953ddc7e3fd18e61b61f756ee12a71a511e00bb07cdd3c131c";
		paramsprocedure.put("uuid",(Object)uuid);
		paramsprocedure.put("procedurename",(Object) findProName );  
		paramsprocedure.put("proparam", (Object)proparam );		
		
		//手动拼接成字符串
		String params = time + JSON.toJSONString( paramsprocedure ).toString(); 
				
		//字符排序后再计算签名
		char[] chars = params.toCharArray();
		// The characters are sorted before hashing, so the signature depends only on which
		// characters appear, not on the key order in the HashMap's JSON. For example, "ba" and
		// "ab" both sort to "ab". A server must apply the same sort to verify it.
		Arrays.sort( chars );
		params = String.valueOf(chars);
		//对拼接好的字符串进行md5加密
		String signature = DigestUtils.md5Hex( params );
		
		// Builds the header values as a JSON string as well; the request itself uses the
		// Headers.Builder below.
		Map< String, Object > headerMap = new HashMap< String, Object>();
		headerMap.put("appId", "YOUR_APP_ID");
		headerMap.put("timeStamp", time );
		headerMap.put("signature", signature );
		
		String headerMapjs = JSON.toJSONString( headerMap ).toString();
		
		
		// A new client is created for every run.
		OkHttpClient client = new OkHttpClient();
		Headers.Builder headers = new Headers.Builder();
		headers.add("appId", "YOUR_APP_ID");
		headers.add("timeStamp", time);
		headers.add("signature", signature);	
		headers.add("tokenSign", this.tokenSign );
		
		// The body is the same map that was signed, serialized again by fastjson, with a UTF-8
		// JSON content type.
		Request request = new Request.Builder().url("http://service.example:7700/App/QueryProcedure").headers( headers.build() )
		        .post( RequestBody.create( MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString( paramsprocedure ).toString() ) ).build();
		// enqueue returns at once, so run() and the thread finish before the response arrives; all
		// parsing happens on OkHttp's callback thread.
		client.newCall(request).enqueue(new Callback() {
		    @Override
		    public void onFailure(Call call, IOException e) {
		    	//失败
		    }
		
		    @Override
		    public void onResponse(Call call, Response response) throws IOException {
		    	//获取返回数据
		    	String jsonStr = response.body().string();
		    	JSONObject	object;
		    	try{
			    	// A missing key, bad JSON or a failed number parse anywhere aborts the whole
			    	// batch through the catch below.
			    	object = new JSONObject( jsonStr );
		    		int num = object.length();
		    		int i = 0;
		    	 	// The response must hold a "data" array; records that are not objects throw
		    	 	// and end the batch.
		    	 	JSONArray array = object.getJSONArray("data");
		    	 	
		    	 	//将经纬度从GPS坐标系转化为高德坐标系
					converter  = new CoordinateConverter(getContext());
					converter.from(CoordinateConverter.CoordType.GPS);
		    	 	
		    		num = array.length();
		    		
		    		// Each record rewrites the scratch fields in the same order, so every value
		    		// read later comes from the current record.
		    		for ( i = 0; i < array.length(); i ++ ){
		    			JSONObject personObject = array.getJSONObject(i);
		    			
		    			// An empty string maps to 0; otherwise ToolFun.F_StringToInt converts the
		    			// text. getString throws if the key is absent, which sends the batch to
		    			// the error path.
		    			if ( personObject.getString("dxid").toString().equals("") || personObject.getString("dxid").toString().equals(null) ){
		    				setDxId( 0 );
		    			}else{
		    				setDxId( ToolFun.F_StringToInt( personObject.getString("dxid").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("yjzt").toString().equals("") || personObject.getString("yjzt").toString().equals(null) ){
		    				setYjState( 0 );
		    			}else{
		    				setYjState( ToolFun.F_StringToInt( personObject.getString("yjzt").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("sxzt").toString().equals("") || personObject.getString("sxzt").toString().equals(null) ){
		    				setSxState( 0 );
		    			}else{
		    				setSxState( ToolFun.F_StringToInt( personObject.getString("sxzt").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("jklx").toString().equals("") || personObject.getString("jklx").toString().equals(null) ){
		    				setJkType( 0 );
		    			}else{
		    				setJkType( ToolFun.F_StringToInt( personObject.getString("jklx").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("cjsz").toString().equals("") || personObject.getString("cjsz").toString().equals(null) ){
		    				setCjsz( 0 );
		    			}else{
		    				setCjsz( ToolFun.F_StringToInt( personObject.getString("cjsz").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("fx").toString().equals("") || personObject.getString("fx").toString().equals(null) ){
		    				setFx( 0 );
		    			}else{
		    				setFx( ToolFun.F_StringToInt( personObject.getString("fx").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("xssz").toString().equals("") || personObject.getString("xssz").toString().equals(null) ){
		    				setXssz( 0 );
		    			}else{
		    				setXssz( ToolFun.F_StringToInt( personObject.getString("xssz").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("sd").toString().equals("") || personObject.getString("sd").toString().equals(null) ){
		    				setSd( 0 );
		    			}else{
		    				setSd( ToolFun.F_StringToInt( personObject.getString("sd").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("dlbjzt").toString().equals("") || personObject.getString("dlbjzt").toString().equals(null) ){
		    				setDlbjState( 0 );
		    			}else{
		    				setDlbjState( ToolFun.F_StringToInt( personObject.getString("dlbjzt").toString() ));	    					
		    			}	
		    			
		    			if ( personObject.getString("gj").toString().equals("") || personObject.getString("gj").toString().equals(null) ){
		    				setGjLevel( 0 );
		    			}else{
		    				setGjLevel( ToolFun.F_StringToInt( personObject.getString("gj").toString() ));	    					
		    			}
		    			
		    			if ( personObject.getString("gz").toString().equals("") || personObject.getString("gz").toString().equals(null) ){
		    				setGzLevel( 0 );
		    			}else{
		    				setGzLevel( ToolFun.F_StringToInt( personObject.getString("gz").toString() ));	    					
		    			}
		    			
		    			// userid, userch and sbbh have no empty check and are used as returned.
		    			setUserId( ToolFun.F_StringToInt( personObject.getString("userid").toString()));
		    			setUserCh( personObject.getString("userch").toString());
		    			setDeviceNo( personObject.getString("sbbh").toString());
		    			
		    			if ( personObject.getString("usertx").toString().equals("") || personObject.getString("usertx").toString().equals(null) ){
		    				setAvatarUrl( "" );	    					
		    			}else{
		    				// A non-empty "usertx" is treated as a relative path and prefixed with
		    				// the image host.
		    				setAvatarUrl( "http://service.example:8803/" + personObject.getString("usertx").toString() );	    					
		    			}

		    			if ( personObject.getString("sxsj").toString().equals("") || personObject.getString("sxsj").toString().equals(null) ){
		    				setSxTime("");	    					
		    			}else{
		    				setSxTime( personObject.getString("sxsj").toString() );	    					
		    			}
		    			
		    			if ( personObject.getString("clpp").toString().equals("") || personObject.getString("clpp").toString().equals(null) ){
		    				setBrand("");	    					
		    			}else{
		    				setBrand( personObject.getString("clpp").toString() );	    					
		    			}		    			
		    			
		    			//获取定向围栏状态
		    			if ( personObject.getString("fl").toString().equals("") || personObject.getString("fl").toString().equals(null) ){
		    				setFlState( 0 ); 	    					
		    			}else{
		    				setFlState( ToolFun.F_StringToInt( personObject.getString("fl").toString() ) ); 	    					
		    			}		    			
		    			
		    			//获取剩余电量
		    			if ( personObject.getString("sydl").toString().equals("") || personObject.getString("sydl").toString().equals(null) ){
		    				setRemainDl( 0 ); 	    					
		    			}else{
		    				setRemainDl( ToolFun.F_StringToInt( personObject.getString("sydl").toString() ) ); 	    					
		    			}
		    			
		    			//获取经纬度
		    			if ( personObject.getString("wd").toString().equals("") || personObject.getString("wd").toString().equals(null) ){
		    				setLatitude( 0 );
		    			}else{
		    				// Double.parseDouble throws on non-numeric text, which ends the batch
		    				// with arg1 = -1.
		    				setLatitude( Double.parseDouble( personObject.getString("wd").toString() ));	    					
		    			}	
		    			if ( personObject.getString("jd").toString().equals("") || personObject.getString("jd").toString().equals(null) ){
		    				setLongitude( 0 );
		    			}else{
		    				setLongitude( Double.parseDouble( personObject.getString("jd").toString() ));	    					
		    			}
		    			
		    			// position keeps the raw coordinates; only displayPosition may be
		    			// converted.
		    			position = new LatLng( getLatitude(), getLongitude() );
		    			// Conversion happens only for fence states 1, 3 and 7, and only when both
		    			// coordinates are positive; every other record is displayed at its raw
		    			// coordinates.
		    			if ( getFlState() ==1 || getFlState() ==3 || getFlState() ==7  ) {
		    				if ( position.latitude > 0 && position.longitude > 0 ){
		    					converter.coord( position );
		    					displayPosition = converter.convert();
		    				}else{
		    					displayPosition = position; 
		    				}
		    			}else{
		    				displayPosition = new LatLng( getLatitude(), getLongitude() );
		    			}				
		    			
		    			//从这里处理超速情况
		    			if ( getXssz() >0 ){
			    			if ( getSd() > getXssz() ){
			    				setAlarmFlag( 1 );			    				
			    			}else{
			    				setAlarmFlag( 0 );
			    			}	
		    			}else{
		    				setAlarmFlag( 0 );
		    			}
		    			
		    			// Distance is measured only when both coordinates are positive, from
		    			// myPosition to displayPosition; 1234.7 m is stored as 1234.
		    			if ( getLatitude() > 0 && getLongitude() > 0 ){
		    				
		    				//和本人位置的距离
		    				if ( position.latitude > 0 && position.longitude > 0 ){
		    					setDistance( (int) AMapUtils.calculateLineDistance( myPosition, displayPosition) );
		    				}else{
		    					setDistance( 0 );
		    				}
		    			}else{
		    				setDistance( 0 );
		    			}	
		    			
		    			//判断是否超出电子围栏		    			
		    			setAlarmDistance( 0 );
		    			setDist( 0 );
		    			// State 2 checks the radius limitA; states 3 and 4 check limitB; other
		    			// states skip the fence checks.
		    			if( getFlState() ==2 || getFlState() ==3 || getFlState() ==4 ){
		    				//定义超出围栏
		    				if ( limitA > 0 ){
		    					if ( getFlState() ==2 ){
			    					setDist( (int) AMapUtils.calculateLineDistance( myPosition, displayPosition ) );
			    					// Strictly greater than the limit: a distance equal to limitA
			    					// raises no alarm.
			    					if (  getDist() > limitA  ){
			    						setAlarmDistance( 1 );
			    						String limitStr = "";			    						
			    						String distStr = "";
			    						String overstepStr = "";
			    						// Values over 1000 m are formatted as kilometres with one
			    						// decimal, e.g. 2500 gives "2.5" (the decimal mark follows
			    						// the default locale).
			    						if ( limitA > 1000 ){
			    							limitStr = String.format( "%.1f", (double) limitA/1000 );
			    						}else{
			    							limitStr = String.valueOf( limitA );
			    						}
			    						// Reads the dist field that setDist just wrote, so it
			    						// equals getDist().
			    						if (  dist > 1000 ){
			    							distStr = String.format( "%.1f", (double) dist/1000 );
			    						}else{
			    							distStr = String.valueOf( dist );
			    						}
			    						if (  (dist-limitA) > 1000 ){
			    							overstepStr = String.format( "%.1f", (double) (dist-limitA)/1000 );
			    						}else{
			    							overstepStr = String.valueOf( dist-limitA );
			    						}		    						
			    					}else{
			    						setAlarmDistance( 0 );
			    					} 		    					
		    					}
		    				}
		    				
		    				// Same rule as the limitA check, for fence state 3 against limitB.
		    				if ( limitB > 0 ){
		    					if(  getFlState() ==3  ){
			    					setDist( (int) AMapUtils.calculateLineDistance( myPosition, displayPosition) );
			    					if (  getDist() > limitB  ){
			    						setAlarmDistance( 1 );
			    						String limitStr = "";			    						
			    						String distStr = "";
			    						String overstepStr = "";
			    						if ( limitB > 1000 ){
			    							limitStr = String.format( "%.1f", (double) limitB/1000 );
			    						}else{
			    							limitStr = String.valueOf( limitB );
			    						}
			    						if (  dist > 1000 ){
			    							distStr = String.format( "%.1f", (double) dist/1000 );
			    						}else{
			    							distStr = String.valueOf( dist );
			    						}
			    						if (  (dist-limitB) > 1000 ){
			    							overstepStr = String.format( "%.1f", (double) (dist-limitB)/1000 );
			    						}else{
			    							overstepStr = String.valueOf( dist-limitB );
			    						}		    						
			    					}else{
			    						setAlarmDistance( 0 );
			    					} 
		    					}
		    					
		    				}
		    				
		    				// Same limitB check, for fence state 4.
		    				if ( limitB > 0 ){
		    					if( getFlState() ==4 ){
			    					setDist( (int) AMapUtils.calculateLineDistance( myPosition, displayPosition) );
			    					if (  getDist() > limitB  ){
			    						setAlarmDistance( 1 );
			    						String limitStr = "";			    						
			    						String distStr = "";
			    						String overstepStr = "";
			    						if ( limitB > 1000 ){
			    							limitStr = String.format( "%.1f", (double) limitB/1000 );
			    						}else{
			    							limitStr = String.valueOf( limitB );
			    						}
			    						if (  dist > 1000 ){
			    							distStr = String.format( "%.1f", (double) dist/1000 );
			    						}else{
			    							distStr = String.valueOf( dist );
			    						}
			    						if (  (getDist()-limitB) > 1000 ){
			    							overstepStr = String.format( "%.1f", (double) (getDist()-limitB)/1000 );
			    						}else{
			    							overstepStr = String.valueOf( dist-limitB );
			    						}	    						
			    					}else{
			    						setAlarmDistance(  0 );
			    					} 	
		    					}
		    				}
		    				
		    				// The polygon test needs at least three vertices and uses the raw
		    				// latitude and longitude, not the converted display position; its
		    				// result replaces the yjzt value.
		    				if ( pointsA.size() > 2 ){
		    					
		    					if ( getFlState() ==2  ) {
			    					//判断是否在A区域内，0为未越界， 1越界
			    					setYjState( isOutsidePolygon( getLatitude(), getLongitude(), pointsA ) );
			    				}	
		    				}

		    				
		    				// States 3 and 4 both test against polygon B.
		    				if ( pointsB.size() > 2 ){
		    					if ( getFlState() ==3 ){
		    					//判断是否在B区域内，0为未越界， 1越界
		    					setYjState( isOutsidePolygon( getLatitude(), getLongitude(), pointsB ) );
		    					}

		    				}
		    				
		    				
		    				if ( pointsB.size() > 2 ){
		    					if ( getFlState() ==4 ){
		    					//判断是否在B区域内，0为未越界， 1越界
		    					setYjState( isOutsidePolygon( getLatitude(), getLongitude(), pointsB ) );
		    					}

		    				}
		    				
		    			}
		    			// "vipcb" has no empty check.
		    			setVipCb( personObject.getString("vipcb").toString() );
		    			  
		    			// Copies the current scratch values into a new item; the empty string
		    			// fills one constructor slot.
		    			mapInfo = new Item_MapJkInfo( getUserCh(), displayPosition, getSd(), getXssz(), 
		    					getCjsz(), getFx(), getSxTime(), getAlarmDistance(), getYjState(), getSxState(), 
		    					getDistance(), getAvatarUrl(), getJkType(), getFlState(), getAlarmFlag(), getDataState(), getBrand(), 
		    					getDxId(), getGjLevel(), getGzLevel(), getUserId(), getRemainDl(), getDeviceNo(), getDlbjState(), "", getVipCb() );
		    			
		    			// Entries are added in response order.
		    			results.add( mapInfo );	

		    		}

					// On success arg2 carries the total number of entries in results.
					Message message = new Message();
					message.what = getMessageWhat();
					message.arg2 = getResults().size();
					mHandler.sendMessage(message);	
		    	}catch( Exception e ){
		    		//提示网络连接异常
					Message message = new Message();
					message.what = getMessageWhat();
					// arg1 = -1 marks the error; results may still hold the entries added before
					// the failing record.
					message.arg1 = -1;
					mHandler.sendMessage(message);
		    	}
		    }
		});	
		
			
	}
	
	
	private int getMessageWhat() {
		return messageWhat;
	}

	/**
	 * Used only to build the coordinate converter.
	 */
	private Context getContext() {
		return context;
	}

	private String getUserCh() {
		return userCh;
	}

	private int getCjsz() {
		return cjsz;
	}

	private void setCjsz(int cjsz) {
		this.cjsz = cjsz;
	}

	private double getLatitude() {
		return latitude;
	}

	private void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	private double getLongitude() {
		return longitude;
	}

	private void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	private int getSd() {
		return sd;
	}

	private void setSd(int sd) {
		this.sd = sd;
	}

	private int getXssz() {
		return xssz;
	}

	private void setXssz(int xssz) {
		this.xssz = xssz;
	}

	private int getFx() {
		return fx;
	}

	private void setFx(int fx) {
		this.fx = fx;
	}

	private int getRemainDl() {
		return remainDl;
	}

	private void setRemainDl(int remainDl) {
		this.remainDl = remainDl;
	}
	
	private int getDlbjState() {
		return dlbjState;
	}

	private void setDlbjState(int dlbjState) {
		this.dlbjState = dlbjState;
	}	
	
	
	//设置围栏报警
	private int getAlarmDistance() {
		return alarmDistance;
	}

	private void setAlarmDistance(int alarmDistance) {
		this.alarmDistance = alarmDistance;
	}
	
	
	private int getGjLevel() {
		return gjLevel;
	}

	private void setGjLevel(int gjLevel) {
		this.gjLevel = gjLevel;
	}


	private int getYjState() {
		return yjState;
	}

	private void setYjState(int yjState) {
		this.yjState = yjState;
	}

	private int getGzLevel() {
		return gzLevel;
	}

	private void setGzLevel(int gzLevel) {
		this.gzLevel = gzLevel;
	}

	private int getSxState() {
		return sxState;
	}

	private void setSxState(int sxState) {
		this.sxState = sxState;
	}

	private double getDistance() {
		return distance;
	}

	/**
	 * Receives whole metres because the callers truncate to int first.
	 */
	private void setDistance(double distance) {
		this.distance = distance;
	}
	
	private int getDxId() {
		return dxId;
	}

	private void setDxId(int dxId) {
		this.dxId = dxId;
	}
	
	private int getJkType() {
		return jkType;
	}

	private void setJkType(int jkType) {
		this.jkType = jkType;
	}
	
	/**
	 * Read several times per record, so it must be set from "fl" before the conversion and fence
	 * checks.
	 */
	private int getFlState() {
		return flState;
	}

	private void setFlState(int flState) {
		this.flState = flState;
	}
	
	private int getAlarmFlag() {
		return alarmFlag;
	}

	private void setAlarmFlag(int alarmFlag) {
		this.alarmFlag = alarmFlag;
	}

	
	private int getDataState() {
		return dataState;
	}
	
	/**
	 * Same list as GetClData, used to fill arg2.
	 */
	private ArrayList<Item_MapJkInfo> getResults() {
		return results;
	}

    private String getBrand() {
		return brand;
	}

	private void setBrand(String brand) {
		this.brand = brand;
	}
	
	private String getSxTime() {
		return sxTime;
	}

	private void setSxTime(String sxTime) {
		this.sxTime = sxTime;
	}
	
	
	private String getDeviceNo() {
		return deviceNo;
	}

	private void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	
	private String getVipCb() {
		return vipCb;
	}

	private void setVipCb(String vipCb) {
		this.vipCb = vipCb;
	}
	
	private int getUserId() {
		return userId;
	}

	private void setUserId(int userId) {
		this.userId = userId;
	}
	
	private String getAvatarUrl() {  
		return avatarUrl;
	}

	private void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	private void setUserCh(String userCh) {
		this.userCh = userCh;
	}
	
	/**
	 * The fence branches read dist both through this getter and directly; both see the value from
	 * the latest setDist.
	 */
	private int getDist() {
		return dist;
	}

	private void setDist(int dist) {
		this.dist = dist;
	}

}
