/*
 * Shows the comment list for one video, identified by the "id" extra, in a pull-to-refresh list,
 * and lets the user add, open or delete comments. All loading goes through mHandler: list gestures
 * post request codes 20 and 30, fetchPage starts a loader that posts a result code back, and each
 * result case copies loader.getLyInfo() into items before the adapter is notified. The loadState
 * flag keeps one load at a time. A page of exactly 30 rows means more may follow. Results from the
 * add and reply screens update commentCount or a reply count, and the back button reports new
 * comments to the caller.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.bbq.Item_BbQ_Ly;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Bbq_Video_Ly_Lst extends Activity {


    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter sees changes
     * after notifyDataSetChanged.
     */
    private ArrayList<Item_BbQ_Ly> items=new ArrayList<Item_BbQ_Ly>();
    private ArrayList<Item_BbQ_Ly>  newItems= new ArrayList<Item_BbQ_Ly>();
    private Adp_Bbq_Ly adapter;

    private  Context context;

    private  int page ;
    private boolean noData=false;
    /**
     * 0 when idle, 1 while a load is running; request cases 20 and 30 refuse to start another load
     * unless it is 0.
     */
    private  int loadState;
    /**
     * 1 after a load-more request, 0 after a pull refresh; case 100 reads it to undo the page
     * increment.
     */
    private  int loadFlag;
    /**
     * Always the most recently started loader, so the result cases read rows from the latest
     * request.
     */
    private Data_GetLy_Vedio loader;
    private  int lyTotal;

    public MyApplication AppData;
    private RefreshListView listView ;
    private ImageView btnFh;
    private TextView btnAdd;
    private TextView txtTitle;

    private int videoId=0;

    private  boolean first=true;
    private Item_BbQ_Ly nItem;

    private  int PlType=0;


    private  String pid;
    private  String psl;

    /**
     * On API 21 and above the layout is drawn under a transparent status bar; on API 19 and 20
     * only the translucent flag is available, and older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_pl_lst);
        AppData = (MyApplication) getApplication();
        context=this;

        setStatusBarFullTransparent();
        // Replaces the visibility flags set above with layout-fullscreen plus a light status bar,
        // so the status bar text is drawn dark on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ); //设置状态栏中字体为暗色
        }


        btnFh=findViewById(R.id.Fx_PlLst_ImgFh);

        btnAdd=findViewById(R.id.Fx_PlLst_PlAdd);

        txtTitle=findViewById(R.id.Fx_PlLst_txtTitle);

        // Defaults to 0 when the caller passes no id, and that 0 is sent to both the loader and
        // the add screen.
        videoId=this.getIntent().getIntExtra("id",0);

        txtTitle.setText("用户评论");


        listView = (RefreshListView) this.findViewById(R.id.Fx_Pl_LstView);
        page=1;

        btnFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                // The comment count is returned under result code 1011 only if at least one
                // comment was added here. Otherwise the result stays whatever onActivityResult
                // set, if anything.
                if(commentCount>0){
                    intent.putExtra("lysl", commentCount);
                    setResult(1011, intent);
                }

                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("id",videoId);
                intent.setClass(Bbq_Video_Ly_Lst.this,Bbq_Video_Ly_Add.class);
                Bbq_Video_Ly_Lst.this.startActivityForResult(intent,1);
            }
        });

        // Both gestures only post a message, so the busy and end-of-data checks all run in
        // handleMessage.
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadingMore() {

                Message msg = new Message();
                msg.what = 20;

                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownPullRefresh() {
                Message msg = new Message();
                msg.what =30 ;

                mHandler.sendMessage(msg);
            }

        });
        page=1;
        loadState=1;

        // Code 1 tells the loader to post message 1, which creates the adapter; cases 25 and 26
        // rely on that adapter already existing.
        fetchPage(1);


    }


    /**
     * 页面消息
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {

                case 100:
                    // Undoes the increment from case 20 so a retry requests the same page again,
                    // for example page 3 failing leaves page at 2.
                    if (loadFlag == 1 && page > 1) {
                        page = page - 1;
                    }
                    Toast.makeText(Bbq_Video_Ly_Lst.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState=0;
                    break;


                case 25:

                    // An empty result leaves the current rows on screen; lyTotal is then left
                    // unchanged, so the end-of-data check below uses the previous count.
                    if(loader.getLyInfo().size()>0){

                        lyTotal=loader.getLyInfo().size();
                        newItems = loader.getLyInfo();

                        items.clear();
                        items.addAll(newItems);
                        adapter.notifyDataSetChanged();
                    }

                    // A full page of 30 rows means more may exist. For example, 30 rows keeps
                    // load-more enabled, while 12 rows sets noData.
                    if(lyTotal==30){

                        noData=false;
                    }else {

                        noData=true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState=0;
                    break;


                case 99:
                    Toast.makeText(Bbq_Video_Ly_Lst.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    items.clear();
                    newItems.clear();
                    newItems = loader.getLyInfo();
                    lyTotal=loader.getLyInfo().size();

                    if(lyTotal==30){
                        noData=false;
                    }else{
                        noData=true;
                    }

                    items.addAll(newItems);
                    // Built once per initial load with the user id from the first stored MyInfo
                    // entry. The handler is passed in, and cases 45 and 46 treat msg.arg1 as a
                    // position in items.
                    adapter = new Adp_Bbq_Ly((int) AppData.getP_MyInfo().get(0).getIUserId(),items,Bbq_Video_Ly_Lst.this,mHandler);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    first=false;
                    loadState=0;
                    listView.hideFooterView();
                    listView.hideHeaderView();
                    break;

                case 26:
                    if(noData){
                         Toast.makeText(Bbq_Video_Ly_Lst.this,"已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }
                    else{
                        if(loader.getLyInfo().size()>0) {

                            lyTotal = loader.getLyInfo().size();

                            // Rows of the new page are appended to newItems, and items is then
                            // replaced with the combined list, so the screen shows every page
                            // loaded so far.
                            for (int i = 0; i < lyTotal; i++) {

                                newItems.add(loader.getLyInfo().get(i));
                            }
                            items.clear();
                            items.addAll(newItems);
                            adapter.notifyDataSetChanged();



                        }

                        if(lyTotal==30){

                            noData=false;
                        }else {

                            noData=true;
                        }
                    }

                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState=0;

                    break;

                case 30:
                    /**
                     * 下拉加载
                     */
                    if(loadState==0){
                        // Pull-down restarts at page 1, and code 25 replaces the whole list
                        // instead of appending to it.
                        page=1;
                        loadState=1;
                        first=true;
                        fetchPage(25);
                        loadFlag=0;
                    }
                    else{

                        Toast.makeText(Bbq_Video_Ly_Lst.this,"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 20:

                    /**
                     * 上拉加载
                     */
                    if(loadState==0){

                        if(noData){

                            Toast.makeText(Bbq_Video_Ly_Lst.this,"没有数据可以加载!", Toast.LENGTH_LONG).show();

                            // The header and footer are hidden here because no request will post a
                            // result to hide them.
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            loadState=0;
                        }
                        else{

                            loadFlag=1;
                            // page is raised before fetchPage because the loader reads the field
                            // when it is constructed.
                            page=page+1;
                            fetchPage(26);


                        }

                    }
                    else{
                        Toast.makeText(Bbq_Video_Ly_Lst.this,"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();

                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }

                    break;

                case 45:

                    selectedPos=msg.arg1;
                    intent=new Intent();
                    // Passing the item as an extra requires Item_BbQ_Ly to be Serializable or
                    // Parcelable. The reply screen's result 105 is later applied to the row at
                    // selectedPos.
                    intent.putExtra("item",items.get(selectedPos));
                    intent.setClass(Bbq_Video_Ly_Lst.this,Bbq_Video_LyHf_Lst.class);
                    Bbq_Video_Ly_Lst.this.startActivityForResult(intent,0);

                    break;

                case 46:

                    // Stored in a field because the dialog callback runs later and needs the
                    // position.
                    selectedPos=msg.arg1;
                    deleteDialog = new AlertDialog.Builder(Bbq_Video_Ly_Lst.this.context)
                            .setTitle("询问")
                            .setMessage("您确认要删除此条留言吗？")
                            .setPositiveButton("取消",null)
                            .setNegativeButton("现在提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    SecretUtil mdl=new SecretUtil();
                                    // The condition names both the comment id and rows whose plid
                                    // equals it, and it is passed through SecretUtil.encrypt
                                    // before being handed to Data_GgDel.
                                    new Data_GgDel(mdl.encrypt(String.format("and id=%s or plid=%s",items.get(selectedPos).getIid(),items.get(selectedPos).getIid())),"225a4c54e05c8e00ed3794cbd35239e6e2e7eb44f9a88ab44adb68c80e76205b",mHandler,0,0,AppData.getstrQm(),0).start();
                                    // The row is removed locally right away without waiting for a
                                    // server reply. The removed object is then also taken out of
                                    // newItems, so a later load-more does not bring it back.
                                    newItems.remove(items.remove(selectedPos));
                                    adapter.notifyDataSetChanged();


                                }
                            })
                            .create();
                    deleteDialog.show();
                    break;

            }
            super.handleMessage(msg);

        }

    };

    private AlertDialog deleteDialog;
    /**
     * 分页获取
     *
     */
    private void fetchPage(int what){
        // The what argument is the message code the loader posts back. It selects how the handler
        // merges the rows: 1 for the initial build, 25 for refresh and 26 for append.
        loader= new Data_GetLy_Vedio(videoId,page,mHandler,what,AppData.getstrQm());
        loader.start();
    }

    /**
     * Index into items for the row last opened or marked for deletion. It is set by cases 45 and
     * 46 and read by the delete callback and by result 105.
     */
    private int selectedPos=0;//选中的位置索引





    /**
     * Number of comments added in this screen's lifetime, returned to the caller by the back
     * button.
     */
    private  int commentCount=0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Result 88 comes back after a comment is added. The list is reloaded from page 1 with
        // code 1, which rebuilds the adapter, and result 105 is set in case the user leaves by
        // some other path.
        if(resultCode == 88){
            commentCount++;
            page=1;
            first=true;
            fetchPage(1);

            this.setResult(105);
        }

        //评论回复数点击返回
        else if(resultCode == 105){

            // Reads the "hfsl" extra, defaulting to 0, into the reply count of the row that was
            // opened, so the adapter can show the new number without a reload.
            items.get(selectedPos).setIhfsl(data.getIntExtra("hfsl",0));
            adapter.notifyDataSetChanged();
        }



    }





    @Override
    protected void onDestroy() {
        super.onDestroy();

    }





}
