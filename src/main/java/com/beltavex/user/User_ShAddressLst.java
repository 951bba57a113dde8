/*
 * Shows and manages the user's shipping addresses. onCreate starts a Data_GetUserShAddress load
 * that reports back through AddshHandler with what=1; that replaces arrGzr, hands the list to
 * MyApplication and binds a new Adp_ShAddress. A what=33 message carrying a row index opens a
 * bottom popup menu with set-default and delete actions, which send encrypted filter strings
 * through Data_GgEdit or Data_GgDel and update the local list at once. Returning from the add
 * screen with result code 10, or a what=3 message, reloads the list. iSelect links the row that
 * opened the menu to the action chosen later.
 */
package com.beltavex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_ShAddress;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class User_ShAddressLst extends Activity {
    public MyApplication AppData;
    private ImageView  Yd_Lst_Lw_ImgFh;
    private Context context;
    private TextView Yd_Lst_Lw_txtName;
    private ImageView Yd_Lst_Lw_ImgAdd;
    private ListView Yd_Lst_Lw_Lv;
    /**
     * Rows shown in the list; each what=1 load replaces this reference with the loader's list
     * rather than filling it.
     */
    private ArrayList<Item_ShAddress> arrGzr=new ArrayList<>();
    private Adp_ShAddress adp_shdz;
    private SecretUtil secretUtil=new SecretUtil();

    //更多菜单
    private String[] Gg_MoreMenu_Lst_Gv_lblTitle = new String[] { "设为默认","删除地址"};
    /**
     * Parallel to the title array: index i of titles, images and flags describes the same menu
     * cell, so all three must keep the same length.
     */
    private int[] Gg_MoreMenu_Lst_Gv_imgPic = new int[] { R.drawable.t_gg_menu_like3,R.drawable.t_gg_menu_del3 };
    private int[] Gg_MoreMenu_Lst_Gv_flag = new int[] { 0,0};
    /**
     * Set from arg1 of a what=33 message and read later by the menu actions to pick the row in
     * arrGzr; it keeps its last value between menus.
     */
    private int iSelect=0;        //选择的地址
    private View popupView;
    private PopupWindow popupWindow;
    private GridView Gg_MoreMenu_Lst_Gv;
    private TextView Gg_MoreMenu_Lst_lblQx;
    private RelativeLayout.LayoutParams LLp;
    private Adp_MoreMenu ad;
    private Data_GetUserShAddress _UserShAdress;
    private android.app.AlertDialog del_dialog= null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 triggers a reload, and requestCode is not checked, so any other
        // result leaves the shown list unchanged.
        if(resultCode==10){
            //刷新地址
            _UserShAdress=new Data_GetUserShAddress(AppData.getP_MyInfo().get(0).getIUserId(),AddshHandler,1,AppData.getstrQm());
            _UserShAdress.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_lw);
        AppData=(MyApplication) this.getApplication();
        Yd_Lst_Lw_ImgFh=(ImageView)this.findViewById(R.id.Yd_Lst_Lw_ImgFh);
        context=this;
        Yd_Lst_Lw_txtName=(TextView)this.findViewById(R.id.Yd_Lst_Lw_txtName);
        Yd_Lst_Lw_ImgAdd=(ImageView)this.findViewById(R.id.Yd_Lst_Lw_ImgAdd);
        Yd_Lst_Lw_ImgAdd.setVisibility(View.VISIBLE);
        Yd_Lst_Lw_Lv=(ListView) this.findViewById(R.id.Yd_Lst_Lw_Lv);
        Yd_Lst_Lw_txtName.setText("收货地址管理");
        setStatusBarFullTransparent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so LAYOUT_FULLSCREEN is repeated
            // here with the light status bar flag, leaving LAYOUT_STABLE out on API 23 and above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //返回
        Yd_Lst_Lw_ImgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加
        Yd_Lst_Lw_ImgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(User_ShAddressLst.this, User_ShDz_Add.class);
                // Request code 0 is not used on return; the reload depends only on the result code
                // being 10.
                startActivityForResult(intent, 0);
            }
        });

        // 初始化菜单
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        popupView = mLayoutInflater.inflate(R.layout.gg_moremenu_lst, null);
        // Full width and content height, so the menu is shown as a strip across the bottom by
        // showAtLocation in the handler.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Gg_MoreMenu_Lst_Gv = (GridView)popupView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        Gg_MoreMenu_Lst_lblQx= (TextView)popupView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        Gg_MoreMenu_Lst_lblQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Gg_MoreMenu_Lst_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popupWindow.dismiss();
                // The action is chosen by the tapped cell's title text, not its position, so these
                // strings must match the entries of Gg_MoreMenu_Lst_Gv_lblTitle exactly.
                TextView title=(TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent i = new Intent();
                if(title.getText().toString().equals("设为默认")) {
                    // The filter and column assignment are encrypted before sending; for a row
                    // with id 42 the plain filter is "and id=42" and the assignment is "zt=1".
                    String strWhere=secretUtil.encrypt("and id="+String.valueOf(arrGzr.get(iSelect).getId()));
                    String strColumn=secretUtil.encrypt("zt=1");
                    new Data_GgEdit("6ed1385ba5a383a6da65aea28698eec2201fb87a279aae109d4a40e11520d837", strWhere,strColumn, AddshHandler, User_ShAddressLst.this, 0, 0,AppData.getstrQm(),0).start();
                    // Runs right after the edit is started, without waiting for its reply: every
                    // row's Izt is cleared, then only the selected row is set to 1, so at most one
                    // row shows as default.
                    for(int x=0;x<arrGzr.size();x++)
                    {
                        arrGzr.get(x).setIzt(0);
                    }
                    arrGzr.get(iSelect).setIzt(1);
                    adp_shdz.notifyDataSetChanged();
                }
                if(title.getText().toString().equals("删除地址")) {
                    del_dialog=new android.app.AlertDialog.Builder(User_ShAddressLst.this).setTitle("询问").setMessage("是否删除所选的收货地址？").setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the same "and id=..." filter as the edit; the row is removed
                            // locally right after the request starts, so iSelect must still index
                            // the same row when confirm is pressed.
                            new Data_GgDel(secretUtil.encrypt("and id="+String.valueOf(arrGzr.get(iSelect).getId())), "6ed1385ba5a383a6da65aea28698eec2201fb87a279aae109d4a40e11520d837", AddshHandler, 0, 0,AppData.getstrQm(),0).start();
                            arrGzr.remove(iSelect);
                            adp_shdz.notifyDataSetChanged();
                        }
                    }).create();
                    del_dialog.show();
                }

            }
        });


        //获取收货地址
        _UserShAdress=new Data_GetUserShAddress(AppData.getP_MyInfo().get(0).getIUserId(),AddshHandler,1,AppData.getstrQm());
        _UserShAdress.start();
    }


      @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Receives the loader's results and the adapter's menu requests; the list, adapter and popup
     * are only changed inside this handler or UI listeners.
     */
    Handler AddshHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent i = new Intent();
            switch (msg.what) {
                //更多菜单
                case 33:
                    // arg1 is the row index in arrGzr that the menu will act on.
                    iSelect=msg.arg1;
                    Gg_MoreMenu_Lst_Gv.setNumColumns(Gg_MoreMenu_Lst_Gv_lblTitle.length);
                    LLp = (RelativeLayout.LayoutParams) Gg_MoreMenu_Lst_Gv.getLayoutParams();
                    // Size scales with getFblXs; with a factor of 1.5 and two titles the grid gets
                    // height 120 and width 240.
                    LLp.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
                    LLp.width =(int) (80 * Gg_MoreMenu_Lst_Gv_lblTitle.length * AppData.getP_MyInfo().get(0).getFblXs());
                    Gg_MoreMenu_Lst_Gv.setLayoutParams(LLp);
                    ad = new Adp_MoreMenu(User_ShAddressLst.this,Gg_MoreMenu_Lst_Gv_lblTitle, Gg_MoreMenu_Lst_Gv_imgPic,Gg_MoreMenu_Lst_Gv_flag);
                    Gg_MoreMenu_Lst_Gv.setAdapter(ad);
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                    break;
                case 215://数据查询失败
                    Toast.makeText(User_ShAddressLst.this, "数据查询失败!", Toast.LENGTH_LONG).show();
                    break;
                case 1://获取收货地址
                    arrGzr.clear();
                    // The loader's list replaces arrGzr; a new adapter is built on every load
                    // instead of reusing adp_shdz.
                    arrGzr=_UserShAdress.getArrGzr();
                    AppData.setP_ArrAddress(arrGzr);
                    adp_shdz=new Adp_ShAddress(arrGzr,User_ShAddressLst.this,AddshHandler);
                    Yd_Lst_Lw_Lv.setAdapter(adp_shdz);
                    adp_shdz.notifyDataSetChanged();
                    break;
                case 3://重新获取收货地址
                    // Restarts the same load with result code 1, so the list is rebuilt by the
                    // what=1 branch.
                    _UserShAdress=new Data_GetUserShAddress(AppData.getP_MyInfo().get(0).getIUserId(),AddshHandler,1,AppData.getstrQm());
                    _UserShAdress.start();
                    break;
            }
        }

    };

    /**
     *
     *  设置沉浸式状态栏
     *
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Together with the cleared translucent flag and transparent color, this lets content
            // draw beneath the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            // setStatusBarColor needs API 21, so on 19 and 20 only a translucent status bar is
            // set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
