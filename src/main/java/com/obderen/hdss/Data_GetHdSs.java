/*
 * Fetches one page of rows from a remote paging endpoint and reports the outcome to a
 * caller-supplied Handler. The constructor stores the user, qy id, type, page and reply code.
 * Starting the thread builds a signed POST in run(), and OkHttp delivers the response on its own
 * callback thread, where each element of the JSON data array becomes an Item_HdSs appended to
 * xInfo. The caller learns the result through a Message whose what is either its iIndex or 99, and
 * should read getTdInfo and getIcount only after that message.
 */
package com.obderen.hdss;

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

//获取活动数据
public class Data_GetHdSs extends Thread{

    private Context Con;
    /**
     * The fields from Iid to strCjXj hold the current JSON row while it is parsed; each row
     * overwrites them, so after the loop they keep the last row's values.
     */
    private int Iid = 0;
    private String strSsMc = "";
    private String strQsRq =  "";
    private String strJsRq =  "";
    private String strBmQsRq = "";
    private String strBmJsRq =  "";
    private String strQxBmJsRq = "";
    private int    Ihdfl = 0;//活动分类
    private int    Ihdzt = 0; //活动状态
    private String strHdGm = "";
    private String strLxR  = "";
    private String strLxDh  = "";
    private String strHdJj  = "";
    private String strHdBz = "";
    private int    Ixmsl = 0;
    private int    Iybmrs = 0; //已报名人数
    private int    Isyrs  = 0; //剩余人数
    private int    Igrxmsx = 0; //个人报名项目数量上限
    private String strCjXq = "";
    private String strCjYx = "";
    private String strCjXj = "";
    private int    Icount  = 0;


    /**
     * Filled on the OkHttp callback thread, so it is complete only once the success message has
     * been sent.
     */
    private ArrayList<Item_HdSs> xInfo = new ArrayList<>();
    private Item_HdSs  Item;
    //查询条件
    private int    Ipage = 0;
    private int    Iqyid  = 0;
    private int    Iuid   = 0;
    private String strWhe;
    private int    xindex;
    private int    Iport = 0;
    private int    Itype = 0 ; // 0 搜索全部活动 其他 搜索可报名活动

    //用于回调的handler对象
    public Handler mHandler = new Handler();

    /**
     * iIndex becomes Message.what on success, and 99 signals failure, so a caller needs an iIndex
     * other than 99 to tell the two apart. handler replaces the default Handler and must not be
     * null, since every outcome calls sendMessage on it.
     */
    public Data_GetHdSs(int iUid,int iQyid,int iType, int iPage,Handler handler,int iIndex){
        this.Iuid     = iUid;
        this.Iqyid    = iQyid;
        this.Ipage    = iPage;
        this.mHandler = handler;
        this.xindex   = iIndex;
        this.Itype    = iType;
    }

    public ArrayList<Item_HdSs> getTdInfo(){
        return this.xInfo;
    }
    public int getIcount(){
        return  this.Icount;
    }
    @Override
    public void run(){
        super.run();
        //时间戳
        Date dt  = new Date();
        // The first ten digits of the millisecond time are taken below, which gives whole seconds
        // for a 13-digit value: 1234567890123 becomes 1234567890.
        long TS  = dt.getTime();
        //创建秘钥工具
        SecretUtil objSu = new SecretUtil();

        //参与签名参数
        String strTimestamp = String.valueOf(TS).substring(0,10);
        // Every request value goes through SecretUtil.encrypt before entering the map, including
        // the column list, filter, order and page index.
        String strUuid =  objSu.encrypt("YOUR_APP_UUID");
        String strCols =  objSu.encrypt("joincampus,joinins2,joinsession,grbmxmsx,id,insid,hdmc,hdqsrq,hdjsrq,bmqsrq,bmjsrq,qxbmjsrq,hdjj,hdfl,hdlx,lxr,lxdh,bzsm,zt,membercount,hdxmcount,limitrs,leftrs,runstate");
        String strWhere =  "";
        // Itype 0 sends only the zt>0 filter; any other value adds the isjoin=1 condition.
        if(Itype == 0) { //查询全部

             strWhere  = objSu.encrypt("and zt>0");
        }else {//查询可报名

             strWhere  = objSu.encrypt("and zt>0 and isjoin=1");
        }
        String strOrderBy =  objSu.encrypt("bmqsrq desc");
        String strIndex   =  objSu.encrypt(String.valueOf(Ipage));
        // Page size is fixed at 30, and Ipage is sent as PageIndex.
        String strSize    =  objSu.encrypt("30");
        // Iqyid and Iuid become the two arguments of the table-function name; for example, 3 and
        // 42 give (3,42).
        String strTableName = objSu.encrypt("WdhlSport.dbo.IFN_HdSs(" + String.valueOf(Iqyid) +"," + String.valueOf(Iuid) + ")");

        //构造请求Json
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid",strUuid);
        map.put("cols",strCols);
        map.put("tablename",strTableName);
        map.put("strwhere",strWhere);
        map.put("OrderBy",strOrderBy);
        map.put("PageIndex",strIndex);
        map.put("PageSize",strSize);	//单页条数
        //签名为 时间戳+json字符串，字符排序后取md5
        String strSignature = strTimestamp + JSON.toJSONString(map).toString();
        //签名
        char[] c = strSignature.toCharArray();
        // The signed text is the timestamp followed by the JSON body. Sorting its characters by
        // code point before MD5 (for example, "b2a1" becomes "12ab") makes the hash independent of
        // the key order HashMap hands to JSON.toJSONString, yet any change to a value or to the
        // timestamp still changes it.
        Arrays.sort(c);
        strSignature = String.valueOf(c);
        strSignature = DigestUtils.md5Hex(strSignature);
        Map<String, String> mapHeard = new HashMap<String, String>();
        mapHeard.put("appId", "YOUR_APP_ID");
        mapHeard.put("timeStamp", strTimestamp);
        mapHeard.put("signature", strSignature);
        String header = JSON.toJSONString(mapHeard).toString();
        //创建okhttpClient对象
        OkHttpClient mOkHttpClient  =  new OkHttpClient();

        //请求头部信息
        Headers.Builder xBuider = new Headers.Builder();

        //参与签名参数
        xBuider.add("appId",      "YOUR_APP_ID");
        // timeStamp must be the same string that was folded into the signature, so both come from
        // strTimestamp.
        xBuider.add("timeStamp",  strTimestamp);
        xBuider.add("signature",  strSignature);
        Headers mUserHead       = xBuider.build();

        // The body is serialized again from the same unchanged map, so it matches the signed text.
        // enqueue then returns at once and runs the call on OkHttp's dispatcher, so run() ends
        // before any data arrives.
        Request request = new Request.Builder()
                .url("http://api.sport.example:7700/App/QueryPaginationList")
                .headers(mUserHead)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures such as no connection or a timeout report what=99 and add
                // nothing to xInfo.
                Message msg = new Message();
                msg.what   = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Every HTTP status reaches this point; a body that is not JSON or has no data
                // array throws and is reported as 99 in the catch below.
                String strRes = response.body().string();

                try {
                    //转换json
                    JSONObject jsonObject = new JSONObject(strRes);
                    int length = jsonObject.length();
                    //获取数据
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each array element yields one Item_HdSs. getString throws when a key is
                    // missing, which stops the loop with the rows parsed so far left in xInfo.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Icount++;
                        JSONObject jsonData = jsonArray.getJSONObject(i);

                        Iid            = ToolFun.F_StringToInt(jsonData.getString("id").toString());
                        strSsMc        = jsonData.getString("hdmc").toString();
                        strQsRq        = jsonData.getString("hdqsrq").toString();
                        strJsRq        = jsonData.getString("hdjsrq").toString();
                        strBmQsRq      = jsonData.getString("bmqsrq").toString();
                        strBmJsRq      = jsonData.getString("bmjsrq").toString();
                        strQxBmJsRq    = jsonData.getString("qxbmjsrq").toString();
                        Ihdfl          = ToolFun.F_StringToInt(jsonData.getString("hdfl").toString());
                        Ihdzt          = ToolFun.F_StringToInt(jsonData.getString("runstate").toString());
                        strHdGm        = jsonData.getString("hdlx").toString();
                        strLxR         = jsonData.getString("lxr").toString();
                        strLxDh        = jsonData.getString("lxdh").toString();
                        strHdJj        = jsonData.getString("hdjj").toString();
                        strHdBz        = jsonData.getString("bzsm").toString();
                        Ixmsl          = ToolFun.F_StringToInt(jsonData.getString("hdxmcount").toString());
                        Iybmrs         = ToolFun.F_StringToInt(jsonData.getString("membercount").toString());
                        Isyrs          = ToolFun.F_StringToInt(jsonData.getString("leftrs").toString());
                        Igrxmsx        = ToolFun.F_StringToInt(jsonData.getString("grbmxmsx").toString());
                        if(Ihdzt == 1){
                            Icount++;
                        }
                        strCjXq        = jsonData.getString("joincampus").toString();
                        strCjYx        = jsonData.getString("joinins2").toString();
                        strCjXj        = jsonData.getString("joinsession").toString();
                        // Arguments are positional and must follow the Item_HdSs constructor's
                        // order exactly, since most neighbours share a type.
                        Item           = new Item_HdSs(Iid,  strSsMc,  strQsRq,
                                strJsRq,  strBmQsRq,  strBmJsRq,
                                strQxBmJsRq,  Ihdfl,  Ihdzt,
                                strHdGm,  strLxR,  strLxDh,
                                strHdJj,  strHdBz, Ixmsl,
                                Iybmrs,  Isyrs,  Igrxmsx,
                                strCjXq,  strCjYx,  strCjXj);
                        xInfo.add(Item);
                    }
                    // Success is signalled only after every row has been added, so the Handler's
                    // thread sees the full list.
                    Message msg = new Message();
                    msg.what = xindex;
                    mHandler.sendMessage(msg);

                } catch (Exception ex) {
                    // Errors are printed and reported as 99, while Icount and xInfo keep whatever
                    // the loop had reached.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
