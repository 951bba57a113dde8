/*
 * Fetches one page of step rankings from a paginated query service and turns each returned row
 * into an Item_Gx_YxPm in a list. The caller builds the object, calls start(), and waits for a
 * Handler message with the given what code; getLc then holds that page. run builds the query
 * pieces by mode, passes each through SecretUtil.encrypt, signs them with a timestamped MD5 and
 * enqueues a POST. The response callback fills per-row scratch fields through private setters,
 * builds an item from them and appends it.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_YxPm;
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

//分页查询步数排名，结果存入列表后通过 Handler 通知
public class Data_Yd_Pm_Ls_Jb extends Thread
{
	private Context context;
	private long userId;
	private int schoolId;
	private String remark;
	private int rangeId;
	private int flag;
	private int scope;
	private int level;
	private int stage;
	private int mode;
	private String groupFilter="";
	private String tokenSign="";
	
	private int counter=0;
	
	/**
	 * The what code sent back on every outcome (a full page, a parse error or a network failure),
	 * so the receiver must inspect getLc rather than the message to tell them apart.
	 */
	private int messageWhat;
	/**
	 * Sent as PageIndex; the page size is fixed at 100 rows.
	 */
	private int pageIndex;
	public Handler mHandler = new Handler();
	
	private String title="";	
	
	/**
	 * Fields from here to maxSteps are scratch values overwritten for each JSON row before being
	 * copied into a new item, so afterwards they hold only the last row's values.
	 */
	private int isTop;
	private int recordId;
	private String itemName="";
	private String stepNum;
	
	private int dbrs;
	private double percent;
	private String groupName;
	private String ranking;
	private String total;
	private String participants;
	private String count;
	private String averExamSteps;
	private String averSteps;
	private String minSteps;
	private String maxSteps;
	
	
	private Item_Gx_YxPm currentItem;	
	/**
	 * Written from the OkHttp callback thread and read by the caller after the Handler message;
	 * items are only appended, never cleared, so running the same object again adds to this list.
	 */
	private ArrayList<Item_Gx_YxPm> resultList=new ArrayList<Item_Gx_YxPm>();
	
	/**
	 * Returns the live list itself, which the callback thread fills.
	 */
	public ArrayList<Item_Gx_YxPm> getLc()
	{
		return this.resultList;
	}
	
	/**
	 * sportType is stored as rangeId and becomes the third argument of the ranking table function;
	 * mode selects between the two query shapes built in run.
	 */
	public Data_Yd_Pm_Ls_Jb(long userId,int schoolId,int sportType,int scope,int flag,int level,int stage,String groupFilter,int mode,Handler handler,int messageWhat,int pageIndex,String tokenSign)
	{
		this.userId=userId;
		this.rangeId=sportType;
		this.scope=scope;
		this.mHandler=handler;
		this.messageWhat=messageWhat;
		this.pageIndex=pageIndex;
		this.flag=flag;
		this.level=level;
		this.stage=stage;
		this.schoolId=schoolId;
		this.mode=mode;
		this.groupFilter=groupFilter;
		this.tokenSign=tokenSign;
	}	
	
	@Override
	public void run()
	{
		// The thread was constructed without a Runnable, so the superclass call does nothing and
		// the work below runs on this thread up to the enqueue.
		super.run();
		
		Date now=new Date();
		long timeStamp=now.getTime();
		// getTime gives milliseconds; for a 13-digit value the first ten digits are whole seconds,
		// which are used both in the signed string and in the timeStamp header.
		String timeStampv=String.valueOf(timeStamp).substring(0, 10);
		
		SecretUtil su=new SecretUtil();							
		// The uuid parameter is the encrypted form of a fixed prefix joined to the user id.
		String secret=su.encrypt("wdrunandroid_"+String.valueOf(this.userId));
		
		String strWhere="";
		String FieldList="";
		String tablenames="";
		// Mode 1 queries the Ins2 function with columns that lack ins2name; any other mode uses
		// Ins3, adds ins2name and may filter on it when groupFilter is not empty.
		if(mode==1)
		{
			FieldList="id,iname,snum,sexam,ydts,maxsteps,minsteps,dbrs,ranking,istop,zrs,aversteps,averexamsteps";
			tablenames="WdhlSport.dbo.IFN_StepsRanking_Ins2"+"("+String.valueOf(this.schoolId)+","+String.valueOf(this.userId)+","+String.valueOf(this.rangeId)+","+"0,0"+")";	
			strWhere=" and id>0";
		}
		else
		{
			FieldList="id,iname,ins2name,snum,sexam,ydts,maxsteps,minsteps,dbrs,ranking,istop,zrs,aversteps,averexamsteps";
			tablenames="WdhlSport.dbo.IFN_StepsRanking_Ins3"+"("+String.valueOf(this.schoolId)+","+String.valueOf(this.userId)+","+String.valueOf(this.rangeId)+","+"0,0"+")";	
			if(!this.groupFilter.equals(""))
			{
				//单引号转义，防止条件被篡改
				strWhere=" and id>0 and ins2name='"+this.groupFilter.replace("'", "''")+"'";	
			}
			else
			{
				strWhere=" and id>0";	
			}
		}
		
		// Every request value, including the order clause and the page numbers, passes through the
		// same su.encrypt before going into params.
		String Cols=su.encrypt(FieldList);
		String tablename=su.encrypt(tablenames);
		String strwhere=su.encrypt(strWhere);
		String OrderBy=su.encrypt("ranking asc");
		String PageIndex=su.encrypt(String.valueOf(this.pageIndex));
		// Rows come in ascending ranking, 100 per page, so pageIndex picks which hundred-row slice
		// is returned.
		String PageSize=su.encrypt("100");
		
		Map<String, Object> params=new HashMap<>();//请求参数
		params.put("uuid", secret);
		params.put("cols", Cols);								
		params.put("tablename", tablename);
		params.put("strwhere", strwhere);
		params.put("OrderBy", OrderBy);
		params.put("PageIndex", PageIndex);
		params.put("PageSize", PageSize);	
		// The signature is the MD5 hex of the timestamp plus the JSON of params, with its
		// characters sorted ascending, e.g. "b2a1" becomes "12ab"; sorting makes the result
		// independent of the order in which the HashMap keys are serialized.
		String md5Str=timeStampv+JSON.toJSONString(params).toString();
		char[] arr = md5Str.toCharArray();
		Arrays.sort(arr);
		String data=String.valueOf(arr);
		String token=DigestUtils.md5Hex(data);
		
		Map<String, Object> header=new HashMap<>();//请求头
		header.put("appId", "YOUR_APP_ID");
		header.put("timeStamp", timeStampv);
		header.put("signature", token);	
		JSON.toJSONString(header).toString();
		
		OkHttpClient client = new OkHttpClient();

		Headers.Builder hbuilder=new Headers.Builder();
		hbuilder.add("appId", "YOUR_APP_ID");
		hbuilder.add("timeStamp",timeStampv);
		hbuilder.add("signature",token);
		// tokenSign is passed through unchanged as a fourth header beside appId, timeStamp and
		// signature.
		hbuilder.add("tokenSign",tokenSign);
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/QueryPaginationList")
				.headers(hbuilder.build())
		        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(params).toString()))
		        .build();

		// enqueue returns at once, so run ends before any response arrives; the callbacks below
		// run on an OkHttp thread and reach the caller only through the list and the Handler.
		client.newCall(request).enqueue(new Callback() {
		      @Override
		      public void onResponse(Call call, Response response) throws IOException {
		        // The whole body is read as text and parsed below; a missing data array or a
		        // missing key in any row throws into the catch, leaving the rows parsed so far in
		        // the list.
		        final String result=response.body().string();	    	               
		        
		        try
		        {
		        	JSONObject dcresult = new JSONObject(result); 	
	        		dcresult.length();
	        		
	        		JSONArray dcdata=dcresult.getJSONArray("data");
	        		
	        		for(int i=0;i<dcdata.length();i++)
	        		{
	        			JSONObject ob=dcdata.getJSONObject(i);
	        				        		
	        			// In mode 1 both the group name and the item name come from iname;
	        			// otherwise the group name comes from ins2name.
	        			if(getMode()==1)
	        			{
	        				setGroupName(ob.getString("iname").toString());
	        				setItemName(ob.getString("iname").toString());
	        			}
	        			else
	        			{
	        				setGroupName(ob.getString("ins2name").toString());
	        				setItemName(ob.getString("iname").toString());
	        			}
	        			
	        			setRanking(ob.getString("ranking").toString());//排名
	        			
	        			// getString returns empty text for an empty value; each field below maps
	        			// that to "0" so the item never holds an empty number.
	        			if(getRanking().equals(""))
	        			{
	        				setRanking("0");
	        			}
	        			
	        			setTotal(ob.getString("zrs").toString());//总人数
	        			
	        			if(getTotal().equals(""))
	        			{
	        				setTotal("0");
	        			}
	        			
	        			setParticipants(ob.getString("zrs").toString());//参与人数
	        			
	        			if(getParticipants().equals(""))
	        			{
		        			setParticipants("0");
	        			}
	        			
	        			setCount("0");
	        			
	        			if(getCount().equals(""))
	        			{
	        				setCount("0");
	        			}
	        			
	        			setAverExamSteps(ob.getString("averexamsteps").toString());//当前期望均值
	        			
	        			if(getAverExamSteps().equals(""))
	        			{
	        				setAverExamSteps("0");
	        			}
	        			
	        			setAverSteps(ob.getString("aversteps").toString());//平均步数
	        			
	        			if(getAverSteps().equals(""))
	        			{
	        				setAverSteps("0");
	        			}
	        			
	        			setMinSteps(ob.getString("minsteps").toString());//最小
	        			
	        			if(getMinSteps().equals(""))
	        			{
	        				setMinSteps("0");
	        			}
	        			
	        			setMaxSteps(ob.getString("maxsteps").toString());//最多
	        			
	        			if(getMaxSteps().equals(""))
	        			{
	        				setMaxSteps("0");
	        			}
	        			
	        			setStepNum(ob.getString("snum").toString());//当前步数
	        			
	        			if(getStepNum().equals(""))
	        			{
	        				setStepNum("0");
	        			}
	        								        			
	        			// Numeric columns are converted with ToolFun.F_StringToInt before being
	        			// stored as ints.
	        			setRecordId(ToolFun.F_StringToInt(ob.getString("id").toString()));
	        			setIsTop(ToolFun.F_StringToInt(ob.getString("istop").toString()));
						
	        			setDbrs(ToolFun.F_StringToInt(ob.getString("dbrs").toString()));
						// percent is dbrs as a share of participants times 100, left at 0 when
						// either is zero; e.g. dbrs 30 with participants "120" gives 0.25, then
						// 25.0.
						if(getDbrs()==0)
						{
							setPercent(0);
						}
						else
						{
							if(ToolFun.F_StringToInt(getParticipants())==0)
							{
								setPercent(0);
							}
							else
							{
								setPercent(Double.valueOf(getDbrs())/Double.valueOf(getParticipants()));
								setPercent(100*getPercent());
							}
						}
						
						// The trailing empty strings and zeros fill constructor arguments this
						// query has no columns for.
						setCurrentItem(new Item_Gx_YxPm(getGroupName(),getRanking(),getTotal(),getParticipants(),getCount(),getAverExamSteps(),getAverSteps(),getMinSteps(),getMaxSteps(),getStepNum(),getRecordId(),getIsTop(),getItemName(),getDbrs(),getPercent(),"","","",0,0,"",0));
	        			getResultList().add(getItem());
	        		}

	        		// Sent only after the whole page is added, so the receiver sees the complete
	        		// list.
	        		Message message=new Message();    
	            	message.what=getMessageWhat();
	            	mHandler.sendMessage(message);
		        } 
		        catch (Exception ex)
		        {
	        		// A parse failure still posts the same what code, so a waiting receiver is
	        		// released; the list keeps whatever rows were added before the error.
	        		Message message=new Message();    
	            	message.what=getMessageWhat();
	            	mHandler.sendMessage(message);
		        }
		      }

		      @Override
		      public void onFailure(Call call, IOException arg1) {
	        		// A network failure posts the same code with no rows added.
	        		Message message=new Message();
	            	message.what=getMessageWhat();
	            	mHandler.sendMessage(message);
		      }
		    });        
	}
	
	/**
	 * The private setters and getters below only store and read the scratch fields; the response
	 * callback in run is their sole user.
	 */
	private void setAverSteps(String averSteps)
	{
		this.averSteps=averSteps;
	}
	
	private void setMaxSteps(String maxSteps)
	{
		this.maxSteps=maxSteps;
	}
	
	private void setGroupName(String groupName)
	{
		this.groupName=groupName;
	}
	
	private void setStepNum(String stepNum)
	{
		this.stepNum=stepNum;
	}
	
	private void setMinSteps(String minSteps)
	{
		this.minSteps=minSteps;
	}
	
	private void setTotal(String total)
	{
		this.total=total;
	}
	
	private void setRanking(String ranking)
	{
		this.ranking=ranking;
	}
	
	private void setParticipants(String participants)
	{
		this.participants=participants;
	}
	
	private void setCurrentItem(Item_Gx_YxPm item)
	{
		this.currentItem=item;
	}
	
	private void setItemName(String itemName)
	{
		this.itemName=itemName;
	}
	
	private void setRecordId(int recordId)
	{
		this.recordId=recordId;
	}
	
	private void setIsTop(int isTop)
	{
		this.isTop=isTop;
	}
	
	private void setCount(String count)
	{
		this.count=count;
	}
	
	private void setAverExamSteps(String avergeSteps)
	{
		this.averExamSteps=avergeSteps;
	}
	
	private void setDbrs(int dbrs)
	{
		this.dbrs=dbrs;
	}
	
	private void setPercent(double percent)
	{
		this.percent=percent;
	}
	
	private int getMode()
	{
		return this.mode;
	}
	
	private String getGroupName()
	{
		return this.groupName;
	}
	
	private String getStepNum()
	{
		return this.stepNum;
	}
	
	private String getTotal()
	{
		return this.total;
	}
	
	private String getMinSteps()
	{
		return this.minSteps;
	}
	
	private String getMaxSteps()
	{
		return this.maxSteps;
	}
	
	private String getAverSteps()
	{
		return this.averSteps;
	}
	
	private String getRanking()
	{
		return this.ranking;
	}
	
	private String getParticipants()
	{
		return this.participants;
	}
	
	private Item_Gx_YxPm getItem()
	{
		return this.currentItem;
	}
	
	private String getItemName()
	{
		return this.itemName;
	}
	
	private int getRecordId()
	{
		return this.recordId;
	}
	
	private int getIsTop()
	{
		return this.isTop;
	}
	
	private String getCount()
	{
		return this.count;
	}
		
	private String getAverExamSteps()
	{
		return this.averExamSteps;
	}
	
	private int getDbrs()
	{
		return this.dbrs;
	}
	
	private double getPercent()
	{
		return this.percent;
	}
	
	private ArrayList<Item_Gx_YxPm> getResultList()
	{
		return this.resultList;
	}
	
	private int getMessageWhat()
	{
		return this.messageWhat;
	}
	
}
