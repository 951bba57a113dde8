/*
 * Shows the detail page of one second-hand listing passed in the Intent extra "xItem". onCreate
 * fills the labels from that object, then starts background loaders whose results come back to
 * mHandler by message code. Code 1 delivers the photo list held in D_zplst, and code 4 reports
 * whether the current user follows the listing. Codes 2 and 3 confirm a follow or unfollow started
 * from lblGz, and 99 reports a failed change. B_deal is shared between the lblGz click handler and
 * mHandler so that only one follow change runs at a time.
 */
package com.obderen.esxz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class EsXz_WpView  extends Activity{
    /**
     * Listing being shown; mHandler rewrites its follow flag Iisgz in place (1 followed, 0 not),
     * so the next lblGz tap picks insert or delete from the current state.
     */
    private Item_EsxzInfo xItem;
    private Context Con;

    private ImageView imgWpByBs;
    private ImageView imgWpZp;
    private TextView  lblWpMc;
    private TextView lblWpJg;
    private TextView lblWpXyRs;
    private TextView lblYjFs;
    private TextView lblWpCs;
    public  MyApplication AppData;
    private ImageView imgTel;
    private TextView lblWpQd;
    private TextView lblWpBz;
    private TextView lblYf;
    private TextView lblLxr;
    private TextView lblLxDh;
    private TextView lblWxY;
    private TextView lblGz;
    private ImageView imgFh;
    private Data_EsxzZp D_zplst;
    private TextView lblXgSj;
    private TextView lblPicSl;
    private AlertDialog Ad;
    private CircleImageView imgTx;
    private Data_EsxzGz D_isgz;
    /**
     * Set when a follow change starts and cleared only by codes 2, 3 and 99; code 4 leaves it
     * alone, so a failed change must still send 99 or further taps keep being refused.
     */
    private boolean B_deal=false;
    /**
     * Created during field initialisation on the thread building the activity, so handleMessage
     * runs there and may touch the views directly.
     */
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    // An empty list shows the no-picture image and a zero count, overriding the
                    // count taken from xItem in onCreate.
                    if (D_zplst.getArrClZp().size()==0){
                        imgWpZp.setImageResource(R.drawable.t_main_nopic);
                        lblPicSl.setText("图片" + "0" + "张");
                    }else{
                        // Only the first photo is shown here; the full list is opened by tapping
                        // imgWpZp.
                        F_ViewTx("http://files.example:8803/"+D_zplst.getArrClZp().get(0),imgWpZp);
                        lblPicSl.setText("图片"+String.valueOf(D_zplst.getArrClZp().size())+"张");
                    }
                    break;
                case 2://关注
                    B_deal=false;
                    xItem.setIisgz(1);
                    lblGz.setTextColor(Color.rgb(207,207,207));
                    lblGz.setText("取消关注");
                    break;
                case 3://取消关注
                    B_deal=false;
                    xItem.setIisgz(0);
                    lblGz.setTextColor(Color.rgb(255,69,0));
                    lblGz.setText("关注");
                    break;
                case 4://关注
                    // Code 4 sets the follow flag from arg1 alone: any positive value means
                    // followed, while zero or negative means not followed.
                    if (msg.arg1>0){//成功获取到数据
                        xItem.setIisgz(1);
                        lblGz.setTextColor(Color.rgb(207,207,207));
                        lblGz.setText("取消关注");
                    }else{
                        xItem.setIisgz(0);
                        lblGz.setTextColor(Color.rgb(255,69,0));
                        lblGz.setText("关注");
                    }
                    break;
                case 99:
                    B_deal=false;
                    Toast.makeText(EsXz_WpView.this, "数据处理失败,请重试！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_item_b);
        AppData=(MyApplication)this.getApplication();
        Con=this;

        // onCreate requires this extra, because every later step reads xItem without a check.
        xItem=(Item_EsxzInfo)getIntent().getSerializableExtra("xItem");
        setStatusBarFullTransparent();
        // On API 23 and above this replaces the whole visibility value set inside
        // setStatusBarFullTransparent, since setSystemUiVisibility overwrites rather than adds.
        if (Build.VERSION.SDK_INT>=23){
            getWindow().getDecorView().setSystemUiVisibility(9216);
        }

        imgFh= (ImageView) findViewById(R.id.EsXz_Lst_Search_ImgFh);
        lblGz=(TextView)findViewById(R.id.EsXz_Lst_Item_B_lblGz);


        lblWpMc=(TextView)findViewById(R.id.EsXz_Lst_Item_B_lblWpMc);
        lblWpMc.setText(xItem.getstrWpMc());

        lblWpJg= (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpJg);
        lblWpJg.setText(String.format("%.2f",xItem.getfwpJg()));

        lblWpXyRs=(TextView)findViewById(R.id.EsXz_Lst_Item_B_lblXyRs);
        lblWpXyRs.setText("有"+String.valueOf(xItem.getIxysl())+"人想要");

        imgWpByBs= (ImageView) findViewById(R.id.EsXz_Lst_Item_B_ImgByBs);
        // The free-postage badge appears only when the item can be posted and the postage is
        // exactly 0; any other trade method or nonzero postage hides it.
        if (xItem.getstrJyFs().equals("邮寄")||xItem.getstrJyFs().equals("自取或邮寄")){
            if (xItem.getfYfjg()==0)
            {
                imgWpByBs.setVisibility(View.VISIBLE);
            }
            else
            {
                imgWpByBs.setVisibility(View.GONE);
            }
        }
        else
        {
            imgWpByBs.setVisibility(View.GONE);
        }

        imgWpZp=(ImageView)findViewById(R.id.EsXz_Lst_Item_B_imgPIc);

        lblYjFs = (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblJyXz);
        lblYjFs.setText(xItem.getstrJyFs());

        lblWpCs= (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpCs);
        // Each check is independent, but the ranges do not overlap, so exactly one label is set;
        // for example 0.93 fails the three checks above 0.95 and matches the 0.9 to 0.95 range,
        // giving "9成新".
        if (xItem.getfwpCs()>=1)lblWpCs.setText("全新");
        if (xItem.getfwpCs()>=0.98 && xItem.getfwpCs()<1 )lblWpCs.setText("9.8成新");
        if (xItem.getfwpCs()>=0.95 && xItem.getfwpCs()<0.98)lblWpCs.setText("9.5成新");
        if (xItem.getfwpCs()>=0.9 && xItem.getfwpCs()<0.95  )lblWpCs.setText("9成新");
        if (xItem.getfwpCs()>=0.85 && xItem.getfwpCs()<0.9)lblWpCs.setText("8.5成新");
        if (xItem.getfwpCs()>=0.8 && xItem.getfwpCs()<0.85)lblWpCs.setText("8成新");
        if (xItem.getfwpCs()>=0.7 && xItem.getfwpCs()<0.8 )lblWpCs.setText("7成新");
        if (xItem.getfwpCs()>=0.6 && xItem.getfwpCs()<0.7 )lblWpCs.setText("6成新");
        if (xItem.getfwpCs()>=0.5 && xItem.getfwpCs()<0.6 )lblWpCs.setText("5成新");
        if (xItem.getfwpCs()<0.5)lblWpCs.setText("5成新以下");

        lblYf= (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblYfJg);
        lblYf.setText("邮费 "+String.format("%.2f",xItem.getfYfjg())+" 元");

        lblWpQd = (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpQd);
        lblWpQd.setText(xItem.getstrWpFjQd());

        lblWpBz= (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblWpBz);
        if (xItem.getstrBzSm().equals(""))
        {
            lblWpBz.setText("无");
        }
        else
        {
            lblWpBz.setText(xItem.getstrBzSm());
        }

        lblLxr = (TextView) findViewById(R.id.EsXz_Lst_Item_B_txtLxR);
        lblLxr.setText(xItem.getstrLxR());

        lblLxDh = (TextView) findViewById(R.id.EsXz_Lst_Item_B_txtLxDh);
        lblLxDh.setText(xItem.getstrLxDh());

        lblWxY= (TextView) findViewById(R.id.EsXz_Lst_Itme_B_lblWxY);

        lblXgSj = (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblGxSj);
        // Keeps only the text before the first space and turns slashes into dashes, so "a/b/c
        // hh:mm" is shown as "a-b-c".
        String[] sDate=xItem.getstrGxSj().split(" ");
        lblXgSj.setText("更新于"+sDate[0].replace("/","-"));

        lblPicSl= (TextView) findViewById(R.id.EsXz_Lst_Item_B_lblPIcSl);
        lblPicSl.setText("图片"+String.valueOf(xItem.getIpicsl())+"张");

        imgTx= (CircleImageView) findViewById(R.id.EsXz_Lst_Itme_B_ImgTx);
        // An empty avatar path falls back to the default drawable instead of requesting a bare
        // server address.
        if (xItem.getstrUserTx().equals("")){
            imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
        }else{
            F_ViewTx("http://files.example:8803/"+xItem.getstrUserTx(),imgTx);
        }

        imgTel = (ImageView) findViewById(R.id.EsXz_Lst_Itme_B_ImgTel);

        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsXz_WpView.this.finish();
            }
        });

        imgTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, F_QxSq only asks for it and returns false, so the
                // user must tap again after granting.
                if (!F_QxSq()) return;

                try{
                    // ACTION_CALL places the call without a confirming dialer screen and needs
                    // CALL_PHONE; any exception thrown by startActivityForResult is turned into
                    // the permission toast.
                    Intent dialItt = new Intent("android.intent.action.CALL");
                    dialItt.setData(Uri.parse("tel:" + lblLxDh.getText().toString()));
                    startActivityForResult(dialItt, 1);
                }catch (Exception E)
                {
                    Toast.makeText(EsXz_WpView.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
                }

            }
        });

        lblWxY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iItt = new Intent();
                iItt.putExtra("id",xItem.getIesxzId());
                iItt.setClass(EsXz_WpView.this, Esxz_VpView_Wxy.class);
                startActivityForResult(iItt, 0);
            }
        });

        imgWpZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer at index 0 only when photos have loaded; before code 1 arrives
                // the list is empty and the tap does nothing.
                if (D_zplst.getArrClZp().size()>0){
                    int iPosit=0;
                    imageBrower(iPosit,D_zplst.getArrClZp(),D_zplst.getArrClZp());
                }
            }
        });

        lblGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses a second follow or unfollow while one is still pending, so duplicate
                // rows or deletes are not sent.
                if (B_deal==true){
                    Toast.makeText(EsXz_WpView.this, "数据正在处理中，请稍等......", Toast.LENGTH_LONG).show();
                    return;
                }

                if (xItem.getIisgz()==0){
                    B_deal=true;
                    String strSql="";
                    // Values match the column list "esxzid,userid,gzsj" passed next, in that
                    // order: listing id, current user id, and getdate() for the time.
                    strSql=String.valueOf(xItem.getIesxzId())+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",getdate()";
                    // Constructed with mHandler and codes 2 and 99, which handleMessage treats as
                    // a completed follow and as a failure.
                    Data_GgInsert D_ins=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"esxzid,userid,gzsj",strSql,"WdhlSport.dbo.T_EsXz_Gz",mHandler,2,99,0);
                    D_ins.start();
                }else{
                    B_deal=true;
                    // Filter selecting this user's follow row for this listing; the delete is
                    // given code 3, which handleMessage treats as a completed unfollow.
                    String strSql="userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and esxzid="+String.valueOf(xItem.getIesxzId());
                    Data_GgDel D_ins=new Data_GgDel(strSql,"WdhlSport.dbo.T_EsXz_Gz",mHandler,3,0);
                    D_ins.start();
                }
            }
        });

        // Both loaders read the first entry of AppData.getP_MyInfo(), so a logged-in user record
        // must exist before this activity opens.
        D_zplst=new Data_EsxzZp((int)AppData.getP_MyInfo().get(0).getIUserId(),this,xItem.getIesxzId(),mHandler,1);
        D_zplst.start();

         D_isgz=new Data_EsxzGz(AppData.getP_MyInfo().get(0).getIUserId(),xItem.getIesxzId(),mHandler,4);
         D_isgz.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled: it shows xItem's count plus one without storing it, so
        // repeated results keep showing the same number.
        switch(requestCode){
            case 3:
                lblWpXyRs.setText("有"+String.valueOf(xItem.getIxysl()+1)+"人想要");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads an image asynchronously into the given view, showing a loading drawable until it
     * arrives and a failure drawable on error. It caches in memory and on disk, and decodes to
     * RGB_565, which uses two bytes per pixel and drops alpha.
     */
    private void  F_ViewTx(String strSpj,ImageView imgTx)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(strSpj, imgTx, options);
    }

    /**
     * 动态权限申请
     * 安卓6.0以上开启
     */
    private boolean F_QxSq(){
        // Runtime permissions exist only from API 23 (M); on older versions the install-time grant
        // is assumed and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
            if (checkSelfPermission(mPermissionList[0])!= PackageManager.PERMISSION_GRANTED)
            {
                // The request result is not awaited here; the caller gets false and the system
                // dialog appears on top.
                requestPermissions(mPermissionList,101);
                return false;
            }
            else
                return true;
        }
        return true;
    }

    /**
     * Starts ImagePagerActivity with the same position under both "ipos" and "image_index", and
     * with one list passed as both "image_urls" and "urldz" by the imgWpZp listener.
     */
    protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urlsDz) {
        Intent intent = new Intent(Con, ImagePagerActivity.class);
        intent.putExtra("ipos",position);
        intent.putExtra("iopt",0);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urlsDz);
        intent.putExtra("ilx",0);
        startActivityForResult(intent,0);
    }


    protected void setStatusBarFullTransparent() {
        // On API 21 and above the window lays out under the status bar and paints it transparent.
        // On API 19 and 20, which cannot set a bar colour, the translucent-status flag is used
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            // 清除之前的标识
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

}
