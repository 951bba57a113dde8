/*
 * Lets the signed-in user buy a chosen quantity of coins (10, 20, 30, 50 or 100), shows the price,
 * gift and total, and pays through Alipay or WeChat Pay. onCreate wires the views and starts
 * Data_AryWdb, whose reply on mHandler (case 1) fills in the unit price, gift ratio and
 * description. Option clicks set selectedCount, and refreshAmountViews recomputes the labels from
 * it. Alipay runs payV2 on a worker thread and posts its result map as message 4; for WeChat,
 * onResume treats the AppData flag equal to "Ok" as a finished payment. Both success paths run the
 * same four background tasks (credit the balance, insert the purchase row, log the payment, log
 * any gift), then open My_Wdb_Cz_Jg and finish. Values pass between these steps only through
 * fields and label texts, so the labels must hold numeric text before a payment completes.
 */
package com.beltavex.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.user.Data_AryWdb;
import com.alipay.sdk.app.PayTask;
import com.belvotia.pub.MyApplication;
import com.belvotia.wxapi.OrederSendInfo;
import com.belvotia.wxapi.PrepayIdInfo;
import com.belvotia.wxapi.WxPayBean;
import com.jyac.zfb.OrderInfoUtil2_0;
import com.jyac.zfb.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.NetWorkFactory;
import com.obderen.gxpb.wxapi.WXpayUtils;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Wdb_Cz extends Activity {
    private ImageView backButton;
    public MyApplication AppData;
    /**
     * Quantity the user picked; 0 means nothing is picked and makes the pay button refuse. The
     * initial 10 is overwritten with 0 near the end of onCreate.
     */
    private int selectedCount=10;
    private TextView unitPriceLabel,rechargeAmountLabel,giftCountLabel,rechargeDescLabel,
            totalAmountLabel,remainingCountLabel;
    private TextView option10Label,option20Label,option30Label,option50Label,option100Label;
    private Button okButton;
    //子线程返回数据开始
    private Data_GgEdit updateTask;   //更新会员的任务
    /**
     * Kept as a field because refreshAmountViews and startWxPay read the unit price from it
     * through getDdj() long after the task has run.
     */
    private Data_AryWdb wdbTask;
    //子线程返回数据结束
    //调用支付宝 start
    private String resultMsg="";
    /**
     * Filled from the Alipay reply, or from local time when a WeChat order is placed. It is stored
     * in the purchase row and passed to the result screen as czsj.
     */
    private String timestamp="";  //充值时间
    private String tradeNo ="";
    private String sellerId ="";
    /**
     * Merchant order number; it comes from the Alipay reply, or is generated in startWxPay as user
     * id + "wdkp" + yyyyMMddHHmmss, and is written into the purchase row.
     */
    private String outTradeNo ="";
    private PrepayIdInfo prepayIdInfo;
    /**
     * Despite its name it holds the payment summary for both channels and is saved as a text
     * column of the purchase row.
     */
    private String wxResult="";
    private String payRemark="";
    //调用支付宝 end
    //电子币 start
    private int ratio;    //赠送比例
    //电子币 end
    private TextView totalPriceView, giftCountView;
    private ImageView alipayIcon,wechatIcon;
    /**
     * Also written into the payment log row, so its 0/1 meaning is stored with the record.
     */
    private int payType=0;    //0 支付宝 1 微信
    /**
     * Encrypts the where and set clauses, and most insert value lists, before they are handed to
     * the data tasks.
     */
    private SecretUtil secretUtil = new SecretUtil();
    private IWXAPI wxApi;
    private WXAPIFactory wxApiFactory;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zf_user_wdbcz);
        backButton = findViewById(R.id.Zf_User_WdbCz_ImgFh);
        // Must run before the light-status-bar call below. That call replaces the whole visibility
        // flag set, so on API 23+ the result is LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN, without
        // LAYOUT_STABLE.
        setStatusBarFullTransparent();
        // 状态栏浅色模式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
        }
        unitPriceLabel=findViewById(R.id.Zf_User_WdbCz_lblDj);
        rechargeAmountLabel=findViewById(R.id.Zf_User_WdbCz_lblCzJe);
        giftCountLabel=findViewById(R.id.Zf_User_WdbCz_lblZsSl);
        rechargeDescLabel=findViewById(R.id.Zf_User_WdbCz_lblCzSm);
        totalAmountLabel=findViewById(R.id.Zf_User_WdbCz_lblZje);
        remainingCountLabel=findViewById(R.id.Zf_User_WdbCz_lblSySl);
        okButton=findViewById(R.id.Zf_User_WdbCz_btnOk);
        alipayIcon=findViewById(R.id.my_vip_xf_pop_ImgZfb2);
        wechatIcon=findViewById(R.id.my_vip_xf_pop_ImgWx2);
        totalPriceView=findViewById(R.id.textView24);
        giftCountView=findViewById(R.id.textView25);
        option10Label = findViewById(R.id.Zf_User_WdbCz_lbl_10);
        option20Label = findViewById(R.id.Zf_User_WdbCz_lbl_20);
        option30Label = findViewById(R.id.Zf_User_WdbCz_lbl_30);
        option50Label = findViewById(R.id.Zf_User_WdbCz_lbl_50);
        option100Label = findViewById(R.id.Zf_User_WdbCz_lbl_100);
        // Every later read of the user's profile uses get(0), so the profile list must hold at
        // least one entry while this screen is open.
        AppData=((MyApplication) getApplication());
        //取剩余位动币
        remainingCountLabel.setText("剩余:"+String.valueOf(AppData.getP_MyInfo().get(0).P_I_wdbSl)+"个");
        //取剩余位动币结束
        //取电币单价
        wdbTask =new Data_AryWdb(mHandler,1, AppData.getstrQm());
        // Starts the price lookup in the background; its result is read in handler case 1, which
        // matches the 1 passed above. Until then the price and gift labels keep their layout text.
        wdbTask.start();
        //取电币单价结束
        alipayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel1);
                wechatIcon.setImageResource(R.drawable.t_gg_sel0);
                payType=0;
            }
        });
        // Tapping this text acts exactly like tapping the Alipay icon.
        totalPriceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel1);
                wechatIcon.setImageResource(R.drawable.t_gg_sel0);
                payType=0;
            }
        });
        wechatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel0);
                wechatIcon.setImageResource(R.drawable.t_gg_sel1);
                payType=1;
            }
        });
        // Tapping this text acts exactly like tapping the WeChat icon.
        giftCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageResource(R.drawable.t_gg_sel0);
                wechatIcon.setImageResource(R.drawable.t_gg_sel1);
                payType=1;
            }
        });
        // Option 10 is given the same unselected drawable that resetMenu uses, and selectedCount
        // becomes 0, so the screen opens with no quantity chosen.
        resetMenu();
        option10Label.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        selectedCount=0;
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new OnClickListener() { //支付
            @Override
            public void onClick(View v) {
                // Guards against paying 0 when no option has been picked since the screen opened.
                if(selectedCount==0){
                    Toast.makeText(My_Wdb_Cz.this,"请先选择购买位动币的数量后，在进行支付!",Toast.LENGTH_LONG).show();
                    return;
                }
                if(payType==0){ //支付宝充值
                    startAliPay();
                }else{ //微信充值
                    startWxPay();
                }
            }
        });
        // Each option follows the same steps: clear every highlight, mark this one green, store
        // the quantity, then recompute the amount, gift and total labels.
        option10Label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMenu();
                option10Label.setBackgroundResource(R.drawable.textview_yj_menu_green);
                selectedCount=10;
                refreshAmountViews();
            }
        });
        option20Label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMenu();
                option20Label.setBackgroundResource(R.drawable.textview_yj_menu_green);
                selectedCount=20;
                refreshAmountViews();
            }
        });
        option30Label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMenu();
                option30Label.setBackgroundResource(R.drawable.textview_yj_menu_green);
                selectedCount=30;
                refreshAmountViews();
            }
        });
        option50Label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMenu();
                option50Label.setBackgroundResource(R.drawable.textview_yj_menu_green);
                selectedCount=50;
                refreshAmountViews();
            }
        });
        option100Label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMenu();
                option100Label.setBackgroundResource(R.drawable.textview_yj_menu_green);
                selectedCount=100;
                refreshAmountViews();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before any work, so that a later resume of this screen does not
        // credit the same payment twice.
        if(AppData.getStrWxZfDdh().equals("Ok")){
            AppData.setStrWxZfDdh(""); //清空标记
            String strSql="";
            // Total coins credited = bought + gift; for example 50 bought with a gift label of "2"
            // credits 52. The gift label must hold an integer, or Integer.valueOf throws.
            int zs=selectedCount+Integer.valueOf(giftCountLabel.getText().toString());
            //第一步:修改会员表。增加会员的电币数量
            updateTask=new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                    secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                    secretUtil.encrypt("zhye=zhye+"+String.valueOf(zs)),My_Wdb_Cz.this.mHandler,My_Wdb_Cz.this,0,0, AppData.getstrQm(),0);
            // Step 1 adds zs to the zhye column through an encrypted where clause and an encrypted
            // set expression.
            updateTask.start();
            //第二步:向动币表添加数据
            strSql="";
            // The value list order is: user id, quantity, unit price, amount, 0, 1, order number,
            // user id, timestamp, gift, description, fixed name, payment summary, 1, server time.
            // It has to line up with the columns the insert task expects.
            strSql=
                    String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                            String.valueOf(selectedCount)+","+unitPriceLabel.getText().toString()+","+rechargeAmountLabel.getText().toString()+","
                            +"0"+","+
                            "1"+","+
                            "'"+outTradeNo+"'"+","+
                            String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                            "'"+timestamp+"'"+","+
                            giftCountLabel.getText().toString()+","+
                            "'"+rechargeDescLabel.getText().toString()+"'"+","+
                            "'位动时代'"+","+
                            "'"+wxResult+"',"+
                            "1"+","+
                            "getdate()"
            ;
            // This insert alone passes 6 and 105 to the task, unlike the two log inserts, which
            // pass 0 and 0.
            Data_GgInsert task=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                    "1cc9807dd0dee39e4edb8b2bfc49e703ad569bd3c42cbfc69f0ed2faafbc541ef13668b13c3de6b7c479e3c5a53e09ff6a49819c4ebcd21f3bd4e16a562a5828af29cd711bb45f5e08b18421e83eab6b",
                    secretUtil.encrypt(strSql),"6ed4075d22da5587e1b9769740d5b75305436a64a41ff94ef1d1377bdc9563d4", My_Wdb_Cz.this.mHandler, 6, 105,0, AppData.getstrQm());
            task.start();
            //第三步:插入资金变动记录
            strSql="";
            // Payment-log values; the twelfth value is "2" here on the WeChat path and "1" on the
            // Alipay path, which is the only difference between the two paths' step 3.
            strSql=String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                    "0"+","+
                    String.valueOf(selectedCount)+","+
                    "'用户充值位动币:"+String.valueOf(selectedCount)+"币'"+","+
                    "0"+","+
                    "7"+","+
                    "getdate()"+","+
                    String.valueOf(payType)+","+ //0支付宝充值 1 微信充值
                    "Strout_trade_no"+","+
                    "Strout_trade_no"+","+
                    "strNote"+","+
                    "2"+","+
                    String.valueOf(AppData.getP_MyInfo().get(0).getIdlsid())
            ;
            Data_GgInsert log1=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                    "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f",
                    secretUtil.encrypt(strSql),"6ed83a6eb1510505bd95d37f1c42b06d3b1e7602b7decf77051477a50bb0e837", My_Wdb_Cz.this.mHandler, 0, 0,0, AppData.getstrQm());
            log1.start();

            //第四步:赠送的数量大于0时，插入赠送记录
            if(Integer.valueOf(giftCountLabel.getText().toString()) >0){
                // Runs only when the gift label parses to more than 0, so a purchase with no gift
                // writes three records instead of four.
                strSql="";
                strSql=
                        String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                                "0"+","+
                                String.valueOf(selectedCount)+","+
                                "'用户充值位动币:"+String.valueOf(selectedCount)+"币,系统赠送:"+giftCountLabel.getText().toString()+"币'"+","+
                                "0"+","+
                                "5"+","+
                                "getdate()"
                ;
                Data_GgInsert log2=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                        "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f",
                        strSql,"6ed83a6eb1510505bd95d37f1c42b06d3b1e7602b7decf77051477a50bb0e837", My_Wdb_Cz.this.mHandler, 0, 0,0, AppData.getstrQm());
                log2.start();

            }
            //跳转页面
            Intent intent=new Intent();
            //向对象传值开始
            intent.putExtra("sysl",AppData.getP_MyInfo().get(0).getIwdbSl()+selectedCount+Integer.valueOf(giftCountLabel.getText().toString()));
            //支付完成后，要把剩余位动币的数量写进去
            intent.putExtra("gmsl",selectedCount);
            // The result screen gets the new balance as sysl (old balance + bought + gift), along
            // with the bought and gift counts.
            intent.putExtra("zssl",Integer.valueOf(giftCountLabel.getText().toString()));
            // The amount label holds text made by String.valueOf(double), for example "15.0", so
            // it parses back without loss.
            intent.putExtra("zj",Double.parseDouble(rechargeAmountLabel.getText().toString()));
            intent.putExtra("czsj",timestamp);
            // The result screen is opened right after the tasks start, without waiting for them to
            // finish.
            intent.setClass(My_Wdb_Cz.this, My_Wdb_Cz_Jg.class);
            startActivity(intent);
            //向对象传值结束
            finish();
        }
    }

    /**
     * Created in a field initializer of the activity, so it is bound to the main thread's looper.
     * Every worker result ends up here, and it is the only place UI labels change after a
     * background step.
     */
    public Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: //调用支付宝
                    // msg.obj is the Map returned by PayTask.payV2 and posted from startAliPay's
                    // worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为非“9000”则代表支付失败
                    if (!resultStatus.equals("9000")) {
                        // Any status other than "9000" ends here with a toast and no record
                        // writing, including cancellation by the user.
                        Toast.makeText(My_Wdb_Cz.this,"您手机未安装支付宝或者网络因素，您购买位动币失败,请重试!",Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        //取支付宝返回中的数据
                        String data = "";
                        // Drops the first two characters, then keeps the text from the first "{"
                        // to the first "}". This yields the first flat JSON object; an object
                        // containing a nested one would be cut at the inner closing brace.
                        data = resultInfo.substring(2);
                        int a = data.indexOf("{");
                        int b = data.indexOf("}");
                        data = data.substring(a, b + 1);
                        JSONObject json1 = new JSONObject(data);
                        // Every getString here throws JSONException when a key is missing; the
                        // catch only prints it, so the fields filled before the missing key keep
                        // their new values and the rest keep their old ones.
                        resultMsg=json1.getString("msg").toString();  //提示的信息
                        timestamp=json1.getString("timestamp").toString();  //充值时间
                        tradeNo=json1.getString("trade_no").toString();  //支付宝交易号
                        sellerId=json1.getString("seller_id").toString();   //商家号
                        outTradeNo=json1.getString("out_trade_no").toString();
                        // The five reply fields are joined with commas into one summary string
                        // that is stored with the purchase.
                        wxResult=resultMsg+","+timestamp+","+tradeNo+","+sellerId+","+outTradeNo;
                    } catch (JSONException e) {
                        //解析出错
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String strSql="";
                        // Same four steps and the same result screen as onResume, driven by the
                        // same labels and fields, so changes to one path usually need the same
                        // change in the other.
                        int zs=selectedCount+Integer.valueOf(giftCountLabel.getText().toString());
                        //第一步:修改会员表。增加会员的电币数量
                        updateTask=new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                                secretUtil.encrypt("zhye=zhye+"+String.valueOf(zs)),My_Wdb_Cz.this.mHandler,My_Wdb_Cz.this,0,0, AppData.getstrQm(),0);
                        updateTask.start();
                        //第二步:向动币表添加数据
                        strSql="";
                        strSql=
                                String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                                        String.valueOf(selectedCount)+","+unitPriceLabel.getText().toString()+","+rechargeAmountLabel.getText().toString()+","
                                        +"0"+","+
                                        "1"+","+
                                        "'"+outTradeNo+"'"+","+
                                        String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                                        "'"+timestamp+"'"+","+
                                        giftCountLabel.getText().toString()+","+
                                        "'"+rechargeDescLabel.getText().toString()+"'"+","+
                                        "'位动时代'"+","+
                                        "'"+wxResult+"',"+
                                        "1"+","+
                                        "getdate()"
                        ;
                        Data_GgInsert task=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "1cc9807dd0dee39e4edb8b2bfc49e703ad569bd3c42cbfc69f0ed2faafbc541ef13668b13c3de6b7c479e3c5a53e09ff6a49819c4ebcd21f3bd4e16a562a5828af29cd711bb45f5e08b18421e83eab6b",
                                secretUtil.encrypt(strSql),"6ed4075d22da5587e1b9769740d5b75305436a64a41ff94ef1d1377bdc9563d4", My_Wdb_Cz.this.mHandler, 6, 105,0, AppData.getstrQm());
                        task.start();
                        //第三步:插入资金变动记录
                        strSql="";
                        // Identical to the WeChat log row except that the twelfth value is "1".
                        strSql=String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                                "0"+","+
                                String.valueOf(selectedCount)+","+
                                "'用户充值位动币:"+String.valueOf(selectedCount)+"币'"+","+
                                "0"+","+
                                "7"+","+
                                "getdate()"+","+
                                String.valueOf(payType)+","+
                                "Strout_trade_no"+","+
                                "Strout_trade_no"+","+
                                "strNote"+","+
                                "1"+","+
                                String.valueOf(AppData.getP_MyInfo().get(0).getIdlsid())
                        ;
                        Data_GgInsert log1=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f",
                                secretUtil.encrypt(strSql),"6ed83a6eb1510505bd95d37f1c42b06d3b1e7602b7decf77051477a50bb0e837", My_Wdb_Cz.this.mHandler, 0, 0,0, AppData.getstrQm());
                        log1.start();
                        //第四步:赠送的数量大于0时，插入赠送记录
                        if(Integer.valueOf(giftCountLabel.getText().toString())>0){
                            strSql="";
                            strSql=
                                    String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                                            "0"+","+
                                            String.valueOf(selectedCount)+","+
                                            "'用户充值位动币:"+String.valueOf(selectedCount)+"币,系统赠送:"+giftCountLabel.getText().toString()+"币'"+","+
                                            "0"+","+
                                            "5"+","+
                                            "getdate()"
                            ;
                            Data_GgInsert log2=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
                                    "612ca48aa87a4da16cd54278e66704e11ec4e2559b30961219ecfa1d70b43ae4850427592f4ed2b455ea2274cb1f8d5f",
                                    strSql,"6ed83a6eb1510505bd95d37f1c42b06d3b1e7602b7decf77051477a50bb0e837", My_Wdb_Cz.this.mHandler, 0, 0,0, AppData.getstrQm());
                            log2.start();

                        }
                        // The extras carry the same five values as the WeChat path in onResume.
                        Intent intent=new Intent();
                        //向对象传值开始
                        intent.putExtra("sysl",AppData.getP_MyInfo().get(0).getIwdbSl()+selectedCount+Integer.valueOf(giftCountLabel.getText().toString()));
                        //支付完成后，要把剩余位动币的数量写进去
                        intent.putExtra("gmsl",selectedCount);
                        intent.putExtra("zssl",Integer.valueOf(giftCountLabel.getText().toString()));
                        intent.putExtra("zj",Double.parseDouble(rechargeAmountLabel.getText().toString()));
                        intent.putExtra("czsj",timestamp);
                        intent.setClass(My_Wdb_Cz.this, My_Wdb_Cz_Jg.class);
                        startActivity(intent);
                        //向对象传值结束
                        finish();
                    } else {
                        Toast.makeText(My_Wdb_Cz.this,"支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Shows a network-failure toast only; no field or label changes.
                case 100: //网络连接失败
                    Toast.makeText(My_Wdb_Cz.this,"数据读取失败,请查看网络是否正常!",Toast.LENGTH_LONG).show();
                    break;
                case 1:   //位动币单价读取完成
                    // Stores the gift divisor first, because refreshAmountViews divides by it on
                    // the next option click.
                    ratio=wdbTask.getIzssl();
                    unitPriceLabel.setText(String.valueOf(wdbTask.getDdj()));
                    // selectedCount is normally still 0 here, so the amount shows 0.0 until an
                    // option is clicked.
                    rechargeAmountLabel.setText(String.valueOf(selectedCount*wdbTask.getDdj()));
                    // Gift and total are reset to zero as well, so no stale figures show before a
                    // quantity is picked.
                    giftCountLabel.setText("0");
                    rechargeDescLabel.setText(wdbTask.getStrZsSm());
                    totalAmountLabel.setText("0元");

                    break;
            }
            // Passes every message on to the base handler after the switch, including codes none
            // of the cases handle.
            super.handleMessage(msg);
        }
    };
    /**
     * Resets all five options to the unselected drawable; callers then highlight the one they
     * chose.
     */
    private void resetMenu(){
        option10Label.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        option20Label.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        option30Label.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        option50Label.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
        option100Label.setBackgroundResource(R.drawable.textview_yj_menu_yjjr);
    }
    /**
     * Amount = quantity × unit price as a double string, and gift = quantity / ratio with integer
     * division. For example, 30 coins at 0.5 with a ratio of 10 gives "15.0", a gift of 3 and the
     * total text "支付总金额:15.0元".
     */
    private void refreshAmountViews(){
        rechargeAmountLabel.setText(String.valueOf(selectedCount*wdbTask.getDdj()));  //充值金额
        double value=Math.floor(selectedCount/ratio);
        String string=String.valueOf((int)value);
        giftCountLabel.setText(string);
        String strZj="支付总金额:"+rechargeAmountLabel.getText().toString()+"元";
        totalAmountLabel.setText(strZj);
    }
    /**
     * 调用微信支付接口
     */
    private WxPayBean wxPayBean=new WxPayBean();
    /**
     * Places a WeChat unified order for the current quantity. On success it records the time and a
     * summary and launches payment; the credit itself happens later in onResume.
     */
    private void startWxPay() {
        //统一下单
        Date d=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(d);
        // The order number is the user id, then "wdkp", then the local time to the second. Two
        // orders by the same user within one second would therefore get the same number.
        outTradeNo=String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+"wdkp"+str;
        // The app id and merchant id for the order are read from this new WxPayBean.
        WxPayBean wxPayBean=new WxPayBean();
        // The fee goes in as an integer number of cents: 20 coins at 0.5 gives 20×0.5×100 =
        // 1000.0, which is sent as "1000".
        NetWorkFactory.UnfiedOrder(new OrederSendInfo(wxPayBean.getstrAppId(), wxPayBean.getpartnerid(), WXpayUtils.genNonceStr(), "位动币购买", outTradeNo,
                        String.valueOf((int)(selectedCount*wdbTask.getDdj()*100.0)), "127.0.0.1", "www.notify.example",
                        "APP")
                , new NetWorkFactory.Listerner() {
                    @Override
                    public void Success(String Xml) {
                        /*将返回的XML处理成对象*/
                        try {
                            // All types are denied first, then only null, primitives, PrepayIdInfo
                            // and String are allowed, so the reply can only be turned into a
                            // PrepayIdInfo.
                            XStream xStream = new XStream();
                            xStream.addPermission(NoTypePermission.NONE);//设置安全权限
                            xStream.addPermission(NullPermission.NULL);
                            xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                            xStream.allowTypes(new Class[]{PrepayIdInfo.class, String.class});
                            // Reads the XML mapping annotations on PrepayIdInfo, so the element
                            // names in the reply map onto its fields.
                            xStream.processAnnotations(PrepayIdInfo.class);//解析类PrepayIdInfo
                            prepayIdInfo = (PrepayIdInfo) xStream.fromXML(Xml);//把xml转换成对象
                            // A missing prepay_id means the order was rejected, and only a toast
                            // is shown; no timestamp or summary is recorded.
                            if(prepayIdInfo.getPrepay_id()!=null) //统一下单成功
                            {
                                Date d=new Date();
                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String str = sdf.format(d);
                                // The WeChat path has no server timestamp at this point, so the
                                // local time when the order is placed is stored and later passed
                                // as czsj.
                                timestamp=str;
                                wxResult="微信支付:"+prepayIdInfo.getNonce_str()+" "+prepayIdInfo.getMch_id()+" "+prepayIdInfo.getReturn_msg();
                                // Hands the prepay id to WXpayUtils to open WeChat; when this
                                // screen resumes afterwards, onResume checks the flag in AppData.
                                WXpayUtils.Pay(prepayIdInfo.getPrepay_id());
                            }else{
                                Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any parsing or cast failure ends with the same toast as a rejected
                            // order.
                            Toast.makeText(MyApplication.getContext(), "支付失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void Faiulre(String str) {}
                }
        );
    }
    /**
     * 调用支付宝接口
     */
    private void startAliPay(){
        // Without an Alipay app id or key no order can be signed, so the dialog closes the screen
        // when dismissed.
        if (TextUtils.isEmpty(AppData.getP_strZfb_AppId()) || TextUtils.isEmpty(AppData.getP_strZfb_RsA())) {
            new AlertDialog.Builder(My_Wdb_Cz.this).setTitle("警告").setMessage("支付宝支付出现问题!请联系客服人员!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish(); //结束
                        }
                    }).show();
            return;
        }
        // The empty-key case returned above, so rsa2 is always true here and the RSA2 signing
        // branch of OrderInfoUtil2_0 is used.
        boolean rsa2 = (AppData.getP_strZfb_RsA().length() > 0);
        // The order amount is the amount label's text exactly as shown, for example "15.0", and
        // the description label becomes the order body.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AppData.getP_strZfb_AppId(), rsa2,rechargeAmountLabel.getText().toString(),"位动币充值",rechargeDescLabel.getText().toString());
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, AppData.getP_strZfb_RsA(), rsa2);
        // The signed order string is the encoded parameters followed by "&" and the signature.
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(My_Wdb_Cz.this);
                // payV2 blocks until the Alipay flow ends, so this runs on its own thread and the
                // result map reaches the UI only through message 4.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // No reference to the thread is kept; if the activity finishes first, the message still
        // arrives at mHandler.
        payThread.start();
    }
    /**
     * On API 21+ it clears the translucent flag, lets the layout draw under the bar and sets the
     * bar colour to transparent; on API 19–20 it can only make the bar translucent.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
