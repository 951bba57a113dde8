/*
 * Loads one page of the user's deal records and turns each row into an Item_ShopJyInfo for the
 * caller. run() builds a where clause from either a single deal id or a type plus an optional name
 * search, encrypts every query field, signs it like the other query classes, and posts it
 * asynchronously. onResponse parses the "data" array into ArrInfo, then messages the Handler with
 * what = xIndex. Any failure, network or parse, sends what = 99 instead. Callers read getArrInfo
 * only after the success message.
 */
package com.obderen.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

/**
 * 查询我的记录
 */
public class Data_MyJyLst extends Thread {

    /**
     * Filled on the OkHttp callback thread. It is cleared again if parsing fails partway, so a
     * failure never leaves half a page behind.
     */
    private ArrayList<Item_ShopJyInfo> ArrInfo=new ArrayList<Item_ShopJyInfo>();
    private Item_ShopJyInfo xItem;
    private int Ipage=0;
    private int Iport=0;
    public Handler mHandler = new Handler();
    private String strSearch;
    private int Itype=1;
    private int Iuserid;
    private int Ijyid=0;

    private Context Con;
    private int xIndex;

    //信息
   private int Iid,IshopId,Izflx,Ishfs,Iwdbdks,Igmsl,IgmrId,Ijyzt,Isyts,Ipjfs,
             IpjId,Ispjgid,Ijrcd, Itszt,Itkzt,
             ItsId,Itkid,Ishid;

   private double Dspjg,Dyf,Dsjzfje,Dspzje,DshX,DshY;
   private String strZfBh,strJyCn,strSpGgXhYs,strGmBz,strShDz,strYzBm,strShr,strShrDh,strWlMc, strYdBh,
                  strYjBz,strJySj, strZtM,strZwQrRq, strPic, strShMc,strShLxr,strShLxDh,strShLogo,strDdBh,
                  strXdSj,strSpMc, strPjNr,strPjSj,  strZtSj,strShWz,strWxKfId,strWxKfUrl;

    /**
     * jyidx other than 0 overrides both Jytype and strSearchFb. page goes straight into PageIndex.
     * TempIndex should differ from 99, because 99 is the failure code.
     */
    public Data_MyJyLst(Context context, int userid,
                         int Jytype,int page,String strSearchFb, int jyidx, Handler tempHandler, int TempIndex, int port) {
        Con = context;
        Iuserid=userid;
        Itype=Jytype;
        this.mHandler = tempHandler;
        this.xIndex = TempIndex;
        this.Iport=port;
        this.Ipage=page;
        this.strSearch=strSearchFb;
        this.Ijyid=jyidx;

    }


    /**
     * Returns the field itself rather than a copy.
     */
    public ArrayList<Item_ShopJyInfo> getArrInfo(){
        return ArrInfo;
    }


    public void run() {
        super.run();

        /*====================== 传参数 客户端请求 *************************************************/
        //uuid, cols, 表名strDbTable ,strwhere,OrderBy (排序字段(不含by关键字)+asc或desc), P_IPage当前页, P_ISize 页面大小
        Date T_date_start =new Date();
        SecretUtil tmpSecretUtil=new SecretUtil();

        String strDecryData="";

        String T_Appid="YOUR_APP_ID";
        long timestamp =T_date_start.getTime();//当前时间的毫秒数
        String xTimstap=String.valueOf(timestamp);
        xTimstap=xTimstap.substring(0,10);
        /*
        ------------------------------------------------------------------------------
        */

        String Token1=tmpSecretUtil.encrypt("wdrunandroid_"+String.valueOf(this.Iuserid));

        String Column=tmpSecretUtil.encrypt("wxqyid,wxkfurl,spzhpf,cdts,shopdz,shopdx,shopdy,imgurl,shid,syts,ddbh,spmc,spggxh,spys,yslxid,id,spid,zflx,zfjybh,jycn,shfs,spjg,wdbdks,yf,gmsl,sjzfje,gmbz,shdz,yzbm,shr,shrdh,gmrid,wlmc,ydbh,yjbz,sf,cs,qgsj,jysj,jyzt,ztm,zwqrrq,shopshortname,shopsb,kflxdh,sppl,plsj,plid,ztsj,SpZje,tsid,tkid,SpPf,tszt,tkzt");	//需要显示的字段 逗号连接

        // If Itype is not 1 to 5 and no deal id is given, Cons stays empty and no status filter is
        // added.
        String Cons="";

        //未指定交易id时按类型和搜索词筛选
        if (Ijyid==0) {
            // strSearch must be non-null here. An empty string or "全部" means no name search.
            if (strSearch.equals("")  || strSearch.equals("全部"))
            {
                //不为搜索的
                if (this.Itype==5)
                {
                    // Type mapping is 5 to jyzt=-1, 4 to 3, 3 to 1 or 2, 2 to 0, and 1 to any
                    // non-negative status.
                    Cons=" and jyzt=-1";
                }
                else if (this.Itype==4)
                {
                    Cons=" and jyzt=3";
                }
                else if (this.Itype==3)
                {
                    Cons=" and  (jyzt=2 or jyzt=1)";
                }
                else if (this.Itype==2)
                {
                    Cons=" and jyzt=0";
                }
                else if (this.Itype==1)
                {
                    Cons=" and jyzt>=0";
                }
            }
            else
            {
                //单引号转义，避免拼接进查询条件
                String strSearchSafe=this.strSearch.replace("'","''");
                if (this.Itype==5)
                {
                    Cons=" and jyzt=-1 and spmc like '%"+strSearchSafe+"%'";
                }
                else  if (this.Itype==4)
                {
                    Cons=" and jyzt=3 and spmc like '%"+strSearchSafe+"%'";
                }
                else if (this.Itype==3)
                {
                    Cons=" and (jyzt=1 or jyzt=2) and spmc like '%"+strSearchSafe+"%'";
                }
                else  if (this.Itype==2)
                {
                    Cons=" and jyzt=0 and spmc like '%"+strSearchSafe+"%'";
                }
                else if (this.Itype==1)
                {
                    Cons=" and jyzt>=0 and spmc like '%"+strSearchSafe+"%'";
                }

            }
        }
        else{
            // A given deal id selects just that record, for example 88 gives " and id=88".
            Cons=" and id="+String.valueOf(Ijyid);
        }


        // Only the finished condition string is encrypted. Every branch above therefore has to
        // produce plain text.
        Cons=tmpSecretUtil.encrypt(Cons);

        String OrderBy=tmpSecretUtil.encrypt("qgsj desc"); //排序字段

        String	PageIndex=tmpSecretUtil.encrypt(String.valueOf(Ipage));			//获取第几页

        // Each call returns at most 20 rows, newest qgsj first.
        String	PageSize=tmpSecretUtil.encrypt("20");

        // The user id is passed as the argument of the table-valued source, so rows are already
        // limited to that user.
        String	tableName=tmpSecretUtil.encrypt("WdhlMall.dbo.IFN_Goods_Deals_A("+String.valueOf(Iuserid)+")");


        /*
        -----------------------------------------------------------------
        */
        Map<String, Object> tmpparams=new HashMap<String, Object>();
        tmpparams.put("uuid", Token1);
        tmpparams.put("cols", Column);
        tmpparams.put("tablename", tableName);
        tmpparams.put("strwhere",  Cons);
        tmpparams.put("OrderBy", OrderBy );
        tmpparams.put("PageIndex", PageIndex);
        tmpparams.put("PageSize", PageSize );


        //时间戳与参数串拼接后按字符排序，再计算MD5作为签名
        char[] ArrId =String.valueOf(xTimstap+com.alibaba.fastjson.JSONObject.toJSONString(tmpparams).toString()).toCharArray();  //拼接后的串进行字符串的编码排序
        // Sorting the characters makes the MD5 independent of HashMap key order. The same map is
        // serialized unchanged for the body.
        java.util.Arrays.sort(ArrId);

        String signature = DigestUtils.md5Hex(String.copyValueOf(ArrId));


        Map<String, String> tmpheaders=new HashMap<String, String>();
        tmpheaders.put("appId",T_Appid);
        tmpheaders.put("timeStamp",xTimstap);
        tmpheaders.put("signature", signature );

        strDecryData=com.alibaba.fastjson.JSONObject.toJSONString(tmpheaders).toString();

        String postUrl="http://shop-api.example:7700/App/QueryPaginationList";
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",T_Appid);
        builder.add("timeStamp",xTimstap);
        builder.add("signature", signature );

        Headers headers = builder.build();

        String jParameterRe=com.alibaba.fastjson.JSONObject.toJSONString(tmpparams).toString();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jParameterRe);

        Request request = new Request.Builder()
                .url(postUrl)
                .headers(headers)
                .post(formBody)
                .build();
        // Both callbacks run on OkHttp's thread. The Handler delivers the message to its own
        // looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message  message = new Message();
                // 99 is the shared failure code. ArrInfo is left as it was.
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read once as a string. A JSON error after this point falls into the
                // catch below.
                String tempJson=response.body().string();

                try {
                    JSONObject jObj=new JSONObject(tempJson);
                    int  xLen=jObj.length();

                    //解析
                    JSONArray mJA=jObj.getJSONArray("data");
                    for(int i=0;i<mJA.length();i++){

                        JSONObject lstInfo = mJA.getJSONObject(i);

                            // getString throws when a column is missing, which aborts the whole
                            // page through the catch.
                            Iid=ToolFun.F_StringToInt(lstInfo.getString("id").toString()) ;
                            IshopId=ToolFun.F_StringToInt(lstInfo.getString("spid").toString());

                            // An empty zflx becomes -1 so it can be told apart from a real payment
                            // type 0.
                            if (lstInfo.getString("zflx").toString().equals("")){
                                Izflx=-1;
                            }
                            else {
                                Izflx = ToolFun.F_StringToInt(lstInfo.getString("zflx").toString());
                            }
                            strZfBh=lstInfo.getString("zfjybh").toString();
                            strJyCn=lstInfo.getString("jycn").toString();
                            // Literal backslash-n sequences in the text become real line breaks,
                            // so "a\nb" displays on two lines.
                            strJyCn=strJyCn.replace("\\n","\n");

                            Ishfs=ToolFun.F_StringToInt(lstInfo.getString("shfs").toString());
                            // An empty price becomes -1. This also feeds the total computed below.
                            if (lstInfo.getString("spjg").toString().equals("")){
                                Dspjg=-1;
                            }
                            else
                            {
                                Dspjg=ToolFun.F_StringToDdb(lstInfo.getString("spjg").toString());
                            }

                            Iwdbdks=ToolFun.F_StringToInt(lstInfo.getString("wdbdks").toString());
                            // Spec and colour are joined, for example "XL" and "red" give "XL -
                            // red".
                            strSpGgXhYs=lstInfo.getString("spggxh").toString()+" - "+lstInfo.getString("spys").toString();
                            if (lstInfo.getString("yf").toString().equals("")){
                                Dyf=-1;
                            }
                            else
                            {
                                Dyf=ToolFun.F_StringToDdb(lstInfo.getString("yf").toString());
                            }
                            Igmsl=ToolFun.F_StringToInt(lstInfo.getString("gmsl").toString());
                            // An empty amount paid becomes 0.0, not -1, unlike price and freight.
                            if (lstInfo.getString("sjzfje").toString().equals("")){
                                Dsjzfje=0.0;
                            }
                            else
                            {
                                Dsjzfje=ToolFun.F_StringToDdb(lstInfo.getString("sjzfje").toString());
                            }
                            strGmBz=lstInfo.getString("gmbz").toString();
                            strShDz=lstInfo.getString("shdz").toString();
                            strYzBm=lstInfo.getString("yzbm").toString();
                            strShr=lstInfo.getString("shr").toString();
                            strShrDh=lstInfo.getString("shrdh").toString();
                            IgmrId=ToolFun.F_StringToInt(lstInfo.getString("gmrid").toString());
                            strWlMc=lstInfo.getString("wlmc").toString();
                            strYdBh=lstInfo.getString("ydbh").toString();
                            strYjBz=lstInfo.getString("yjbz").toString();
                            strJySj=lstInfo.getString("jysj").toString();
                            // Slashes in the date text become dashes, so 2/5 reads 2-5.
                            strJySj=strJySj.replace("/","-");
                            strZtM=lstInfo.getString("ztm").toString();
                            strZwQrRq=lstInfo.getString("zwqrrq").toString();
                            Ijyzt=ToolFun.F_StringToInt(lstInfo.getString("jyzt").toString());
                            // An empty syts becomes -1. The id, score, dispute and coordinate
                            // columns below default to 0 instead.
                            if (lstInfo.getString("syts").toString().equals("")){
                                Isyts=-1;
                            }
                            else
                            {
                                Isyts=ToolFun.F_StringToInt(lstInfo.getString("syts").toString());
                            }
                            strPic=lstInfo.getString("imgurl").toString();
                            strShMc=lstInfo.getString("shopshortname").toString();
                            // No contact name is read from the row, so this is always empty.
                            strShLxr="";
                            strShLxDh=lstInfo.getString("kflxdh").toString();
                            strShLogo=lstInfo.getString("shopsb").toString();
                            strSpMc=lstInfo.getString("spmc").toString();
                            strDdBh=lstInfo.getString("ddbh").toString();
                            strXdSj=lstInfo.getString("qgsj").toString();
                            strXdSj=strXdSj.replace("/","-");

                            if (lstInfo.getString("plid").toString().equals("")){
                                IpjId=0;
                            }
                            else
                            {
                                IpjId=ToolFun.F_StringToInt(lstInfo.getString("plid").toString());
                            }

                            strPjNr=lstInfo.getString("sppl").toString();
                            strPjNr=strPjNr.replace("\\n","\n");
                            strPjSj=lstInfo.getString("plsj").toString();

                            // The replace is skipped for an empty comment time. Replacing on ""
                            // would return it unchanged anyway.
                            if (strPjSj.equals("")==false) {
                                strPjSj=strPjSj.replace("/","-");
                            }
                            if (lstInfo.getString("spzhpf").toString().equals("")){
                                Ipjfs=0;
                            }
                            else
                            {
                                Ipjfs=ToolFun.F_StringToInt(lstInfo.getString("spzhpf").toString());
                            }
                            if (lstInfo.getString("tsid").toString().equals("")){
                                ItsId=0;
                            }
                            else
                            {
                                ItsId=ToolFun.F_StringToInt(lstInfo.getString("tsid").toString());
                            }
                            if (lstInfo.getString("tkid").toString().equals("")){
                                Itkid=0;
                            }
                            else
                            {
                                Itkid=ToolFun.F_StringToInt(lstInfo.getString("tkid").toString());
                            }
                            strZtSj=lstInfo.getString("ztsj").toString();
                            if (strZtSj.equals("")==false){
                                strZtSj=strZtSj.replace("/","-");
                            }
                            Ishid=ToolFun.F_StringToInt(lstInfo.getString("shid").toString());
                            if (lstInfo.getString("tszt").toString().equals("")){
                                Itszt=0;
                            }
                            else
                            {
                                Itszt=ToolFun.F_StringToInt(lstInfo.getString("tszt").toString());
                            }
                            if (lstInfo.getString("tkzt").toString().equals("")){
                                Itkzt=0;
                            }
                            else
                            {
                                Itkzt=ToolFun.F_StringToInt(lstInfo.getString("tkzt").toString());
                            }


                            // Goods total is unit price times quantity minus wdbdks, for example
                            // 25.5 * 2 - 3 = 48.0. If spjg was empty it becomes -1 * quantity -
                            // wdbdks.
                            Dspzje=(Dspjg*Igmsl-Iwdbdks);
                            strShWz=lstInfo.getString("shopdz").toString();
                            if (lstInfo.getString("shopdx").toString().equals("")){
                                DshX=0;
                            }
                            else
                            {
                                DshX=ToolFun.F_StringToDdb(lstInfo.getString("shopdx").toString());
                            }

                            if (lstInfo.getString("shopdy").toString().equals("")){
                                DshY=0;
                            }
                            else
                            {
                                DshY=ToolFun.F_StringToDdb(lstInfo.getString("shopdy").toString());
                            }


                            if (lstInfo.getString("yslxid").toString().equals("")){
                                Ispjgid=0;
                            }
                            else
                            {
                                Ispjgid=ToolFun.F_StringToInt(lstInfo.getString("yslxid").toString());
                            }

                            // cdts is inverted into a flag. A value above 0 gives 0, while 0 or a
                            // negative value gives 1. For example "3" gives 0 and "0" gives 1. An
                            // empty cdts gives 0.
                            if (lstInfo.getString("cdts").toString().equals("")){
                                Ijrcd=0;
                            }
                            else
                            {
                                Ijrcd=ToolFun.F_StringToInt(lstInfo.getString("cdts").toString());
                                if (Ijrcd>0){
                                    Ijrcd=0;
                                }else
                                {
                                    Ijrcd=1;
                                }
                            }



                            strWxKfId=lstInfo.getString("wxqyid").toString();
                            strWxKfUrl=lstInfo.getString("wxkfurl").toString();

                            // Argument order must match the Item_ShopJyInfo constructor exactly,
                            // since many neighbouring parameters share the type int, double or
                            // String.
                            xItem = new Item_ShopJyInfo(Iid,IshopId,Izflx,strZfBh,strJyCn,
                                    Ishfs, Dspjg,Iwdbdks,strSpGgXhYs,Dyf,Igmsl,Dsjzfje,strGmBz,strShDz,
                                    strYzBm,strShr,strShrDh,IgmrId,strWlMc,strYdBh,strYjBz,strJySj,strZtM,
                                    strZwQrRq,Ijyzt,Isyts,strPic,strShMc,strShLxr,strShLxDh,strShLogo,strDdBh,strXdSj,
                                    strSpMc, IpjId,strPjNr,strPjSj,Ipjfs, Dspzje,strZtSj,Ishid,ItsId,Itkid, Itszt,
                                    Itkzt,strShWz,DshX,DshY,Ispjgid,Ijrcd,strWxKfId,strWxKfUrl );
                            ArrInfo.add(xItem);
                        }

                    // Sent only after every row has parsed, so the caller sees a complete page.
                    Message  message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Rows added before the failing one are dropped, so a failed response never
                    // leaves a partial list.
                    ArrInfo.clear();
                    Message  message = new Message();
                    // The same code as a network failure, so the caller cannot tell the two cases
                    // apart.
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }


}
