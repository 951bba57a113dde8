/*
 * Shows one message and its replies. onCreate fills the header from the item extra and loads page
 * 1; every network result, list gesture and delete request then arrives as a numbered Message in
 * mHandler, which copies rows into items and refreshes the adapter. Pull-down posts 30, which
 * restarts at page 1 with code 25; reaching the list end posts 20, which advances pageIndex and
 * loads with code 26; failures arrive as 99 or 100. pageIndex, loadStatus and loadMoreStatus are
 * shared by these cases, so each result branch resets them or later gestures are refused. Adding
 * or deleting a reply adjusts the item's reply count, which the back button returns to the caller.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.graphics.Color;

import com.belvotia.bbq.Item_BbQ_Ly;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Bbq_LyHf_Lst extends Activity
{
    public MyApplication AppData=null;
    private RefreshListView listView;
    private Adp_Bbq_HfLy adapter;
    private ImageView backButton,avatarImage;
    private TextView replyText,titleText,userNameText,replyCountText,dateText,contentText;
    private Item_BbQ_Ly item;
    private int itemId=0;
    private Data_GetLyHf dataTask;
    /**
     * canLoadMore is set false when a page returns exactly 30 rows and true otherwise; while it is
     * true, cases 20 and 26 only toast and never append rows.
     */
    private boolean canLoadMore,firstLoad=true;
    private int totalCount;
    private int replyIndex=0;
    private int selectedIndex=0;
    /**
     * pageIndex starts at 1 and is sent with every request; loadStatus is 1 only while a pull-down
     * refresh runs, and loadMoreStatus is 1 while a next-page request is pending.
     */
    private int pageIndex,loadStatus,loadMoreStatus;
    /**
     * items is the list the adapter displays; newItems holds the rows accumulated so far and is
     * copied into items after each load.
     */
    private ArrayList<Item_BbQ_Ly> items = new ArrayList<>();
    private ArrayList<Item_BbQ_Ly> newItems = new ArrayList<>();
    private int counter = 0;
    private String extraText;
    private AlertDialog dialog;
    private Context context;
    private String token;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so every
     * case runs on the UI thread and may touch views directly.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            Intent intent = new Intent();
            switch (msg.what)
            {
                case 1:
                    {
                        // Clearing newItems here empties the list left by the previous task before
                        // newItems is pointed at the fresh task's list.
                        items.clear();
                        newItems.clear();
                        newItems = dataTask.getLyInfo();
                        totalCount = dataTask.getLyInfo().size();
                        // A full page of 30 rows sets canLoadMore false, which lets the next
                        // load-more gesture fetch page 2.
                        if (totalCount == 30)
                        {
                            canLoadMore = false;
                        }
                        else
                        {
                            canLoadMore=true;
                        }
                        items.addAll(newItems);
                        // The adapter is rebuilt on each initial load with the first user's id
                        // cast to int, so AppData.getP_MyInfo() must hold at least one entry; it
                        // also receives mHandler, which is where the delete requests handled as
                        // case 46 come from.
                        adapter = new Adp_Bbq_HfLy((int) AppData.getP_MyInfo().get(0).getIUserId(),items,Bbq_LyHf_Lst.this,mHandler);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                        firstLoad=false;
                        listView.hideFooterView();
                        listView.hideHeaderView();
                    }
                    break;
                // Load-more request from the list; it is ignored with a toast while a refresh is
                // running, because loadStatus is 1 until case 25, 26 or 99 resets it.
                case 20:
                    if (loadStatus==0)
                    {
                        if (canLoadMore)
                        {
                            Toast.makeText(Bbq_LyHf_Lst.this,"\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!",Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            loadStatus=0;
                        }
                        else
                        {
                            // The page is advanced before the request; if it fails, case 99 uses
                            // loadMoreStatus to step pageIndex back, e.g. 2 becomes 3 and then
                            // returns to 2.
                            loadMoreStatus=1;
                            pageIndex++;
                            loadData(26);
                        }
                    }
                    else
                    {
                        Toast.makeText(Bbq_LyHf_Lst.this,"\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...",Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                // Refresh result: an empty response keeps the current rows and totalCount, so
                // canLoadMore is recomputed from the previous count.
                case 25:
                    if (dataTask.getLyInfo().size()>0)
                    {
                        totalCount=dataTask.getLyInfo().size();
                        newItems=dataTask.getLyInfo();
                        items.clear();
                        items.addAll(newItems);
                        adapter.notifyDataSetChanged();
                    }
                    if (totalCount==30)
                    {
                        canLoadMore = false;
                    }
                    else
                    {
                        canLoadMore=true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadStatus = 0;
                    break;
                // Next-page result. Rows are appended to newItems and everything is copied into
                // items, so pages accumulate: 30 rows on page 1 plus 12 on page 2 gives 42 shown,
                // totalCount 12, and canLoadMore true.
                case 26:
                    if (canLoadMore)
                    {
                        Toast.makeText(Bbq_LyHf_Lst.this,"\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        if (dataTask.getLyInfo().size()>0)
                        {
                            totalCount=dataTask.getLyInfo().size();
                            for (int i = 0; i < totalCount; i++)
                            {
                                newItems.add(dataTask.getLyInfo().get(i));
                            }
                            items.clear();
                            items.addAll(newItems);
                            adapter.notifyDataSetChanged();
                        }
                        if (totalCount==30)
                        {
                            canLoadMore = false;
                        }
                        else
                        {
                            canLoadMore=true;
                        }
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadStatus = 0;
                    loadMoreStatus=0;
                    break;
                // Pull-down refresh sets loadStatus before loading, so a second pull or a
                // load-more gesture is refused until the result arrives.
                case 30:
                    if (loadStatus==0)
                    {
                     pageIndex=1;
                     loadStatus=1;
                     firstLoad=true;
                     loadData(25);
                     loadMoreStatus=0;
                    }
                    else
                    {
                        Toast.makeText(Bbq_LyHf_Lst.this,"\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...",Toast.LENGTH_LONG).show();
                    }
                    break;
                // arg1 carries the adapter position to delete; it is kept in selectedIndex because
                // the click listener runs later.
                case 46:
                    selectedIndex=msg.arg1;
                    dialog = new AlertDialog.Builder(context)
                            .setTitle("\u8be2\u95ee")
                            .setMessage("\u60a8\u786e\u8ba4\u8981\u5220\u9664\u6b64\u6761\u7559\u8a00\u5417\uff1f")
                            .setPositiveButton("\u53d6\u6d88", null)
                            .setNegativeButton("\u73b0\u5728\u63d0\u4ea4", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    SecretUtil secret = new SecretUtil();
                                    // The delete request is sent with the encrypted id condition
                                    // and mHandler, and it runs without waiting: the row is
                                    // removed locally straight away, whatever the server answers.
                                    new Data_GgDel(secret.encrypt("and id="+String.valueOf(items.get(selectedIndex).getIid())),"82290ccd09f5f19d30cb7e29ea5799680b873b27dd18d93a6c4f6666969e06cd",(mHandler),0,0,AppData.getstrQm(),0).start();
                                    // items.remove returns the removed object, which is then
                                    // removed from newItems too, so the next load-more copy does
                                    // not bring the deleted row back.
                                    newItems.remove(items.remove(selectedIndex));
                                    adapter.notifyDataSetChanged();
                                    // The count is only decremented while positive, so it never
                                    // goes below zero.
                                    if (item.getIhfsl()>0)
                                    {
                                        item.setIhfsl(item.getIhfsl() - 1);
                                        replyCountText.setText("\u5171" + String.valueOf(item.getIhfsl()) + "\u6761\u56de\u590d");
                                    }

                                }
                            }).create();
                    dialog.show();
                    break;
                // Failure: a next-page request that failed rolls back its pageIndex increment, but
                // never below page 1, and loadStatus is cleared so the list accepts gestures
                // again.
                case 99:
                    if (loadMoreStatus == 1 && pageIndex > 1) {
                        pageIndex--;
                        loadMoreStatus=0;
                    }
                    Toast.makeText(Bbq_LyHf_Lst.this, "\u53ef\u80fd\u7531\u4e8e\u7f51\u7edc\u95ee\u9898,\u4fe1\u606f\u67e5\u8be2\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadStatus = 0;
                    break;
                // A second failure code that only toasts and leaves the loading flags and header
                // or footer views as they are.
                case 100:
                    Toast.makeText(Bbq_LyHf_Lst.this, "\u53ef\u80fd\u7531\u4e8e\u7f51\u7edc\u95ee\u9898,\u4fe1\u606f\u67e5\u8be2\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * num is passed to the task with mHandler; the codes used here (1, 25, 26) match the handler
     * cases that read dataTask.getLyInfo(). dataTask is replaced on each call, so those cases read
     * the latest task.
     */
    private void loadData(int num)
    {
        dataTask = new Data_GetLyHf(item.getIid(),pageIndex,mHandler,num,AppData.getstrQm());
        dataTask.start();
    }

    /**
     * Shows the default avatar while loading and on failure, caching in memory and on disk and
     * decoding as RGB_565 to halve bitmap memory.
     */
    private void loadImage(String fullpath, ImageView avatarImage)
    {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_myinfo_tx_mr)
                .showImageOnFail(R.drawable.t_myinfo_tx_mr)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(fullpath, avatarImage, options);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch depends on resultCode, not requestCode; 101 counts one new reply and reloads
        // page 1 through code 1, which rebuilds the adapter.
        switch (resultCode)
        {
            case 101:
                item.setIhfsl(item.getIhfsl()+1);
                replyCountText.setText("\u5171" + String.valueOf(item.getIhfsl()) + "\u6761\u56de\u590d");
                pageIndex=1;
                firstLoad=true;
                loadData(1);
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_pj_lst_view);
        AppData=(MyApplication)getApplication();
        context=this;
        // The transparent status bar is set up first; on API 23+ the call below replaces the whole
        // system UI flag set, so LAYOUT_STABLE is dropped there and a light status bar is added.
        setStatusBarFullTransparent();
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
        {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        Intent intent = getIntent();
        backButton = (ImageView) findViewById(R.id.Fx_Pj_Lst_View_ImgFh);
        replyText = (TextView) findViewById(R.id.Fx_Pj_Lst_View_lblPj);
        titleText= (TextView) findViewById(R.id.Fx_Pj_Lst_View_lblTitle);
        listView = (RefreshListView) findViewById(R.id.Fx_Pj_Lst_View_LvHf);
        userNameText= (TextView) findViewById(R.id.Fx_Pj_Lst_View_lblPjR);
        dateText= (TextView) findViewById(R.id.Fx_Pj_Lst_View_lblPjSj);
        replyCountText= (TextView) findViewById(R.id.Fx_Pj_Lst_View_lblHfSl);
        contentText= (TextView) findViewById(R.id.Fx_Pj_Lst_View_lblPjNr);

        // The caller must pass a serializable message under "item"; the header, the reply count
        // and every request depend on it.
        item = (Item_BbQ_Ly) intent.getSerializableExtra("item");
        itemId=item.getIxxid();
        titleText.setText("\u7528\u6237\u7559\u8a00\u56de\u590d");
        userNameText.setText(item.getstrUserName());
        dateText.setText(item.getstrLySj()+"  "+item.getstrLyCs());
        replyCountText.setText("\u5171"+String.valueOf(item.getIhfsl())+"\u6761\u56de\u590d");
        contentText.setText(item.getstrLyNr());
        avatarImage = (ImageView) findViewById(R.id.Fx_Pj_Lst_View_ImgTx);
        // An empty avatar path uses the bundled default image instead of a network request.
        if (item.getstrTx().equals(""))
        {
            avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
        }
        else
        {
            loadImage("http://app.example:8803/" + item.getstrTx(), avatarImage);
        }
        pageIndex=1;

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("hfsl", item.getIhfsl());
                // Result code 105 carries the current reply count under "hfsl" so the calling
                // screen can update its copy.
                setResult(105, intent);
                Bbq_LyHf_Lst.this.finish();
            }
        });

        replyText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("id", item.getIxxid());
                intent.putExtra("lyid", item.getIid());
                intent.setClass(Bbq_LyHf_Lst.this, Bbq_LyHf_Add.class);
                // Request code 1 is not checked; onActivityResult relies on the add screen
                // returning result code 101.
                startActivityForResult(intent, 1);
            }
        });

        // Both gestures post to mHandler instead of loading directly, so the loading flags are
        // checked and changed only on the UI thread.
        listView.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onDownPullRefresh()
            {
                Message msg = new Message();
                msg.what =30;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onLoadingMore() {
                Message msg = new Message();
                msg.what =20;
                mHandler.sendMessage(msg);
            }
        });
        pageIndex=1;
        loadData(1);
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }
    /**
     * From API 21 the status bar is colored transparent and content is laid out behind it; on API
     * 19 and 20 only the translucent flag is available.
     */
    protected  void setStatusBarFullTransparent()
    {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {//21表示5.0
            Window window=getWindow();
            // FLAG_TRANSLUCENT_STATUS is cleared because setStatusBarColor has no effect while it
            // is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
