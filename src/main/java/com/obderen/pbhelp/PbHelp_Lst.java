/*
 * Shows the help list and opens a chosen entry's help page. onCreate wires the back and
 * customer-service buttons, makes the status bar transparent and starts Data_PbHelp with index 1.
 * When the loader posts message 1 to hd, the handler installs an adapter over the loaded list.
 * That adapter posts message 12 with a row position for each link tap, and the same handler opens
 * a web-view screen for that item, so hd serves both the loader and the rows.
 */
package com.obderen.pbhelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Gg_WebView;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class PbHelp_Lst extends Activity {

    private Data_PbHelp D_YdLw;
    private Context Con;
    private ListView Lv;
    private Adp_PbHelp Adp;
    private TextView lblTitle;
    private String strUserName;
    private int Iuid;
    private int Ipos=0;
    private ImageView imgSel,imgFh,ImgKf;
    private ArrayList<Item_PbHelp> xInfo=new ArrayList<Item_PbHelp>();
    public MyApplication AppData;
    /**
     * Created on the main thread, so messages from the loader's callback thread and from row
     * clicks are handled on the UI thread, where views may be touched.
     */
    private Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent i = new Intent();
            switch (msg.what) {
                case 1:
                    // xInfo is replaced by the loader's list, which case 12 later indexes by the
                    // adapter's row position, so both refer to the same list.
                    xInfo = D_YdLw.getLwBaseInfo();
                    Adp = new Adp_PbHelp(xInfo, PbHelp_Lst.this,hd);
                    Lv.setAdapter(Adp);
                    Adp.notifyDataSetChanged();
                    break;
                case 12:
                    Ipos=msg.arg1;
                    Intent intent = new Intent();
                    // The page address is a fixed base with the item's help address appended; rows
                    // with an empty address never reach here because the adapter hides their link.
                    intent.putExtra("url", "http://help.example:8801/"+xInfo.get(Ipos).getstrHelpDz());
                    intent.putExtra("title", xInfo.get(Ipos).getstrTitle());
                    intent.setClass(PbHelp_Lst.this, Gg_WebView.class);
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_pb_lst);
        AppData = (MyApplication)getApplication();
        imgFh=(ImageView)findViewById(R.id.Help_Pb_Lst_ImgFh);
        ImgKf=(ImageView)findViewById(R.id.Help_Pb_Lst_ImgLxKf);
        Con=this;
        lblTitle=(TextView)findViewById(R.id.Help_Pb_Lst_txtName);
        Lv=(ListView)findViewById(R.id.Help_Pb_Lst_Lv);
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This runs after setStatusBarFullTransparent because setSystemUiVisibility replaces
            // all flags. On API 23 and up it drops the LAYOUT_STABLE flag set there and adds dark
            // status-bar icons over the transparent bar.
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImgKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S_Kf();
            }
        });
        // Index 1 makes the loader's completion message match case 1 in hd; the value from
        // getIfcace is passed as the port.
        D_YdLw = new Data_PbHelp(hd,1 ,AppData.getIfcace());
        D_YdLw.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void S_Kf(){
        IWXAPI api = WXAPIFactory.createWXAPI(Con, WXEntryActivity.WX_APP_ID);
        // The customer-service chat request is sent only if the installed app reports a support
        // level at least this value; otherwise the tap does nothing.
        if (api.getWXAppSupportAPI()>=0x2800073A) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId =  "YOUR_CORP_ID"; // 企业ID
            req.url =  "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
            api.sendReq(req);
        }
    }

    /**
     * 设置状态栏背景状态
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            // The translucent flag is cleared so it does not override the colour set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);


        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            // API 19 and 20 have no status-bar colour call, so a translucent status bar is used
            // instead; below 19 nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }
}
