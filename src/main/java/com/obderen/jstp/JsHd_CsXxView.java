/*
 * Shows the detail page of one vote entry and lets the signed-in user spend 10 coins to vote for
 * it. onCreate reads an Item_JsTp and a per-person vote cap from the launching intent. It fills
 * the labels and lays out a one-row thumbnail strip with a large preview. Tapping vote checks the
 * coin balance and the cap, then opens a confirm popup. Confirming starts a Data_GgInsert carrying
 * mHandler with codes 14 and 15, which the handler treats as success and failure; on success it
 * bumps the local counts, lowers the local balance and starts a server-side deduction. B_poc
 * blocks repeat submits while a vote is pending, and B_Tp makes leaving the page return result 100
 * once a vote has gone through.
 */
package com.obderen.jstp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.beltavex.shop.Adp_Shop_GvPic;

import java.util.ArrayList;
import java.util.List;

public class JsHd_CsXxView extends Activity {
    private ImageView imgFh;
    private TextView lblCsr;
    private TextView lblTpInfo;
    private TextView lblNr;
    private ImageView ImgPic;
    private RelativeLayout RelPic;
    private GridView Gv;
    private Adp_Shop_GvPic Adp_PjZp;
    /**
     * Image paths split from the item's comma-separated list, in thumbnail order; IindexPic and
     * the adapter positions index into this list.
     */
    private ArrayList<String> Arr = new ArrayList<String>();
    public MyApplication AppData;
    private TextView lblSelPhoto,lblTp;
    private boolean B_deal = false;
    private Context Con;
    /**
     * IindexPic is the Arr position shown in the large preview. ITpZdSl is the per-person cap,
     * replaced in onCreate by the "zdtpsl" extra, or 0 if that extra is absent. IJsPxId is written
     * into the insert's jxpxid column.
     */
    private int IindexPic = 0,ITpZdSl=10,IJsPxId=0;
    private RelativeLayout.LayoutParams linearParams;
    private TextView Pop_msg_lblfail,Pop_msg_lblsuccok;
    private ImageView Pop_msg_imgPic;
    private TextView Pop_msg_lblfailExit,Pop_msg_lblfailTitle;
    private PopupWindow PopMsgsucc,PopMsgfail;
    private TextView Pop_msg_lblinfo;
    private View view_pop_msgsucc,view_pop_msgfail,view_pop_msgBm;
    private PopupWindow PopMsgBm;
    private TextView Pop_msgBm_lblmsg, Pop_msgBm_lblbm, Pop_msgBm_lblqx;
    private ImageView Pop_msgBm_ImgPic;
    private Item_JsTp xItem;
    private Data_GgEdit D_xg;
    /**
     * B_poc is true from the moment a vote is confirmed until message 14 or 15 arrives. B_Tp turns
     * true after the first successful vote and is never reset on this page.
     */
    private boolean B_poc = false,B_Tp=false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case here can touch views and popups directly.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent Int = new Intent();
            switch (msg.what) {
                // Message 51 carries a thumbnail position in arg1, and that image is swapped into
                // the large preview.
                case 51:
                    // With no images Arr is empty and the message is ignored, so Arr.get cannot go
                    // out of range at position 0.
                    if (Arr.size() > 0)
                    {
                        IindexPic = msg.arg1;
                        // An empty entry, as from a list like "a,,b", shows the no-picture
                        // drawable instead of loading a bare base URL.
                        if (Arr.get(IindexPic).equals(""))
                        {
                            ImgPic.setImageResource(R.drawable.t_main_nopic);
                        } else {
                            F_ViewTx("http://img.example:8803/" + Arr.get(IindexPic), ImgPic);
                        }

                    }

                    break;
                case 99: //数据处理失败
                    Toast.makeText(JsHd_CsXxView.this, "数据处理失败！", Toast.LENGTH_LONG).show();

                    break;
                // Vote stored: the success popup is shown, and B_poc is cleared so a further vote
                // can be confirmed.
                case 14: //投票成功
                    Pop_msg_lblinfo.setText("您已投票完成！");
                    PopMsgsucc.showAtLocation(view_pop_msgsucc,
                            Gravity.CENTER, 0, 0);
                    B_poc = false;
                    // The local counts advance by one, so the cap check on the next tap already
                    // includes this vote.
                    xItem.setImytpsl(xItem.getIMyTpSl() + 1);
                    xItem.setITpSl(xItem.getITpSl() + 1);
                    B_Tp=true;

                    //修改位动币
                    AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl() - 10);

                        // A server-side update subtracts 10 from zhye for this user id. The
                        // handler codes passed are 0 and 0, which no case here handles.
                        D_xg = new Data_GgEdit("JYAC_HYT.dbo.user_info",
                                "userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),//条件
                                "zhye=zhye-10", //赋值
                                mHandler, Con, 0, 0);
                        D_xg.start();


                    break;
                // Only B_poc is cleared, so the counts and balance stay untouched and the user can
                // simply tap vote again.
                case 15: //投票失败
                    Pop_msg_lblfail.setText("由于网络原因 ，投票失败，请您重新投票！");
                    Pop_msg_lblfailTitle.setText("消息提示");
                    PopMsgfail.showAtLocation(view_pop_msgfail,
                            Gravity.CENTER, 0, 0);
                    B_poc = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxtp_tpxxview);
        AppData = ((MyApplication) getApplication());//获取全局变量
        B_Tp=false;
        Con = this;
        Intent intent = getIntent();
        // The page requires the xItem extra, because every later step dereferences it without a
        // null check.
        xItem = (Item_JsTp) intent.getSerializableExtra("xItem");
        ITpZdSl=intent.getIntExtra("zdtpsl",0);


        setStatusBarFullTransparent();//透明状态栏
        // setSystemUiVisibility replaces the whole flag set, so on API 23+ the LAYOUT_STABLE flag
        // set just before is dropped in favour of LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imgFh = (ImageView) findViewById(R.id.JxTp_TpXxView_ImgFh);

        ImgPic = (ImageView) findViewById(R.id.JxTp_TpXxView_ImgPic);
        RelPic = (RelativeLayout) findViewById(R.id.relativeLayout3);

        Gv = (GridView) findViewById(R.id.JxTp_TpXxView_Gv);
        lblTp = (TextView) findViewById(R.id.JxTp_TpXxView_lblTp);
        lblCsr = (TextView) findViewById(R.id.JxTp_TpXxView_lblCsr);
        lblTpInfo = (TextView) findViewById(R.id.JxTp_TpXxView_lblTpXx);
        lblNr = (TextView) findViewById(R.id.JxTp_TpXxView_lblNr);


        // For example, "a.jpg,b.jpg" gives Arr = [a.jpg, b.jpg]. String.split drops trailing empty
        // pieces, and an empty source string leaves Arr empty.
        if (!xItem.getstrZpDzs().equals("")) {
            String[] aa = xItem.getstrZpDzs().split(",");
            for (int i = 0; i < aa.length; i++) {
                Arr.add(aa[i]);
            }
        }

        lblCsr.setText(xItem.getstrCsrBj() + ":" + xItem.getstrCsrName());
        lblTpInfo.setText("总共已投" + xItem.getITpSl() + "票" + "  我已投" + xItem.getIMyTpSl() + "票");
        lblNr.setText(xItem.getstrTpNr());

        // The picture area is hidden when there are no images, so Arr.get(0) below only runs with
        // at least one entry.
        if (xItem.getstrZpDzs().equals("")) {
            RelPic.setVisibility(View.GONE);
        } else {
            RelPic.setVisibility(View.VISIBLE);
            F_ViewTx("http://img.example:8803/" + Arr.get(0), ImgPic);

            // The grid is one row with one column per image, each 80 units scaled by getFblXs. For
            // example, 3 images with a factor of 2.0 give height 160 and width 480 pixels.
            Gv.setNumColumns(Arr.size());
            linearParams = (RelativeLayout.LayoutParams) Gv.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);// 控件的高强制设成
            linearParams.width = (int) (Arr.size() * 80 * AppData.getP_MyInfo().get(0).getFblXs());// 控件的宽强制设成
            Gv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            // The adapter receives mHandler, the same handler whose case 51 switches the preview.
            Adp_PjZp = new Adp_Shop_GvPic(Arr, Con, mHandler, 0);
            Gv.setAdapter(Adp_PjZp);
            Adp_PjZp.notifyDataSetChanged();
        }

        // The back arrow follows the same rule as onBackPressed: result 100 only after a
        // successful vote.
        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(B_Tp)
                {
                    setResult(100);
                }
                finish();
            }
        });

        ImgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-screen browser at the image currently in the preview, passing the
                // same list for both URL extras.
                imageBrower(IindexPic, Arr,Arr);
            }
        });

        lblTp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance check runs first. For example, a balance of 8 is refused even when
                // the cap has not been reached.
                if(AppData.getP_MyInfo().get(0).getIwdbSl()<10)
                {
                    Pop_msg_lblfail.setText("您的剩余位动币已不足10个，每张票需要10个位动币！");
                    Pop_msg_lblfailTitle.setText("消息提示");
                    PopMsgfail.showAtLocation(view_pop_msgfail,
                            Gravity.CENTER, 0, 0);
                    B_poc = false;
                    return;
                }
                // With a cap of 10 and 10 votes already cast, the vote is refused. A cap of 0
                // refuses every vote whenever the user's count is zero or more.
                if(xItem.getIMyTpSl()>=ITpZdSl)
                {
                    Pop_msg_lblfail.setText("您可以给一个人最多投票 "+String.valueOf(ITpZdSl)+" 张！");
                    Pop_msg_lblfailTitle.setText("消息提示");
                    PopMsgfail.showAtLocation(view_pop_msgfail,
                            Gravity.CENTER, 0, 0);
                    B_poc = false;
                    return;
                }else{
                    // The confirm button label set here is the text compared before an insert is
                    // started.
                    Pop_msgBm_lblmsg.setText("您确定给："+"【"+ xItem.getstrCsrBj()+":"+xItem.getstrCsrName()+ "】投出您宝贵的一票吗？每张票10个位动币。");
                    Pop_msgBm_lblbm.setText("立刻投票");
                    PopMsgBm.showAtLocation(view_pop_msgBm,
                            Gravity.CENTER, 0, 0);
                }
            }
        });

        //投票成功
        view_pop_msgsucc = View.inflate(JsHd_CsXxView.this,
                R.layout.user_qd_ok, null);
        // All three popups fill the screen and are not focusable. They are built after the
        // listeners above are registered, which works because those listeners only run after
        // onCreate returns.
        PopMsgsucc = new PopupWindow(view_pop_msgsucc,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        PopMsgsucc.setFocusable(false);
        PopMsgsucc.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblinfo = (TextView) view_pop_msgsucc.findViewById(R.id.User_Qd_Ok_lblSm);
        Pop_msg_lblsuccok = (TextView) view_pop_msgsucc.findViewById(R.id.User_Qd_Ok_lblOk);
        Pop_msg_imgPic = (ImageView) view_pop_msgsucc.findViewById(R.id.Yd_Lst_WdLwMx_Item_imgT);
        Pop_msg_imgPic.setImageResource(R.drawable.t_jstp_tpsuccess);
        Pop_msg_lblsuccok.setText("确定");
        Pop_msg_lblsuccok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopMsgsucc.dismiss();
            }
        });
        //投票失败
        view_pop_msgfail = View.inflate(JsHd_CsXxView.this,
                R.layout.map_pop_newinfo_sethtyx_a, null);
        PopMsgfail = new PopupWindow(view_pop_msgfail,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        PopMsgfail.setFocusable(false);
        PopMsgfail.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblfail = (TextView) view_pop_msgfail.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        Pop_msg_lblfailExit = (TextView) view_pop_msgfail.findViewById(R.id.Map_Pop_NewInfo_lblQx);
        Pop_msg_lblfailExit.setText("确定");
        Pop_msg_lblfailTitle = (TextView) view_pop_msgfail.findViewById(R.id.textView1);
        Pop_msg_lblfailExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopMsgfail.dismiss();
            }
        });
        //投票确认
        view_pop_msgBm = View.inflate(JsHd_CsXxView.this,
                R.layout.shhd_pop_bm, null);
        PopMsgBm = new PopupWindow(view_pop_msgBm,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        PopMsgBm.setFocusable(false);
        PopMsgBm.setBackgroundDrawable(new BitmapDrawable());
        Pop_msgBm_lblmsg = (TextView) view_pop_msgBm.findViewById(R.id.Shhd_Pop_Bm_lblBmXm);
        Pop_msgBm_lblbm = (TextView) view_pop_msgBm.findViewById(R.id.Shhd_Pop_Bm_lblBm);
        Pop_msgBm_lblqx = (TextView) view_pop_msgBm.findViewById(R.id.Shhd_Pop_Bm_lblQx);
        Pop_msgBm_ImgPic = (ImageView) view_pop_msgBm.findViewById(R.id.Shhd_Pop_Bm_ImgPic);
        Pop_msgBm_ImgPic.setImageResource(R.drawable.t_shopv_pq_pq);
        Pop_msgBm_lblqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopMsgBm.dismiss();
            }
        });
        Pop_msgBm_lblbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a vote is pending, further confirms only show a toast, so one tap cannot
                // start two inserts.
                if (B_poc) {
                    Toast.makeText(Con, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                // Proceeds only when the button still shows the vote label that the vote tap sets.
                if (Pop_msgBm_lblbm.getText().equals("立刻投票")) {
                    B_poc = true;
                    // Builds a value list for the five columns below: item id, voter id,
                    // getdate(), the quoted IJsPxId, and the quoted "class：name" text with each
                    // single quote doubled.
                    String Note = String.valueOf(xItem.getIid()) + "," + //jspxbmid
                            String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()," + //投票人id   时间
                            "'" + String.valueOf(IJsPxId) + "'," +//jxpxid
                            "'" + String.valueOf(AppData.getP_MyInfo().get(0).getstrBjMc() + "：" + AppData.getP_MyInfo().get(0).getStrUserName()).replace("'", "''") + "'";//note

                    // Codes 14 and 15 here are the same codes the handler treats as vote success
                    // and vote failure.
                    Data_GgInsert Dgg = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),//userid
                            "jspxbmid,tprid,jlsj,jxpxid,note",//字段
                            Note, "WdhlSport.dbo.JsPx_Bm_Tp",
                            mHandler, 14, 15,
                            0);
                    Dgg.start();
                }
                // The popup closes in every branch, including while a previous vote is still
                // pending.
                PopMsgBm.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Result 100 tells the caller a vote succeeded on this page; otherwise no result is set.
        if(B_Tp)
        {
            setResult(100);
        }
        finish();
    }

    /**
     * 遍历NumberPicker
     *
     * @param viewGroup
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Scans only direct children, descending into LinearLayout children alone. As soon as a
        // nested layout yields any pickers, that list is returned and pickers already found at
        // this level are discarded.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 重新定义宽高
     *
     * @param np
     */
    private void resizeNumberPicker(NumberPicker np) {
        // Fixes each picker to 80 pixels wide with 10-pixel side margins, regardless of screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * 重新定义NumberPicker的宽高
     *
     * @param tp
     */
    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    //图片浏览
    protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urls1) {
        // The position goes in under both "ipos" and "image_index". The launch uses request code
        // 0.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt",0);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urls1);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    private void F_ViewTx(String url, ImageView Img) {
        // RGB_565 stores 2 bytes per pixel instead of 4, at the cost of alpha. Images are cached
        // in memory and on disk, and the loading and failure drawables stand in until a load
        // finishes.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)//内存缓存
                .cacheOnDisk(true)//SD卡缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(url, Img, options); //加载图片，并放到img上
    }

    protected void setStatusBarFullTransparent() {
        // On API 21+ the layout extends under a fully transparent status bar. API 19–20 can only
        // use the translucent flag, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
