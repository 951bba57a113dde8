/*
 * Runs a background thread that fetches one page of up to 30 entry rows, ordered by tpnum
 * descending, from a table function keyed by an activity id and a user id. It decodes each row's
 * text and builds Item_JsTp objects from the rows. The constructor fixes the page number, an
 * optional userxybj search term, a tpnumself filter flag and an optional csrid. run() turns these
 * into one of five where clauses, encrypts all parameters, and signs them as an MD5 of the sorted
 * timestamp-plus-JSON characters. It then posts the request with OkHttp; the callback fills xInfo
 * and tells the Handler Index on success or 99 on network failure. getLc() holds the rows once the
 * success message arrives.
 */
package com.obderen.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.net.URLDecoder;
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

//竞赛活动点赞获取
public class Data_JsHdTpLst extends Thread {

    /**
     * Per-row scratch fields, overwritten on each pass of the parse loop, so afterwards they hold
     * the last row only.
     */
    private String   strCsrName;
    private String   strCsrBj;
    private String   strCsrYx;
    private String   strTpNr;
    private String   strCsrTx;
    private int      ICsrId;
    private int      ITpSl;
    private int      IMyTpSl;
    private int      IPicSl;
    private String   strZpDz;
    private String   strZpDzs;
    private String   strCsrSex;
    private String   strBmSj;
    private String   strShSj;
    private String   strShSm;

    /**
     * Holds the row's id column, passed as the first Item_JsTp argument.
     */
    private int      Iid;

    private Context  Con;
    private int      Izt;
    private int      IcsPm;
    /**
     * Replaced by the constructor's Handler, which receives the completion message.
     */
    public Handler mHandler = new Handler();
    private int      Iport=0;
    private int      IJsHdId,IuserId,Ipage;//竞赛项目ID
    private  String      strYxBj="";//搜索的有效标记
    private int IFl;//0 不筛选  其他 仅查询 tpnumself>0 的记录
    private int IsearchCsrId;//搜索的参赛人ID


    private Item_JsTp xItem;
    /**
     * Created once per instance and appended to on every run, never cleared here, so fetching
     * another page with the same instance adds to the earlier rows.
     */
    private ArrayList<Item_JsTp> xInfo = new ArrayList<Item_JsTp>();

    /**
     * Becomes message.what on success; keep it distinct from 99, the failure code.
     */
    private int xIndex;

    /**
     * Returns the live list filled on the OkHttp callback thread, not a copy.
     */
    public ArrayList<Item_JsTp> getLc() {

        return xInfo;
    }

    /**
     * The first argument is stored as IJsHdId and is the first argument of the table function; Pag
     * is sent unchanged as PageIndex.
     */
    public Data_JsHdTpLst( int companyid,int Userid,int Pag,String yxbj,int fl,int searchcsrid,Handler handler, int Index,int port) {
        this.mHandler = handler;
        this.xIndex = Index;
        this.IJsHdId = companyid;
        this.Iport = port;
        this.IuserId=Userid;
        this.Ipage=Pag;
        this.strYxBj=yxbj;
        this.IFl=fl;
        this.IsearchCsrId=searchcsrid;
    }

    @Override
    public void run() {
        super.run();

        //设置连接的地址
        String url = "http://api.example:7700/App/QueryPaginationList";

        //获取当前日期
        Date date = new Date();
        long timestamp = date.getTime();
        SecretUtil jiami =new SecretUtil();

        String timeStamp10 = String.valueOf(timestamp).substring(0,10);
        String uuid=  jiami.encrypt("YOUR_CLIENT_UUID");
        String col=  jiami.encrypt("jspxid,id,jspxnru,tpnum,tpnumself,zpnum,firstzpdz,zpdz,csrid,userxm,userxb," +
                "usertx,userxybj,bmsj,shsj,shsm,zt" );
        // 搜索词中的单引号转义，避免破坏查询条件
        String yxbjSql = strYxBj.replace("'", "''");
        // Exactly one branch below assigns the encrypted clause; nonzero IsearchCsrId takes
        // priority over IFl and strYxBj.
        String strwhere="";
        // With no csrid, all clauses keep zt=1; IFl adds tpnumself>0 and a non-empty term adds a
        // like match, e.g. IFl 1 and term A'b give "and zt=1 and tpnumself>0 and userxybj like
        // '%A''b%'".
        if (IsearchCsrId==0) {
            if (IFl==0)
            {  if (strYxBj.equals(""))
                  {  strwhere=  jiami.encrypt("and zt=1");}
               else {strwhere=  jiami.encrypt("and zt=1 and userxybj like '%"+yxbjSql+"%'");}
            }
            else
            {
                if (strYxBj.equals(""))
                   { strwhere=  jiami.encrypt("and zt=1 and tpnumself>0");}
                else {strwhere=  jiami.encrypt("and zt=1 and tpnumself>0 and userxybj like '%"+yxbjSql+"%'");}
            }
        }
        else
        {
            // A csrid search uses only "and csrid=N", so the zt=1, tpnumself and search-term
            // conditions are all dropped; e.g. 42 gives "and csrid=42".
            strwhere=jiami.encrypt("and csrid="+String.valueOf(IsearchCsrId));
        }
        String orderby=  jiami.encrypt("tpnum desc");
        // The page number is encrypted like every other value; the page size stays fixed at 30.
        String pageindex=  jiami.encrypt(String.valueOf(Ipage));
        String pagesize=  jiami.encrypt("30");
        // The table-function call puts the activity id first and the user id second, e.g. 5 and 12
        // give "...IFN_JsPx_Bm(5,12)".
        String tablename="WdhlSport.dbo.IFN_JsPx_Bm("+String.valueOf(IJsHdId)+","+String.valueOf(IuserId)+")";
        tablename=  jiami.encrypt(tablename);
        Map<String,Object> paramMap00=new HashMap<String,Object>();
        paramMap00.put("uuid", uuid);
        paramMap00.put("cols", col);
        paramMap00.put("tablename", tablename);
        paramMap00.put("strwhere", strwhere);
        paramMap00.put("OrderBy", orderby);
        paramMap00.put("PageIndex", pageindex);
        paramMap00.put("PageSize", pagesize);

        // The signature is built over the seconds timestamp and the JSON of the encrypted
        // parameters.
        String sign = timeStamp10+JSON.toJSONString(paramMap00).toString();
        sign = sign.toString();
        char[] signCha00 = sign.toCharArray();
        // 按照字符顺序进行排序
        Arrays.sort(signCha00);
        String str00 = String.valueOf(signCha00);
        sign = DigestUtils.md5Hex(str00);

        //header 参数
        Map<String,Object> paramMap01=new HashMap<String,Object>();
        paramMap01.put("appId", "YOUR_APP_ID");
        paramMap01.put("timeStamp", timeStamp10);
        paramMap01.put("signature", sign);
        String header = JSON.toJSONString(paramMap01).toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder00 = new Headers.Builder();
        // These headers must carry the same timestamp and digest computed above, since the body is
        // the same map serialised again.
        builder00.add("appId","YOUR_APP_ID");//自己的签名key
        builder00.add("timeStamp", timeStamp10);
        builder00.add("signature", sign);

        Request request = new Request.Builder()
                .url(url)
                .headers(builder00.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(paramMap00).toString()))//传入json格式参数
                .build();

        Call call = client.newCall(request);
        // Returns immediately; parsing and the Handler message happen later on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what=99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 将该方法的返回值转成字符串类型
                String result = response.body().string();
                try {
                    // 生成json对象
                    JSONObject obj = new JSONObject(result);

                    // 根据key获取value，因为获取的是一个list<map<string,object>>所以使用jsonarr获取
                    int len=obj.length();
                    // An empty "data" array yields no items but still reaches the success message.
                    JSONArray arr = obj.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject oj = arr.getJSONObject(i);

                        Iid= ToolFun.F_StringToInt(oj.getString("id").toString());

                        strTpNr=oj.getString("jspxnru").toString();
                        // Empty text is kept as is and skips decoding.
                        if (!strTpNr.equals("")) {

                            // URL-decodes the text as UTF-8, turning %XX sequences into characters
                            // and '+' into spaces.
                            strTpNr=URLDecoder.decode(strTpNr,"utf-8");
                            // Then literal escape pairs are unescaped: a doubled backslash becomes
                            // one, backslash-r becomes a carriage return, backslash before ” drops
                            // the backslash, and backslash-n becomes a newline.
                            strTpNr=strTpNr.replace("\\\\","\\");
                            strTpNr=strTpNr.replace("\\r","\r");
                            strTpNr=strTpNr.replace("\\”","”");
                            strTpNr=strTpNr.replace("\\n","\n");
                        }
                        ITpSl=ToolFun.F_StringToInt(oj.getString("tpnum").toString());
                        // This is the tpnumself column that the IFl filter tests.
                        IMyTpSl=ToolFun.F_StringToInt(oj.getString("tpnumself").toString());
                        IPicSl=ToolFun.F_StringToInt(oj.getString("zpnum").toString());
                        // Both the first-photo column and the full zpdz column are kept, as
                        // separate Item_JsTp arguments.
                        strZpDz=oj.getString("firstzpdz").toString();
                        strZpDzs=oj.getString("zpdz").toString();
                        ICsrId=ToolFun.F_StringToInt(oj.getString("csrid").toString());

                        strCsrName=oj.getString("userxm").toString();
                        strCsrBj=oj.getString("userxybj").toString();
                        // Always empty here; the row's userxybj value goes to strCsrBj instead.
                        strCsrYx="";
                        strCsrTx=oj.getString("usertx").toString();
                        strCsrSex=oj.getString("userxb").toString();
                        strBmSj=oj.getString("bmsj").toString();
                        // Slashes become dashes, so a value such as "a/b/c" reaches the item as
                        // "a-b-c"; shsj below is treated the same way.
                        strBmSj=strBmSj.replace("/","-");
                        strShSj=oj.getString("shsj").toString();
                        strShSj=strShSj.replace("/","-");
                        strShSm=oj.getString("shsm").toString();
                        // zt is parsed per row even though every non-csrid filter already requires
                        // zt=1.
                        Izt=ToolFun.F_StringToInt(oj.getString("zt").toString());

                        xItem=new Item_JsTp( Iid, strTpNr,  ITpSl,  IMyTpSl, IPicSl, strZpDz, ICsrId,
                                 strCsrName,  strCsrBj,  strCsrYx,  strCsrTx,  IcsPm,
                                 strCsrSex,  strBmSj,  strShSj,  strShSm,  Izt, strZpDzs);
                        xInfo.add(xItem);
                    }
                    // Posted only after all rows are appended, so a receiver reading getLc() sees
                    // the full page.
                    Message message = new Message();
                    message.what=xIndex;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }
}
