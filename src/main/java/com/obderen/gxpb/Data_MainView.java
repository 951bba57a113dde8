/*
 * Fetches one user's dashboard counters from the server on a background thread and hands them to
 * the UI through a Handler. run signs a procedure call built from userId and insId, posts it
 * asynchronously with OkHttp, and returns. The callback then runs on an OkHttp thread, copies each
 * field of the response rows into this object through the static setters, and sends a Message
 * whose what is the constructor's code. Callers start the thread, wait for that message, and only
 * then read the public getters; until then every getter returns its initial 0 or "0".
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the inputs for one request and, once the reply is handled, the values from the last
 * response row; as a Thread it can be started only once.
 */
public class Data_MainView  extends Thread {
    private long userId;
    private int insId;
    private int msgWhat;
    /**
     * Replaced by the constructor's handler, but this initializer runs first, so the no-argument
     * Handler needs a Looper on the constructing thread.
     */
    public Handler mHandler = new Handler();
    private int msgWhat2 = 0;
    private int iwdmsgsl = 0 ;//未读消息数量
    private int imsgsl = 0 ;//私信数量
    private int iwdfxsl = 0 ;//未读分享数量
    private int iwdbsl = 0 ;//未读标签数量
    private int igzsl = 0 ;//关注数量
    private int ifssl = 0 ;//粉丝数量
    private int ilwsl = 0 ;//留言数量
    private int iwdlwsl = 0 ;//未读留言数量
    private int ipbmbgls = 0 ; //配速模板跑步目标距离
    private int ipbsygls = 0 ;//配速模板剩余公里数
    private int isyts = 0;//配速模板-剩余月数
    private int irxwcgls = 0;//配速模板-日需完成公里数
    private int iwczgls = 0;//配速模板-完成总公里数
    private int iydts = 0;//配速模板-月计划跑步天数
    private String strWcBfb = "0";//配速模板-跑步完成百分比
    private int ijrbs = 0;//今日步数
    private int ifwcNsl = 0;//年份完成场数
    private int ifwcNmb = 0;//年份完成目标
    private int iywqzNsl = 0;//月份完成圈数
    private int iywqzNmb = 0;//月份完成圈数目标
    private int iytxsNsl = 0;//月份跑团训练数量
    private int iytxsNmb = 0;//月份跑团训练目标
    private int itsNsl = 0;//月份同时场数
    private int itsNmb = 0;//月份同时目标
    private int ibjrs = 0;//班级人数
    private int ijqkssl = 0;//近期考试数量
    private int iggsl = 0;//公告数量
    private int idzsl = 0;//点赞数量
    private int ihysl = 0;//已审人数
    private int itdsl = 0;// 同队数量
    /**
     * Filled from unhynum; itdsl_sh comes from untdnum and ipbtjms from flag.
     */
    private int ihysl_sh = 0;
    private int itdsl_sh = 0;
    private int ipbtjms = 0;

    private int ibjid = 0;//班级ID
    private int iyxid = 0;//院系ID
    private int iqtydkhsl = 0;//其他运动数
    private int ipbkssl = 0;//跑步考试数量
    /**
     * Filled from dshmembernum; ishlssl below comes from dshmanagernum.
     */
    private int ishxssl = 0;
    private int ishlssl = 0;//人数

    /**
     * Filled from the response keys of the same names, hgsl and pcsl.
     */
    private int hgsl;
    private int pcsl;



    /**
     * Only stores the inputs; nothing is sent until start() runs run(). The completion message
     * goes to handler with getmsgwhat as its what, so a handler shared by several loaders can tell
     * their replies apart.
     */
    public Data_MainView(long UserId, int InsId, Handler handler, int getmsgwhat, String sign) {
        this.userId= UserId;
        this.insId= InsId;
        this.mHandler = handler;
        this.msgWhat = getmsgwhat;
        this.tokenSign = sign;
    }

    /**
     * Sent unchanged as the tokenSign header and never included in the signed text.
     */
    private String  tokenSign = "";



    @Override
    public void run() {
        super.run();
        long timeStamp_l = (new Date()).getTime();
        ArrayList<Item_HasMap> dtList = new ArrayList<Item_HasMap>();

        SecretUtil encryHelper = new SecretUtil();

        String appId = "YOUR_APP_ID";
        // The current time in milliseconds has 13 decimal digits; keeping the first ten gives
        // whole seconds, and that value is both signed and sent as the timeStamp header.
        String timeStamp = String.valueOf(timeStamp_l).substring(0,10);
        String password = "YOUR_PASSWORD";

        // The password goes out encrypted as the uuid body field.
        password = encryHelper.encrypt(password);

        Map<String, String> hm = new HashMap<String, String>();

        // The procedure parameters form a JSON list of name/value pairs keyed @userid and @insid.
        dtList.add(new Item_HasMap("@userid",String.valueOf(this.userId)));
        dtList.add(new Item_HasMap("@insid",String.valueOf(this.insId)));

        String procedureParam = JSON.toJSONString(dtList).toString();

        // Uses encrypt_No, a different SecretUtil method from the one applied to the password.
        procedureParam = encryHelper.encrypt_No(procedureParam);

        Map<String, String> hmDt = new HashMap<String, String>();
        hmDt.put("uuid", password);
        // The procedure name is a fixed prepared string and is sent as is.
        hmDt.put("procedurename", "c7e275cfda93413c26b312e0333cc607a24d34ae02990ffdbc4bd0e98e6d383d20bf3e06c8766fafacabea54cf5feaa3");
        hmDt.put("proparam", procedureParam);

        // The signed text is the timestamp followed by the same JSON that is later sent as the
        // body, so any change to hmDt changes the signature.
        String sHash = timeStamp + JSON.toJSONString(hmDt).toString();

        // 对字符串重新排序
        char[] ArrayASC = sHash.toCharArray();
        // Characters are sorted by char value before hashing, so "b1a" becomes "1ab"; anything
        // that checks the signature must sort the same way.
        Arrays.sort(ArrayASC);

        sHash = String.valueOf(ArrayASC);
        // Hex MD5 of the sorted text; this becomes the signature header.
        String signature = org.apache.commons.android.codec.digest.DigestUtils.md5Hex(sHash);

        Map<String, String> hmH = new HashMap<String, String>();

        hmH.put("appId", appId);
        hmH.put("timeStamp", timeStamp);
        hmH.put("signature", signature);

        String hDt = JSON.toJSONString(hmH).toString();

        OkHttpClient  okHttpClient = new OkHttpClient();  //创建OkHttpClient对象。
        Headers.Builder headers_person = new Headers.Builder();
        headers_person.add ("appId", appId);
        headers_person.add ("timeStamp", timeStamp);
        headers_person.add ("signature", signature);
        // Authentication travels only in these headers; the body carries the encrypted procedure
        // call.
        headers_person.add ("tokenSign", tokenSign);

        // The body is serialized again from the same hmDt, which yields the text that was signed.
        Request  request_personal = new Request.Builder()
                .url("http://api.example:7700/App/QueryProcedure")

                .headers(headers_person.build ())
                .post(RequestBody.create (MediaType.parse ("application/json;charset=UTF-8"),JSON.toJSONString(hmDt).toString()))
                .build();

        //new call 出来的方法，属于异步。
        Call call = okHttpClient.newCall(request_personal);
        // enqueue returns at once, so run and this thread finish before any reply arrives; the
        // callback below runs later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            // On a transport failure no field changes and no message is sent.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text; non-2xx replies also arrive here and go through
                // the same parsing.
                String resultData = response.body().string();  //拿到了第1层的数据
                try {

                    JSONObject obj = new JSONObject(resultData);   //此处的obj  表示的是第1层的数据
                    int rows = obj.length();
                    // Throws if data is missing or not an array, which jumps to the catch with no
                    // message sent.
                    JSONArray jsonArray = obj.getJSONArray("data");  //解析了第1层的数据，拿到了第二层data之下的所有内容
                    // Every row writes the same fields, so with several rows the last one wins;
                    // with an empty array all fields keep their values and the message is still
                    // sent.
                    for (int i = 0; i < jsonArray.length(); i++) {   //for循环 用来将data的值赋给 全局变量
                        JSONObject objj = jsonArray.getJSONObject(i);
                        // A missing key makes getString throw partway through a row. Fields set
                        // earlier keep their new values, later ones keep their old values, and no
                        // message is sent.
                        setIhysl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("hynum").toString()));
                        setItdsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("tdnum").toString()));
                        setIhysl_sh(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("unhynum").toString()));
                        setItdslSh(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("untdnum").toString()));
                        setIpbtjms(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("flag").toString()));
                        setIwdmsgsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("unmsgnum").toString()));//未读消息数量
                        // The private message count is forced to 0 whatever the reply holds;
                        // outside code can set it afterwards through setImsgsl.
                        setImsgsl2(Data_MainView.this,0);//私信数量
                        setIwdfxsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("unfxnum").toString()));//未读分享数量
                        setIwdbsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("wdbnum").toString()));//未读标签数量
                        setIgzsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("follownum").toString()));//关注数量
                        setIfssl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("fansnum").toString()));//粉丝数量
                        setIlwsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("lwnum").toString()));//留言数量
                        setIwdlwsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("unlwnum").toString()));//未读留言数量
                        setIpbmbgls(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("mbgls").toString()));//跑步目标公里数
                        // A target of 0 is treated as unset and replaced: mbgls "0" reads back
                        // from getIpbmbgls as 500000, while "42" stays 42.
                        if(getIpbmbgls2(Data_MainView.this ) == 0){//处理若未设置跑步目标公里数
                            setIpbmbgls(Data_MainView.this,500000);
                        }
                        setIpbsygls(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("leftgls").toString()));//剩余公里数
                        setIsyts(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("leftdays").toString()));//剩余月数
                        setIrxwcgls(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("leftdaygls").toString()));//日需完成公里数
                        setIwczgls(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("gls").toString()));//完成总公里数
                        setIydts(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("rundays").toString()));//月计划跑步天数
                        // Kept as the raw string without parsing, so its format is whatever the
                        // server sends.
                        setstrWcBfb(Data_MainView.this,objj.getString("rate").toString());//跑步完成百分比字符串
                        setIjrbs(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("daysteps").toString()));//今日步数


                        setIfwcNsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("fwcnum").toString()));
                        setIfwcNmb(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ydnfwcmb").toString()));
                        setIywqzNsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ywqznum").toString()));
                        setIywqzNmb(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ydnywqzmb").toString()));
                        setIytxsNsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ytxsnum").toString()));
                        setIytxsNmb(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ydnytxsmb").toString()));
                        setItsNsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("tsnum").toString()));
                        setItsNmb(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ydntsmb").toString()));
                        setIbjrs(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("classnum").toString()));
                        setIjqkssl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("examnum").toString()));
                        setIggsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("noticenum").toString()));
                        setIdzsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("dznum").toString()));
                        setIbjid(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ins3id").toString()));
                        setIyxid(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("ins2id").toString()));

                        setIqtydkhsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("othersportnum").toString()));
                        setIpbkssl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("examrunnum").toString()));
                        setIshxssl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("dshmembernum").toString()));
                        setIshlssl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("dshmanagernum").toString()));

                        setHgsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("hgsl").toString()));
                        setPcsl(Data_MainView.this,ToolFun.F_StringToInt(objj.getString("pcsl").toString()));

                    }

                    // Sent only after every row is copied, so the handler can read all getters as
                    // soon as it sees this what; mHandler delivers it on its own Looper thread.
                    Message msg = new Message();
                    msg.what =  getMsgWhat(Data_MainView.this);
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    // Parse errors are only printed and the handler is not notified.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * These static package-level accessors take the instance explicitly; the callback passes
     * Data_MainView.this.
     */
    static int getMsgWhat(Data_MainView data_MainView){return data_MainView.msgWhat;}

    static void setIwdmsgsl(Data_MainView data_MainView, int Iwdmsgsl){data_MainView.iwdmsgsl = Iwdmsgsl;}
    /**
     * This is the form the callback uses; the public setImsgsl below makes the same write for
     * outside callers.
     */
    static void setImsgsl2(Data_MainView data_MainView, int Imsgsl){data_MainView.imsgsl = Imsgsl;}
    public void setImsgsl(int Imsgsl){this.imsgsl = Imsgsl;}
    static void setIwdfxsl(Data_MainView data_MainView, int Iwdfxsl){data_MainView.iwdfxsl = Iwdfxsl;}
    static void setIwdbsl(Data_MainView data_MainView, int Iwdbsl){data_MainView.iwdbsl = Iwdbsl;}
    static void setIgzsl(Data_MainView data_MainView, int Igzsl){data_MainView.igzsl = Igzsl;}
    static void setIfssl(Data_MainView data_MainView, int Ifssl){data_MainView.ifssl = Ifssl;}
    static void setIlwsl(Data_MainView data_MainView, int Ilwsl){data_MainView.ilwsl = Ilwsl;}
    static void setIwdlwsl(Data_MainView data_MainView, int Iwdlwsl){data_MainView.iwdlwsl = Iwdlwsl;}
    /**
     * Read right after setIpbmbgls to apply the zero default.
     */
    static int getIpbmbgls2(Data_MainView data_MainView){return data_MainView.ipbmbgls;}
    static void setIpbmbgls(Data_MainView data_MainView,int Ipbmbgls){data_MainView.ipbmbgls = Ipbmbgls;}
    static void setIpbsygls(Data_MainView data_MainView,int Ipbsygls){data_MainView.ipbsygls = Ipbsygls;}
    static void setIsyts(Data_MainView data_MainView,int Ipbsyts){data_MainView.isyts = Ipbsyts;}
    static void setIrxwcgls(Data_MainView data_MainView,int Irxwcgls){data_MainView.irxwcgls = Irxwcgls;}
    static void setIwczgls(Data_MainView data_MainView,int Iwczgls){data_MainView.iwczgls = Iwczgls;}
    static void setIydts(Data_MainView data_MainView,int Iydts){data_MainView.iydts = Iydts;}
    static void setstrWcBfb(Data_MainView data_MainView,String strWcBfb){data_MainView.strWcBfb = strWcBfb;}
    static void setIjrbs(Data_MainView data_MainView,int Ijrbs){data_MainView.ijrbs = Ijrbs;}

    static void setIfwcNsl(Data_MainView data_MainView,int Ijrbs){data_MainView.ifwcNsl = Ijrbs;}

    static void setIfwcNmb(Data_MainView data_MainView,int Ijrbs){data_MainView.ifwcNmb = Ijrbs;}

    static void setIywqzNsl(Data_MainView data_MainView,int Ijrbs){data_MainView.iywqzNsl = Ijrbs;}

    static void setIywqzNmb(Data_MainView data_MainView,int Ijrbs){data_MainView.iywqzNmb = Ijrbs;}

    static void setIytxsNsl(Data_MainView data_MainView,int Ijrbs){data_MainView.iytxsNsl = Ijrbs;}

    static void setIytxsNmb(Data_MainView data_MainView,int Ijrbs){data_MainView.iytxsNmb = Ijrbs;}

    static void setItsNsl(Data_MainView data_MainView,int Ijrbs){data_MainView.itsNsl = Ijrbs;}

    static void setItsNmb(Data_MainView data_MainView,int Ijrbs){data_MainView.itsNmb = Ijrbs;}

    static void setIbjrs(Data_MainView data_MainView,int Ijrbs){data_MainView.ibjrs = Ijrbs;}

    static void setIjqkssl(Data_MainView data_MainView,int Ijrbs){data_MainView.ijqkssl = Ijrbs;}

    static void setIggsl(Data_MainView data_MainView,int Ijrbs){data_MainView.iggsl = Ijrbs;}

    static void setIdzsl(Data_MainView data_MainView,int Ijrbs){data_MainView.idzsl = Ijrbs;}

    static void setIhysl(Data_MainView data_MainView,int Ijrbs){data_MainView.ihysl = Ijrbs;}

    static void setItdsl(Data_MainView data_MainView,int Ijrbs){data_MainView.itdsl = Ijrbs;}

    static void setIhysl_sh(Data_MainView data_MainView,int Ijrbs){data_MainView.ihysl_sh = Ijrbs;}

    static void setItdslSh(Data_MainView data_MainView,int Ijrbs){data_MainView.itdsl_sh = Ijrbs;}

    static void setIpbtjms(Data_MainView data_MainView,int Ijrbs){data_MainView.ipbtjms = Ijrbs;}
    /**
     * Returns the flag value of the last response row.
     */
    public int getIpbtjms(){return ipbtjms;}

    static void setIbjid(Data_MainView data_MainView,int Ijrbs){data_MainView.ibjid = Ijrbs;}

    static void setIyxid(Data_MainView data_MainView,int Ijrbs){data_MainView.iyxid = Ijrbs;}


    static void setIqtydkhsl(Data_MainView data_MainView,int Ijrbs){data_MainView.iqtydkhsl = Ijrbs;}

    static void setIpbkssl(Data_MainView data_MainView,int Ijrbs){data_MainView.ipbkssl = Ijrbs;}

    static void setIshxssl(Data_MainView data_MainView,int Ijrbs){data_MainView.ishxssl = Ijrbs;}

    static void setIshlssl(Data_MainView data_MainView,int Ijrbs){data_MainView.ishlssl = Ijrbs;}


    /**
     * Values are complete only after the msgWhat message arrives. Before that they are 0, and
     * while a reply is being copied they may be partly updated.
     */
    public int getIwdmsgsl() {return iwdmsgsl;}

    public int getImsgsl() {return imsgsl;}

    public int getIwdfxsl() {return iwdfxsl;}

    public int getIwdbsl() {return iwdbsl;}

    public int getIgzsl() {return igzsl;}

    public int getIfssl() {return ifssl;}

    public int getIlwsl() {return ilwsl;}

    public int getIwdlwsl() {return iwdlwsl;}

    /**
     * Once a row has been handled this is never 0, because of the 500000 default.
     */
    public int getIpbmbgls() {return ipbmbgls;}

    public int getIpbsygls() {return ipbsygls;}

    public int getIsyts() {return isyts;}

    public int getIrxwcgls() {return irxwcgls;}

    public int getIwczgls() {return iwczgls;}

    public int getIydts() {return iydts;}

    /**
     * Starts as "0" and otherwise holds the server's rate string unchanged.
     */
    public String getstrWcBfb() {return strWcBfb;}

    public int getIjrbs() {return ijrbs;}

    public int getIfwcNsl() {return ifwcNsl;}

    public int getIfwcNmb() {return ifwcNmb;}

    public int getIjqkssl() {return ijqkssl;}

    public int getIggsl() {return iggsl;}

    public int getIdzsl() {return idzsl;}

    public int getItsNmb() {

        return itsNmb;
    }

    public int getItsNsl() {
        return itsNsl;
    }

    public int getIywqzNmb() {
        return iywqzNmb;
    }

    public int getIywqzNsl() {
        return iywqzNsl;
    }

    public int getIytxsNmb() {
        return iytxsNmb;
    }

    public int getIytxsNsl() {
        return iytxsNsl;
    }

    /**
     * Count from hynum; getIhysl_sh returns unhynum, and the two tdnum getters follow the same
     * pattern.
     */
    public int getIhysl() {
        return ihysl;
    }

    public int getItdsl() {
        return itdsl;
    }

    public int getIhysl_sh() {
        return ihysl_sh;
    }

    public int getItdsl_sh() {
        return itdsl_sh;
    }

    /**
     * From ins3id; getIyxid returns ins2id.
     */
    public int getIbjid() {  return ibjid;   }

    public int getIbjrs() {  return ibjrs;  }

    public int getIyxid() {  return iyxid;  }

    public int getIqtydkhsl() {
        return iqtydkhsl;
    }

    public int getIpbkssl() {
        return ipbkssl;
    }

    public int getIshxssl() {
        return ishxssl;
    }

    public int getIshlssl() {
        return ishlssl;
    }



    /**
     * Filled from hgsl and pcsl in the same way as the other counters.
     */
    static void setHgsl(Data_MainView data_MainView,int i){data_MainView.hgsl = i;}
    static void setPcsl(Data_MainView data_MainView,int i){data_MainView.pcsl = i;}
}
