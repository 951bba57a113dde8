/*
 * A background thread that builds a filtered query for teacher records and posts it
 * asynchronously. It parses the returned "data" rows into Item_TeacherView objects and tells the
 * caller's Handler how it went. run() only queues the request and returns at once; parsing happens
 * later on OkHttp's callback thread. That thread writes the per-row scratch fields, appends to
 * items, then sends messageWhat on success or 99 on any failure. Callers should start() the thread
 * and read getxInfo() only after one of those messages arrives.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_TeacherView;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data_Gx_TeacherView extends Thread{
	
	
	private Context context; 
	private int classCount;
	private int counter = 0;
	/**
	 * This default Handler is always replaced by the one passed to the constructor.
	 */
	public Handler mHandler = new Handler();
	private int messageWhat;
	private int institutionId;
	private int insLevel;
	private int wdId;
	private String teacherName;
	private String collegeName;
	private String  departmentName;
	private String majorName;
	private String remark;
	private String sex;
	private String userTitle;
	private String roleName;
	private int mode;//0: inslevel <>4, counts xzbnum; otherwise inslevel =4, counts tybnum
	
	/**
	 * queryType chooses which filter run() builds. keyword and institutionName are escaped before
	 * they go into it, and token is sent as the tokenSign header.
	 */
	private String institutionName = "";
	private int queryType = 0;
	private String keyword = "";
	private String token = "";
	/**
	 * Scratch slot holding the item built for the row being parsed; it is overwritten on every
	 * row.
	 */
	private Item_TeacherView currentItem;
	private ArrayList<Item_TeacherView> items = new ArrayList<Item_TeacherView>();
    /**
     * Only stores arguments; no request is made until the thread runs. insLevel, wdId and the name
     * fields start unset and are filled per row in onResponse.
     */
    public Data_Gx_TeacherView (int institutionId,int mode, int queryType, String institutionName, String keyword,
    		Handler mHandler,int messageWhat, String token) {
    	this.mHandler = mHandler;
    	this.messageWhat = messageWhat;
    	this.institutionId =institutionId;
    	this.mode = mode;
    	this.queryType = queryType;
    	this.institutionName = institutionName;
    	this.keyword = keyword;
    	this.token = token;
    	
    	
    }
    
    /**
     * Returns the live list, not a copy. It is empty or partly filled until the Handler gets
     * messageWhat.
     */
    public ArrayList<Item_TeacherView> getxInfo(){
    	return items;
    }

    @Override public void run() {

        super.run();

        // Millisecond time has 13 digits, so keeping the first 10 keeps whole seconds; the same
        // value goes into the signature and the timeStamp header.
        long time=new Date().getTime();
        SecretUtil secretUtil=new SecretUtil();
        String timeStamp = String.valueOf(time).substring(0,10);
        String uuid = secretUtil.encrypt("YOUR_APP_UUID");
        String strWhere = "";
        String safeKeyword = escapeSql(keyword);
        String safeInstitutionName = escapeSql(institutionName);

        // Every clause starts with "and" and ends with the inslevel test chosen by mode. An
        // unknown queryType leaves strWhere empty, so no filter is sent. Case 0 adds the ins2name
        // test only when institutionName is non-empty, and matches keyword against mname.
        switch (queryType){
            case 0:
                if (institutionName.equals("")) 
                	strWhere = (keyword.equals("") ?
                	(mode == 0 ?  "and wdid>0 and inslevel <>4":"and wdid>0 and inslevel =4" ):
                		(mode == 0 ?  "and wdid>0 and mname like '%" 
                    +safeKeyword+"%' and inslevel <>4": "and wdid>0 and mname like '%" +safeKeyword+"%' and inslevel =4"
                    ));
                else
                	strWhere = (keyword.equals("") ?
                	(mode == 0 ?  "and wdid>0 and ins2name='"+safeInstitutionName+"' and inslevel <>4": "and wdid>0 and ins2name='"+safeInstitutionName+"' and inslevel =4"
                    ):
                		(mode == 0 ? "and wdid>0 and mname like '%" 
                    +safeKeyword+"%' and ins2name='"+safeInstitutionName+"' and inslevel <>4": "and wdid>0 and mname like '%" 
                            +safeKeyword+"%' and ins2name='"+safeInstitutionName+"' and inslevel =4"
                    ));
                break;
            // Filters on userid>0 instead of wdid>0 and matches keyword against teachername. For
            // example, with mode 1, keyword "Li" and name "Arts" the result is "and userid>0 and
            // teachername like '%Li%' and ins2name='Arts' and inslevel =4".
            case 1:
            	
            	strWhere = (keyword.equals("") ?
                	(mode == 0 ? "and userid>0 and ins2name='"+safeInstitutionName+"' and inslevel <>4": "and userid>0 and ins2name='"+safeInstitutionName+"' and inslevel =4"
                    ):
                		(mode == 0 ?  "and userid>0 and teachername like '%" 
                    +safeKeyword+"%' and ins2name='"+safeInstitutionName+"' and inslevel <>4": "and userid>0 and teachername like '%" +safeKeyword+"%' and ins2name='"+safeInstitutionName+"' and inslevel =4"
                    ));
                
                break;
            // Same as case 0, but it filters on ins3name and always includes that test, even when
            // the name is empty.
            case 2:
            	strWhere =  (keyword.equals("") ?
                	(mode == 0 ?  "and wdid>0 and ins3name='"+safeInstitutionName+"' and inslevel <>4": "and wdid>0 and ins3name='"+safeInstitutionName+"' and inslevel =4"
                    ):
                		(mode == 0 ?   "and wdid>0 and mname like '%" 
                    +safeKeyword+"%' and ins3name='"+safeInstitutionName+"' and inslevel <>4": "and wdid>0 and mname like '%" +safeKeyword+"%' and ins3name='"+safeInstitutionName+"' and inslevel =4"
                    ));
            	
                break;
        }
        
        Map<String,Object> map=new HashMap<>();
		map.put("uuid", uuid);
		map.put("cols", "c43576d528e73da5bf03f8d993dd22b2730eb9f398eb3e69218453fdb251f40b61ce35a70f6c73ad92771a34133a878703d19c0c58b94c9148db10d3c6c87c71e5b5b167535e24c430e36a2db7fa21386d293cb2f9c1efb2324e9906c961c63e");
		// The institution id is placed inside the table expression before encryption, so the
		// server scopes the query to that institution.
		map.put("tablename", secretUtil.encrypt("WdhlSport.dbo.IFN_Institution_Permission("+String.valueOf(institutionId)+")"));
		map.put("strwhere", secretUtil.encrypt(strWhere));
		map.put("OrderBy","53b3d4d278738a414da726b6ccb295a3");
		// The signature input is the seconds string followed by the exact JSON posted as the body,
		// so both must come from the same map.
		String md5MapAndTimeStamp = timeStamp+ JSON.toJSONString(map).toString();
		char[] md5MapAndTimeStamp0 = md5MapAndTimeStamp.toCharArray();
		// Sorting the characters makes the hash depend only on which characters occur. For
		// example, "ba" and "ab" both become "ab", so field order in the serialized map does not
		// change the signature.
		Arrays.sort(md5MapAndTimeStamp0);
		String signature = org.apache.commons.android.codec.digest.DigestUtils.md5Hex(String.valueOf(md5MapAndTimeStamp0));
		Map<String,Object> map3 = new HashMap<>();
		map3.put("appId", "YOUR_APP_ID");
		map3.put("timeStamp", timeStamp);
		map3.put("signature", signature);
		String appendSecret=JSON.toJSONString(map3).toString();
		OkHttpClient client2=new OkHttpClient();
		// These headers carry the timestamp and signature computed above. They must match the body
		// sent below, or the signature will not verify.
		Headers.Builder headerBuilder=new Headers.Builder();
		headerBuilder.add("appId","YOUR_APP_ID");
		headerBuilder.add("timeStamp",timeStamp);
		headerBuilder.add("signature",signature);
		headerBuilder.add("tokenSign", token);
		Request request2= new Request.Builder().url("http://sport-service.example:7700/App/Query").headers(headerBuilder.build())
				.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
				.build();
		// enqueue returns at once, so run() ends before any data arrives. Both callbacks run on an
		// OkHttp worker thread and report back only through mHandler.
		client2.newCall(request2).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what =  99;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body can be read only once; the whole response is kept as one string for
				// parsing.
				String strResult=response.body().string();
				try {
					JSONObject json = null;
					json = new JSONObject(strResult);
					int resultLen = json.length();

					
					// A missing "data" key or a bad row throws, which lands in the catch below and
					// sends 99. Rows already added stay in items.
					JSONArray jsonArray = json.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						setTeacherName(jsonObject.getString("iname").toString());
						setCollegeName(jsonObject.getString("ins2name").toString());
						setDepartmentName(jsonObject.getString("ins3name").toString());
						setMajorName(jsonObject.getString("mname").toString());
						setRemark("");
						setSex(jsonObject.getString("msex").toString());
						setUserTitle(jsonObject.getString("usertx").toString()); 
						setRoleName(jsonObject.getString("rolename").toString());
						
						// mode picks the count column: xzbnum when mode is 0, otherwise tybnum.
						if (getMode() == 0) 
						setClassCount(ToolFun.F_StringToInt(jsonObject.getString("xzbnum").toString()));
						else
						setClassCount(ToolFun.F_StringToInt(jsonObject.getString("tybnum").toString()));	
						setWdId(ToolFun.F_StringToInt(jsonObject.getString("wdid").toString()));
						setInsLevel(ToolFun.F_StringToInt(jsonObject.getString("inslevel").toString()));
						// This overrides the rolename read from the server for levels 1 to 4. Any
						// other level keeps the server's value.
						switch(getInsLevel()) {//1:校级；2：院系；3：班级Class
						case 1:
							 setRoleName("校级管理");
						break;
						case 2:
							 setRoleName("院系管理");
						break;
						case 3:
							 setRoleName("班级管理");
						break;
						case 4:
							 setRoleName("体育班管理");
						break;
						}
						
						// The item is built from the scratch fields just set, so every field is
						// taken from this row; remark is always empty.
						setCurrentItem( 
								new Item_TeacherView(
										getTeacherName(),
										getCollegeName(),
										getDepartmentName(),
										getMajorName(),
										getRemark(),
										getSex(),
										getUserTitle(),
										getRoleName(),
										getClassCount(),
										getWdId(),
										getInsLevel(),
										getInstitutionId()
								)
						);
						// Items are appended, never cleared, so running the same instance twice
						// accumulates both result sets.
						getItems().add(getCurrentItem());
					}
					// Success is reported only after every row has been added. An empty "data"
					// array still sends messageWhat with no items.
					Message msg = new Message();
	        		msg.what =  messageWhat;
	    			mHandler.sendMessage(msg);	
				}
				catch (Exception e){
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
	        		msg.what =  99;
	    			mHandler.sendMessage(msg);
					}
			}
		});
        
    }

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Called twice for rows whose level is 1 to 4: once with the server value, then with the level
	 * label.
	 */
	private void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	private void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	private int getClassCount() {
		return classCount;
	}

	private int getInstitutionId() {
		return institutionId;
	}

	private int getWdId() {
		return wdId;
	}

	private int getInsLevel() {
		return insLevel;
	}

	private int getMode() {
		return mode;
	}

	private Item_TeacherView getCurrentItem() {
		return currentItem;
	}

	private String getDepartmentName() {
		return departmentName;
	}

	private String getTeacherName() {
		return teacherName;
	}

	private String getRemark() {
		return remark;
	}

	private String getMajorName() {
		return majorName;
	}

	private String getUserTitle() {
		return userTitle;
	}

	private String getSex() {
		return sex;
	}

	private String getRoleName() {
		return roleName;
	}

	private String getCollegeName() {
		return collegeName;
	}

	/**
	 * Raw type, so the add in onResponse compiles without a generic check; it returns the same
	 * list as getxInfo.
	 */
	private ArrayList getItems() {
		return items;
	}

	private void setClassCount(int classCount) {
		this.classCount = classCount;
	}

	private void setWdId(int wdId) {
		this.wdId = wdId;
	}

	private void setInsLevel(int insLevel) {
		this.insLevel = insLevel;
	}

	private void setCurrentItem(Item_TeacherView currentItem) {
		this.currentItem = currentItem;
	}

	private void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	private void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * Always given an empty string by onResponse; no remark is read from the response.
	 */
	private void setRemark(String remark) {
		this.remark = remark;
	}

	private void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	private void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	private void setSex(String sex) {
		this.sex = sex;
	}
}
