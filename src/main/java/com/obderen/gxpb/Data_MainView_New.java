/*
 * Fetches one user's home-screen summary from a remote query endpoint and keeps the parsed values
 * in fields for the caller to read later. run() encrypts the query pieces with SecretUtil, signs
 * the parameter map with getSignature, and posts it as JSON through OkHttp without waiting for the
 * reply. The response callback parses the "data" array and stores each column through the private
 * setters, deriving or normalising some values along the way. It then sends the caller's Handler
 * the constructor's msgWhat on success, or 99 on any failure. The fields are filled on OkHttp's
 * callback thread, so the public getters are meant to be read after that message arrives.
 */
package com.obderen.gxpb;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import static com.view.dll.ToolFun.F_StringDealNull;
import static com.view.dll.ToolFun.F_StringToDdb;
import static com.view.dll.ToolFun.F_StringToInt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
 * One instance carries one request's inputs and its results, and nothing resets the fields between
 * runs. A Thread can only be started once, so each refresh needs a new instance.
 */
public class Data_MainView_New extends Thread{
	
	/**
	 * The constructor replaces this default with the caller's handler. Every completion and
	 * failure message goes to whichever handler is held here when the callback fires.
	 */
	public Handler mHandler=new Handler();
	
	/**
	 * Result fields start at 0 or empty, and the getters return these defaults until a response
	 * with at least one row overwrites them. On any failure path they keep whatever values they
	 * already held.
	 */
	private int spareB=0; private int unreadMsgNum=0; private int unreadFxNum=0;
	private int balance=0; private int unreadLwNum=0; 
	private int targetGls=0; private int leftGls=0; 
	private int leftDays=0; private int dailyRequired=0; 
	private int runGls=0; private int runGlsToday=0; private int runDays=0; 
	private String wcBfb="0"; private int stepNumToday=0; 
	private int fwcNum=0; private int ydnFwcMb=0; 
	private int ywqzNum=0; private int ydnYwqzMb=0; 
	private int ytxsNum=0; private int ydnYtxsMb=0; 
	private int tsNum=0; private int ydnTsMb=0; 
	private int ggSl=0; 
	private int hyNum=0; private int tdNum=0; 
	private int unhyNum=0; private int untdNum=0; 
	private int followNum=0; private int fansNum=0; 
	private int lwNum=0;
	/**
	 * msgNum is never read from the response. Every parsed row sets it to 0.
	 */
	private int ins3Id=0; private int ins2Id=0; private int msgNum=0; 
	private String curUserStateNote=""; private int isInExam=0; 
	/**
	 * zyId is concatenated into the table expression that run() encrypts and sends.
	 */
	private long zyId=0; private int kindType=0;
	
	/**
	 * These public strings are assigned directly in the callback rather than through setters.
	 * strTx also gets a host prefix added when it is non-empty.
	 */
	public String strTx=""; public String strUserSex=""; 
	public String strUserXh="";private int userWeight=0; 
	private int insId=0; private int authLevel=0; private int userSg=0; 
	private String ins3Name=""; private String collegeName="";
	/**
	 * Ihylx is public and written directly from the hylx column.
	 */
	public int Ihylx=0;private int insType=0; private int isAlwaysMonitor=0; 
	private String insName=""; private String insShortName="";
	private double targetWeight=0;private String vipCb="";
	private int hyLeftDays=0;private String hyJsRq="";
	private int hyJf=0;private int qxTel=0;private int qxVip=0;
	private int yjId=0;private int cjJl=0;private String jobZt="";
	private int qxDw=0;private int examId=0;private int examineId=0;
	private String oName="";private int memberState=0;private int managerState=0;
	private int isShowWork=0;private String campusName="";private int campusId=0;
	private String session="";private String qyLogo="";
	private int isGgKp=0;private int isGgYyn=0;private String kfLjDz="";
	private String esDate="";private String eeDate="";
	/**
	 * isAiCheck defaults to 1, unlike the other flags, so getIisaicheck reports 1 until a response
	 * says otherwise.
	 */
	private int isAiCheck=1;private int phoneSl=0;private int dlsId=0;
	private int isViewFxGg=0;
	private int qjSl=0;private int isBmd=0;
	private int bjMpState=0;
	
	/**
	 * tokenSign is sent unchanged as its own request header and is not part of the signed string.
	 */
	private String tokenSign="";
	
	/**
	 * APP_ID goes into the appId header next to the timestamp and signature.
	 */
	private static final String APP_ID="YOUR_APP_ID";
	
	/**
	 * msgWhat is the what code sent on success. It lets the caller tell this loader's result apart
	 * from the fixed failure code 99.
	 */
	private int msgWhat;
	
	/**
	 * Only stores the request inputs. No network work happens until start() invokes run().
	 */
	public Data_MainView_New(long zyId, int kindType,Handler mHandler,int msgWhat,String tokenSign)
	{
		this.zyId=zyId;this.kindType=kindType;this.mHandler=mHandler;
		this.msgWhat=msgWhat;this.tokenSign=tokenSign;
	}
	
	
	/**
	 * targetWeight is the only double result and is parsed with F_StringToDdb rather than
	 * F_StringToInt.
	 */
	public double getDdqtz()
	{
		return targetWeight;
	}

	public int getIKhbzid()
	{
		return examineId;
	}

	public int getIbjid()
	{
		return ins3Id;
	}
	
	
	public int getIbjmpzt()
	{
		return bjMpState;
	}
	
	public int getIbjshzt()
	{
		return memberState;
	}
	
	public int getIdlsid()
	{
		return dlsId;
	}

	public int getIdwjlms()
	{
		return isAlwaysMonitor;
	}
		
	public int getIfssl()
	{
		return fansNum;
	}
	
	public int getIfwcNmb()
	{
		return ydnFwcMb;
	}
	
	public int getIfwcNsl()
	{
		return fwcNum;
	}
	
	public int getIgg_kp()
	{
		return isGgKp;
	}

	public int getIgg_yyn()
	{
		return isGgYyn;
	}
	
	
	public int getIggsl()
	{
		return ggSl;
	}

	/**
	 * Returns insId, filled from the insid column.
	 */
	public int getIgxId()
	{
		return insId;
	}

	public int getIgxjb()
	{
		return authLevel;
	}
	
	public int getIgzsl()
	{
		return followNum;
	}
	
	public int getIhylx()
	{
		return Ihylx;
	}
	
	public int getIhysl()
	{
		return hyNum;
	}
	public int getIhysl_sh()
	{
		return unhyNum;
	}

	public int getIisKhQ()
	{
		return isInExam;
	}

	public int getIisShowWork()
	{
		return isShowWork;
	}
	/**
	 * Returns 1 before any response has been parsed, because of the field's initial value.
	 */
	public int getIisaicheck()
	{
		return isAiCheck;
	}
	public int getIisviewfx()
	{
		return isViewFxGg;
	}
	
	public int getIjrbs()
	{
		return stepNumToday;
	}

	public int getIjrwcgls()
	{
		return runGlsToday;
	}
	
	public int getIkhId()
	{
		return examId;
	}

	public int getIlsshzt()
	{
		return managerState;
	}
	
	public int getIlwsl()
	{
		return lwNum;
	}
	
	public int getImsgsl()
	{
		// Always 0 once a row has been parsed, because the callback sets it to 0 instead of
		// reading a column.
		return msgNum;
	}
	
	/**
	 * After parsing, any value above 1 has been reduced to 1. Values of 1 or below are returned as
	 * received.
	 */
	public int getImyisbmd()
	{
		return isBmd;
	}
	
	public int getImyisqj()
	{
		return qjSl;
	}
	
	/**
	 * Never 0 after a parsed row: a 0 from the server is replaced by 500000 before dailyRequired
	 * and wcBfb are derived from it.
	 */
	public int getIpbmbgls()
	{
		return targetGls;
	}
	
	public int getIpbsygls()
	{
		return leftGls;
	}
	
	public int getIpbtype()
	{
		return insType;
	}
	
	public int getIphonesl()
	{
		return phoneSl;
	}
	
	public int getIqybjcjjl()
	{
		return cjJl;
	}
	
	public int getIqybjyjid()
	{
		return yjId;
	}
	
	public int getIqydwqx()
	{
		return qxDw;
	}

	public int getIqyqxtel()
	{
		return qxTel;
	}
	
	public int getIqyqxvip()
	{
		return qxVip;
	}
	
	/**
	 * Derived as (targetGls - runGls) / leftDays with integer division, or 0 when leftDays is 0.
	 * For example, 500000, 1200 and 100 give 498800 / 100 = 4988. A runGls above the target gives
	 * a negative value.
	 */
	public int getIrxwcgls()
	{
		return dailyRequired;
	}

	public int getIsyts()
	{
		return leftDays;
	}
	
	public int getItdsl()
	{
		return tdNum;
	}
	
	public int getItdsl_sh()
	{
		return untdNum;
	}
	
	public int getItsNmb()
	{
		return ydnTsMb;
	}
	
	public int getItsNsl()
	{
		return tsNum;
	}
	
	public int getIuserTz()
	{
		return userWeight;
	}
	
	public int getIusersg()
	{
		return userSg;
	}
	
	public int getIvipJf()
	{
		return hyJf;
	}
	
	public int getIvipsyts()
	{
		return hyLeftDays;
	}
	
	public int getIwczgls()
	{
		return runGls;
	}
	
	public int getIwdbsl()
	{
		return balance;
	}
	
	public int getIwdfxsl()
	{
		return unreadFxNum;
	}
	
	public int getIwdlwsl()
	{
		return unreadLwNum;
	}
		
	public int getIwdmsgsl()
	{
		return unreadMsgNum;
	}
	
	/**
	 * Returns campusId, the int read from the campusid column.
	 */
	public int getIxqMc()
	{
		return campusId;
	}
	
	public int getIydts()
	{
		return runDays;
	}

	public int getIytxsNmb()
	{
		return ydnYtxsMb;
	}

	public int getIytxsNsl()
	{
		return ytxsNum;
	}

	public int getIywqzNmb()
	{
		return ydnYwqzMb;
	}

	public int getIywqzNsl()
	{
		return ywqzNum;
	}

	public int getIyxid()
	{
		return ins2Id;
	}
	
	public String getstrBjName()
	{
		return ins3Name;
	}
	
	public String getstrGxJc()
	{
		return insShortName;
	}
	
	public String getstrGxMc()
	{
		return insName;
	}
	
	public String getstrKfLjDz()
	{
		return kfLjDz;
	}
	
	public String getstrKhInfo()
	{
		return curUserStateNote;
	}
	
	/**
	 * The end date string has every '/' replaced with '-', so a value shaped a/b/c comes back as
	 * a-b-c. An empty string stays empty.
	 */
	public String getstrKhJsRq()
	{
		return eeDate;
	}
	
	/**
	 * The start date string gets the same '/' to '-' replacement as the end date.
	 */
	public String getstrKhQsRq()
	{
		return esDate;
	}
	
	public String getstrOname()
	{
		return oName;
	}
	
	public String getstrQyLogo()
	{
		return qyLogo;
	}
	
	public String getstrQyZgQk()
	{
		return jobZt;
	}
	
	/**
	 * Holds the avatar path with the image host prepended when the server sent a non-empty path,
	 * and an empty string otherwise.
	 */
	public String getstrTx()
	{
		return strTx;
	}
	
	public String getstrUserSex()
	{
		return strUserSex;
	}
	
	/**
	 * Filled from the onumber column.
	 */
	public String getstrUserXh()
	{
		return strUserXh;
	}
	
	/**
	 * Returns the value of the session column.
	 */
	public String getstrUserXj()
	{
		return session;
	}
	
	public String getstrVipCb()
	{
		return vipCb;
	}
	
	public String getstrVipJsRq()
	{
		return hyJsRq;
	}
	
	/**
	 * A ratio formatted to one decimal, not multiplied by 100. For example, runGls 1200 against
	 * targetGls 500000 gives 0.0024, returned as "0.0", and 250000 against 500000 gives "0.5".
	 */
	public String getstrWcBfb()
	{
		return wcBfb;
	}
	public String getstrXqMc()
	{
		return campusName;
	}
	
	/**
	 * collegeName is filled by setIns2Name from the ins2name column.
	 */
	public String getstrYxMc()
	{
		return collegeName;
	}
	
	/**
	 * Lets the caller override examineId. The next parsed response overwrites it through
	 * setExamineId.
	 */
	public void setIKhbzid(int examineId)
	{
		this.examineId=examineId;
	}
	
	/**
	 * Lets the caller override examId. The next parsed response overwrites it through setExamId.
	 */
	public void setIkhid(int examId)
	{
		this.examId=examId;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void setUnreadMsgNum(int unreadMsgNum)
	{
		// The private setters from here down are called only from the response callback, once per
		// row and in the order that run() lists them.
		this.unreadMsgNum=unreadMsgNum;
	}
	
	private void setUnreadFxNum(int unreadFxNum)
	{
		this.unreadFxNum=unreadFxNum;
	}
	
	private void setBalance(int balance)
	{
		this.balance=balance;
	}
	
	private void setUnreadLwNum(int unreadLwNum)
	{
		this.unreadLwNum=unreadLwNum;
	}
	
	private void setTargetGls(int targetGls)
	{
		this.targetGls=targetGls;
	}
	
	private void setLeftGls(int leftGls)
	{
		this.leftGls=leftGls;
	}
	
	private void setLeftDays(int leftDays)
	{
		this.leftDays=leftDays;
	}
	
	private void setDailyRequired(int dailyRequired)
	{
		this.dailyRequired=dailyRequired;
	}
	
	private void setRunGls(int runGls)
	{
		this.runGls=runGls;
	}
	
	private void setRunGlsToday(int runGlsToday)
	{
		this.runGlsToday=runGlsToday;
	}
	
	private void setRunDays(int runDays)
	{
		this.runDays=runDays;
	}
	
	private void setWcBfb(String wcBfb)
	{
		this.wcBfb=wcBfb;
	}
	
	private void setStepNumToday(int stepNumToday)
	{
		this.stepNumToday=stepNumToday;
	}
	
	private void setFwcNum(int fwcNum)
	{
		this.fwcNum=fwcNum;
	}
	
	private void setYdnFwcMb(int ydnFwcMb)
	{
		this.ydnFwcMb=ydnFwcMb;
	}
	
	private void setYwqzNum(int ywqzNum)
	{
		this.ywqzNum=ywqzNum;
	}
	
	private void setYdnYwqzMb(int ydnYwqzMb)
	{
		this.ydnYwqzMb=ydnYwqzMb;
	}
	
	private void setYtxsNum(int ytxsNum)
	{
		this.ytxsNum=ytxsNum;
	}
	
	private void setYdnYtxsMb(int ydnYtxsMb)
	{
		this.ydnYtxsMb=ydnYtxsMb;
	}
	
	private void setTsNum(int tsNum)
	{
		this.tsNum=tsNum;
	}
	
	private void setYdnTsMb(int ydnTsMb)
	{
		this.ydnTsMb=ydnTsMb;
	}
	
	private void setHyNum(int hyNum)
	{
		this.hyNum=hyNum;
	}
	
	private void setTdNum(int tdNum)
	{
		this.tdNum=tdNum;
	}
	
	private void setUnhyNum(int unhyNum)
	{
		this.unhyNum=unhyNum;
	}
	
	private void setUntdNum(int untdNum)
	{
		this.untdNum=untdNum;
	}
	
	private void setUserWeight(int userWeight)
	{
		this.userWeight=userWeight;
	}
	
	private void setUserSg(int userSg)
	{
		this.userSg=userSg;
	}

	private void setInsId(int insId)
	{
		this.insId=insId;
	}
	
	private void setAuthLevel(int authLevel)
	{
		this.authLevel=authLevel;
	}

	private void setIns2Id(int ins2Id)
	{
		this.ins2Id=ins2Id;
	}
	
	private void setIns3Id(int ins3Id)
	{
		this.ins3Id=ins3Id;
	}
	
	private void setIns3Name(String ins3Name)
	{
		this.ins3Name=ins3Name;
	}
	
	/**
	 * Stores into collegeName, which is why the ins2name column surfaces through getstrYxMc.
	 */
	private void setIns2Name(String ins2Name)
	{
		this.collegeName=ins2Name;
	}
	

	private void setInsType(int insType)
	{
		this.insType=insType;
	}
	
	private void setIsAlwaysMonitor(int isAlwaysMonitor)
	{
		this.isAlwaysMonitor=isAlwaysMonitor;
	}

	private void setInsName(String insName)
	{
		this.insName=insName;
	}
	
	private void setInsShortName(String insShortName)
	{
		this.insShortName=insShortName;
	}
	
	private void setTargetWeight(double targetWeight)
	{
		this.targetWeight=targetWeight;
	}
	
	private void setVipCb(String vipCb)
	{
		this.vipCb=vipCb;
	}
	
	private void setHyLeftDays(int hyLeftDays)
	{
		this.hyLeftDays=hyLeftDays;
	}
	
	private void setHyJsRq(String hyJsRq)
	{
		this.hyJsRq=hyJsRq;
	}
	
	private void setHyJf(int hyJf)
	{
		this.hyJf=hyJf;
	}
	
	private void setQxTel(int qxTel)
	{
		this.qxTel=qxTel;
	}
	
	private void setQxVip(int qxVip)
	{
		this.qxVip=qxVip;
	}
	
	private void setYjId(int yjId)
	{
		this.yjId=yjId;
	}
	
	private void setCjJl(int cjJl)
	{
		this.cjJl=cjJl;
	}
	
	private void setPhoneSl(int phoneSl)
	{
		this.phoneSl=phoneSl;
	}
	
	private void setJobZt(String jobZt)
	{
		this.jobZt=jobZt;
	}
	
	private void setQxDw(int qxDw)
	{
		this.qxDw=qxDw;
	}
	
	private void setExamId(int examId)
	{
		this.examId=examId;
	}
	
	private void setExamineId(int examineId)
	{
		this.examineId=examineId;
	}
	
	private void setOName(String oName)
	{
		this.oName=oName;
	}
	
	private void setMemberState(int memberState)
	{
		this.memberState=memberState;
	}
	
	private void setManagerState(int managerState)
	{
		this.managerState=managerState;
	}
	
	private void setIsShowWork(int isShowWork)
	{
		this.isShowWork=isShowWork;
	}
	
	private void setCampusName(String campusName)
	{
		this.campusName=campusName;
	}
	
	private void setCampusId(int campusId)
	{
		this.campusId=campusId;
	}
	
	private void setSession(String session)
	{
		this.session=session;
	}
	
	private void setQyLogo(String qyLogo)
	{
		this.qyLogo=qyLogo;
	}
	
	private void setIsGgKp(int isGgKp)
	{
		this.isGgKp=isGgKp;
	}
	
	private void setIsGgYyn(int isGgYyn)
	{
		this.isGgYyn=isGgYyn;
	}
	private void setKfLjDz(String kfLjDz)
	{
		this.kfLjDz=kfLjDz;
	}
	
	private void setEsDate(String esDate)
	{
		this.esDate=esDate;
	}
	
	private void setEeDate(String eeDate)
	{
		this.eeDate=eeDate;
	}
	
	private void setCurUserStateNote(String curUserStateNote)
	{
		this.curUserStateNote=curUserStateNote;
	}
	
	private void setIsInExam(int isInExam)
	{
		this.isInExam=isInExam;
	}
	
	private void setFollowNum(int followNum)
	{
		this.followNum=followNum;
	}
	
	private void setFansNum(int fansNum)
	{
		this.fansNum=fansNum;
	}
	
	private void setLwNum(int lwNum)
	{
		this.lwNum=lwNum;
	}
	
	private void setIsAiCheck(int isAiCheck)
	{
		this.isAiCheck=isAiCheck;
	}
	
	private void setIsViewFxGg(int isViewFxGg)
	{
		this.isViewFxGg=isViewFxGg;
	}
	
	private void setDlsId(int dlsId)
	{
		this.dlsId=dlsId;
	}
	
	private void setMsgNum(int msgNum)
	{
		this.msgNum=msgNum;
	}
	
	private void setQjSl(int qjSl)
	{
		this.qjSl=qjSl;
	}
	
	private void setIsBmd(int isBmd)
	{
		this.isBmd=isBmd;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
		
	@Override
	public void run() 
	{
		super.run();
		// A millisecond epoch value has 13 digits, so keeping the first 10 digits below yields
		// whole seconds for the timestamp header and the signature.
		long d=new Date().getTime();
		new ArrayList<>();
		// SecretUtil encrypts each query piece before it goes into the parameter map, so the
		// server receives only the encrypted forms of the filter, ordering, table and uuid.
		SecretUtil secretUtil = null;
		secretUtil=new SecretUtil();		
		String timeStamp=String.valueOf(d);
		timeStamp=timeStamp.substring(0,10);
		String Uuid="YOUR_UUID";
		String uuid=secretUtil.encrypt(Uuid);
		
		// The filter, ordering and table expression are plain SQL fragments until they are
		// encrypted here.
		String strWhere="and userid>0";
		String strwhere=secretUtil.encrypt(strWhere);
		String orderby="userid desc";
		String Orderby=secretUtil.encrypt(orderby);
		// zyId is inserted into the function-call expression. For example, zyId 42 gives
		// WD_Base.dbo.IFN_Data_ZY(42).
		String tableName="WD_Base.dbo.IFN_Data_ZY("+String.valueOf(zyId)+")";
		String Tablename=secretUtil.encrypt(tableName);
	
		Map<String, String> paramsMap = new HashMap<>();
    	// The column list is sent as an already-encrypted constant, while the other values are
    	// encrypted at run time.
    	String cols="8c5c3939b10824b2a749fbce8a184400b8121da40c6589c9fce3c1da61ac9bfde8008fece3cb38d33e0722f17e5fe150121edfe950ef2836c4fad029280025213b4929651ea88f3512a289d790456063376b572e26a76b886dced1e3729e4d28e0e553099decb28142e634b6b4690422f1c3cfa492cc3aa869339f53f0276ffc720697facc7900b4cde6d7071bdf47522e0c1b7ef00d07385205779723ac3f946ee7e4ae8c8599275bef05a5bcf20729cbfd716ff0b0952e6bc81126326c0b066faad5810eb61253ea4d332b570153f2a3941fbdb760e1e85f9db319cbadb013e7f04fdbfdd7ed3578be9c5175019adec48f8428c1fc76c0f1ba5a6d1a4652b986939f815ee9ba774e95fdb859de3f8433fc7fc839408a2947a9e087233e0b430e0e720a161b9f240a16d586c4b8c0065ba0516e45cb43bd51b09b6b94e326b35af832459cd30ad8c1e8b1a787e50576ef09bcade88a6084cc3a7d801cc375c3449e0c26a62067c948d66cc5395fb9c7499dafbb775e77f7748203947e175e7baa1243884896eee0f2b57759b2c109a4327979ab1b084bcb40756e2190b520be8b265836034ade837ab55e290c6eadf5cc8e45cac5db0374330102440bc3c72d88ffea970c0a595ee61f8c805a21441c9144db50757f7f36c4c39793aa04d108d081f4f630c4e57a2993a91a744f432fc73009543abe80125b2acc0d7cb650aaa5f29d2d533c0b365faf6191732c351e66f69b67d5dd5844006591a6b674474442fa6f94a386179d74ca678e098aff3b46bc656cfaabf9df771bfbe4f407ad1ddabed662bb566ba600e867da337019510ed0e1a5673e34f96d76ff0b31e7514fcd6974c809332cfbdc9bade9ebc48898e0f65ff30affa4bca3cdc8d5663fcb23abe13306bd6aadeb13497ae724ce983c4ff29c9580d190f537afc77e038f8350dfd8131ed5ae9a9aed5fa39c5e7fffbd";
    	// These keys, including the mixed-case OrderBy, become JSON field names in both the body
    	// and the signed string. Renaming one changes both.
    	paramsMap.put("uuid", uuid); 
    	paramsMap.put("cols", cols);
    	paramsMap.put("tablename", Tablename);
    	paramsMap.put("strwhere", strwhere);
    	paramsMap.put("OrderBy", Orderby);
    	
	   	    	
    	Map<String, String> headerSign = new HashMap<>();  	
        // Must run after every put. The body is serialized from the same map afterwards, so a
        // parameter added later would be sent but left out of the signature.
        String signature = getSignature(paramsMap,timeStamp);
        headerSign.put("appId", APP_ID);
        headerSign.put("timeStamp", timeStamp); 
        headerSign.put("signature", signature);
    	
    	// HashMap iteration order is not fixed, but getSignature sorts characters, so the
    	// signature does not depend on the order in which keys are serialized.
    	String  strPost= JSON.toJSONString(paramsMap).toString();
    	     
    	String  strHead= JSON.toJSONString(headerSign).toString();
        
        OkHttpClient client = new OkHttpClient();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(30, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);
		builder.writeTimeout(30, TimeUnit.SECONDS);
        
        // The same timeStamp variable feeds both the header and the signature, so the two always
        // agree. tokenSign rides along outside the signature.
        Headers.Builder builderHeader = new Headers.Builder();
        builderHeader.add("appId", APP_ID);
		builderHeader.add("timeStamp", timeStamp);
		builderHeader.add("signature", signature);
		builderHeader.add("tokenSign", tokenSign);
        Headers encryHeader = builderHeader.build();
        // Posts the JSON body with a UTF-8 content type, together with the four headers built
        // above.
        Request request = new Request.Builder()
        		.url("http://app.example:7700/App/Query")
        		.headers(encryHeader)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strPost))
                .build();
        // enqueue returns at once and the callback runs on an OkHttp dispatcher thread. run()
        // therefore finishes before any result exists, and the fields are written from that
        // thread.
        client.newCall(request).enqueue(new Callback() {		
            @Override
            public void onFailure(Call call, IOException e) {
            	// A connection or transport failure leaves all fields untouched and reports the
            	// failure code 99.
            	android.os.Message msg = new android.os.Message();
				msg.what=99;
            	mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException  {
               
            	// The body can be consumed only once, so it is read whole into a string before any
            	// parsing.
            	String strResp=response.body().string();
            	
				try
				{	
					JSONObject obj=new JSONObject(strResp);
					obj.length();
					// getJSONArray throws if "data" is absent or not an array. That exception
					// lands in the catch below, which reports 99.
					JSONArray jsonArray = obj.getJSONArray("data");
					// An empty array is reported with the same 99 code as a failure, so the
					// handler cannot tell no data from an error.
					if(jsonArray.length()>0)
					{
						// Each row overwrites every field, so with several rows only the last
						// row's values remain. The success message is sent once, after the loop.
						for(int i=0;i<jsonArray.length();i++)
						{								
							// Each getString call throws if its key is missing. Parsing then stops
							// mid-row: fields already set keep the new values, later ones keep
							// their old values, and 99 is sent.
							JSONObject ob = jsonArray.getJSONObject(i);										
				
							setHyNum(F_StringToInt(ob.getString("hynum").toString()));
							setTdNum(F_StringToInt(ob.getString("tdnum").toString()));
							setUnhyNum(F_StringToInt(ob.getString("unhynum").toString()));
							setUntdNum(F_StringToInt(ob.getString("untdnum").toString()));
						
							setUnreadMsgNum(F_StringToInt(ob.getString("unmsgnum").toString()));
							setUnreadFxNum(F_StringToInt(ob.getString("unfxnum").toString()));
							setBalance(F_StringToInt(ob.getString("zhye").toString()));
							setUnreadLwNum(F_StringToInt(ob.getString("unlwnum").toString()));	
							
							//目标公里数由后台返回，为0时默认50万公里
							setTargetGls(F_StringToInt(ob.getString("targetgls").toString()));
							// This must run before dailyRequired and wcBfb are computed below,
							// because both read targetGls through readTargetGls.
							if(readTargetGls()==0)
							{
								setTargetGls(500000);
							}	
							
							setLeftGls(F_StringToInt(ob.getString("leftgls").toString()));
							//剩余天数，用于计算每日锻炼要求
							setLeftDays(F_StringToInt(ob.getString("leftdays").toString()));
							// runGls must be stored before the next line, because dailyRequired
							// reads it. The leftDays check there guards against division by zero.
							setRunGls(F_StringToInt(ob.getString("rungls").toString()));
							setDailyRequired(readLeftDays()!=0 ? (readTargetGls() - readRunGls()) / readLeftDays() : 0);
							setRunDays(F_StringToInt(ob.getString("rundays").toString()));
							
							// targetGls cannot be 0 here thanks to the fallback above.
							// String.format uses the device's default locale, so the decimal
							// separator may be a comma.
							setWcBfb(String.format("%.1f", Double.valueOf(readRunGls())/Double.valueOf(readTargetGls())));
							
							setStepNumToday(F_StringToInt(ob.getString("stepnumtoday").toString()));

							setFwcNum(F_StringToInt(ob.getString("fwcnum").toString()));
							setYdnFwcMb(F_StringToInt(ob.getString("ydnfwcmb").toString()));						
							setYwqzNum(F_StringToInt(ob.getString("ywqznum").toString()));
							setYdnYwqzMb(F_StringToInt(ob.getString("ydnywqzmb").toString()));
							setYtxsNum(F_StringToInt(ob.getString("ytxsnum").toString()));
							setYdnYtxsMb(F_StringToInt(ob.getString("ydnytxsmb").toString()));
							setTsNum(F_StringToInt(ob.getString("tsnum").toString()));
							setYdnTsMb(F_StringToInt(ob.getString("ydntsmb").toString()));
							
							setRunGlsToday(F_StringToInt(ob.getString("runglstoday").toString()));
							
							setCurUserStateNote(F_StringDealNull(ob.getString("curuserstatenote").toString()));
							setFollowNum(F_StringToInt(ob.getString("follownum").toString()));

							setFansNum(F_StringToInt(ob.getString("fansnum").toString()));
							
							setLwNum(F_StringToInt(ob.getString("lwnum").toString()));
							setIns3Id(F_StringToInt(ob.getString("ins3id").toString()));
							setIns2Id(F_StringToInt(ob.getString("ins2id").toString()));
	
							setMsgNum(0);
							setIsInExam(F_StringToInt(ob.getString("isinexam").toString()));

							setOName(F_StringDealNull(ob.getString("oname").toString()));
							
							// The prefix is added only to non-empty paths, so an absent avatar
							// stays an empty string for the caller's checks.
							strTx=F_StringDealNull(ob.getString("usertx").toString());
							if(!strTx.equals(""))
							{
								strTx="http://app.example:8803/"+strTx;		
							}
							
							strUserSex=F_StringDealNull(ob.getString("userxb").toString());

							setUserWeight(F_StringToInt(ob.getString("userweight").toString()));
							setInsId(F_StringToInt(ob.getString("insid").toString()));
							
							setAuthLevel(F_StringToInt(ob.getString("authlevel").toString()));
							setUserSg(F_StringToInt(ob.getString("usersg").toString()));
							setIns3Name(F_StringDealNull(ob.getString("ins3name").toString()));
							setIns2Name(F_StringDealNull(ob.getString("ins2name").toString()));
							// This goes straight into the public field Ihylx instead of through a
							// setter.
							Ihylx=F_StringToInt(ob.getString("hylx").toString());
							setInsType(F_StringToInt(ob.getString("instype").toString()));
							setIsAlwaysMonitor(F_StringToInt(ob.getString("isalwaysmonitor").toString()));

							setInsName(F_StringDealNull(ob.getString("insname").toString()));
							setInsShortName(F_StringDealNull(ob.getString("ishortname").toString()));
							setTargetWeight(F_StringToDdb(ob.getString("targetweight").toString()));
							setVipCb(F_StringDealNull(ob.getString("vipcb").toString()));
							setHyLeftDays(F_StringToInt(ob.getString("hyleftdays").toString()));
							setHyJsRq(F_StringDealNull(ob.getString("hyjsrq").toString()));
							setHyJf(F_StringToInt(ob.getString("hyjf").toString()));
							
							setQxTel(F_StringToInt(ob.getString("qxtel").toString()));
							setQxVip(F_StringToInt(ob.getString("qxvip").toString()));
							setYjId(F_StringToInt(ob.getString("yjid").toString()));
							setCjJl(F_StringToInt(ob.getString("cjjl").toString()));
							setJobZt(F_StringDealNull(ob.getString("jobzt").toString()));
							setQxDw(F_StringToInt(ob.getString("qxdw").toString()));
							setExamId(F_StringToInt(ob.getString("examid").toString()));
							setExamineId(F_StringToInt(ob.getString("examineid").toString()));
							setMemberState(F_StringToInt(ob.getString("memberstate").toString()));
							setManagerState(F_StringToInt(ob.getString("managerstate").toString()));
							setIsShowWork(F_StringToInt(ob.getString("isshowwork").toString()));
							setQyLogo(F_StringDealNull(ob.getString("qylogo").toString()));
							
							setCampusName(F_StringDealNull(ob.getString("campusname").toString()));
							setCampusId(F_StringToInt(ob.getString("campusid").toString()));
							setSession(F_StringDealNull(ob.getString("session").toString()));
							
							strUserXh=F_StringDealNull(ob.getString("onumber").toString());
							
							setIsGgKp(F_StringToInt(ob.getString("isggkp").toString()));
							setIsGgYyn(F_StringToInt(ob.getString("isggyyn").toString()));
							setKfLjDz(F_StringDealNull(ob.getString("kfljdz").toString()));
												
							setEsDate(F_StringDealNull(ob.getString("esdate").toString()));
							// Each '/' becomes '-' only when a date was sent. An empty value is
							// left as it is.
							if(!readEsDate().equals(""))
							{
								setEsDate(readEsDate().replace("/", "-"));
							}

							setEeDate(F_StringDealNull(ob.getString("eedate").toString()));
							if(!readEeDate().equals(""))	
							{
								setEeDate(readEeDate().replace("/", "-"));
							}
	
							setDlsId(F_StringToInt(ob.getString("dlsid").toString()));
							setIsViewFxGg(F_StringToInt(ob.getString("isviewfxgg").toString()));
							setIsAiCheck(F_StringToInt(ob.getString("isaicheck").toString()));
							setPhoneSl(F_StringToInt(ob.getString("phonesl").toString()));
							setQjSl(F_StringToInt(ob.getString("qjsl").toString()));
							setIsBmd(F_StringToInt(ob.getString("isbmd").toString()));
														
							// Values of 1 or below, including negatives, are kept as parsed.
							if(readIsBmd()>1)
							{
								setIsBmd(1);   //大于1时统一按1处理
							}

						}
											
						// This is sent only after every row has been stored, so a handler
						// receiving msgWhat can read the getters.
						android.os.Message msg = new android.os.Message();
						msg.what=readMsgWhat();
						mHandler.sendMessage(msg);
					}
					else
					{
						android.os.Message msg = new android.os.Message();
						msg.what=99;
						mHandler.sendMessage(msg);
					}
				}
				catch (Exception e) 
				{
					// Catches anything thrown while parsing, including a malformed body or a
					// missing key. Fields set before the throw keep their new values.
					android.os.Message msg = new android.os.Message();
					msg.what=99;
					mHandler.sendMessage(msg);
				}
            }
        });
        
	}

	/**
	 * These private readers are used inside the callback to derive values from fields that the
	 * same row just set.
	 */
	private int readMsgWhat()
	{
		return msgWhat;
	}
	
	private int readTargetGls()
	{
		return targetGls;
	}
	
	private int readRunGls()
	{
		return runGls;
	}
	
	private int readLeftDays()
	{
		return leftDays;
	}
	
	private String readEsDate()
	{
		return esDate;
	}
	
	private String readEeDate()
	{
		return eeDate;
	}
	
	private int readIsBmd()
	{
		return isBmd;
	}
	
	/**
	 * 获取签名信息：时间戳加参数JSON的字符排序后取MD5
	 * @param params 请求参数
	 * @param timestamp 时间戳
	 * @return MD5签名
	 */
	private String getSignature(Map<String, String> params,String timestamp) {
		// The timestamp and the parameter JSON are concatenated and their characters sorted by
		// code value, which discards their order before hashing. For example, timestamp "21" and
		// params "{}" give "21{}", which sorts to "12{}", and md5Hex turns that into 32 lowercase
		// hex characters.
		char array[] = (timestamp + JSON.toJSONString(params).toString()).toCharArray();
        Arrays.sort(array);
        String sign = DigestUtils.md5Hex(String.valueOf(array));//转换出MD5值
        return sign;
    }    
}
