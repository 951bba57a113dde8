/*
 * Lets the user spend 位动币 to pin an idle item to the top by bidding. The seek bar picks the bid.
 * The OK button checks that the bid is at least 10 and within the balance held in AppData, then
 * starts a system-time task. mHandler runs the rest as a chain keyed by msg.what. Case 1 writes
 * the pin time and bid onto the item, and case 2 deducts the bid, logs it, broadcasts a user-info
 * refresh and closes the screen. Every step rereads the bid from the seek bar instead of storing
 * it, and case 99 only shows a failure toast.
 */
package com.beltavex.esxz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.SecretUtil;

public class Esxz_JjZd extends Activity
{
    public MyApplication AppData;
    /**
     * Read from the "id" intent extra, so it is 0 when the extra is missing, and it goes as-is
     * into the where clause built in case 1.
     */
    private int itemId=0;  //物品ID
    private Button okButton;
    private ImageView backImage;
    private TextView bidLabel;
    private TextView wdbCountLabel;
    private SeekBar bidSeekBar;
    /**
     * Replaced on each accepted OK click; it is given mHandler and the what value 1.
     */
    private Data_GetSysTime sysTimeTask;
    private View popupView;
    private PopupWindow popupWindow;
    private TextView popupMessage;
    private TextView popupTitle;
    private TextView popupOkLabel;
    private TextView popupCancelLabel;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!= null)
        {
            int iResult =data.getIntExtra("Ires",0);
        }              
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.esxz_jjzd);
        this.backImage =(ImageView)findViewById(R.id.EsXz_JjZd_ImgFh);
        this.okButton=(Button)findViewById(R.id.EsXz_JjZd_BtnOk);
        this.bidLabel =(TextView)findViewById(R.id.EsXz_JjZd_lblJjWdb);
        this.wdbCountLabel=(TextView)findViewById(R.id.EsXz_JjZd_lblWdbSl);
        this.bidSeekBar=(SeekBar)findViewById(R.id.EsXz_JjZd_Sb);        
        this.itemId= getIntent().getIntExtra("id",0);
        AppData=(MyApplication) getApplication(); 
        // Must run before the API 23 block below, because that block overwrites the system UI
        // flags set here.
        setStatusBarFullTransparent();
       //状态栏深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // setSystemUiVisibility replaces the whole flag set, so on API 23+ this drops the
            // LAYOUT_STABLE flag set just before and switches to dark status-bar icons.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
         //给活动控件赋值
       if(this.AppData.getP_MyInfo().get(0).getIwdbSl()>1000)
       {
           this.bidSeekBar.setMax(1000);
       }
       else
       {
           this.bidSeekBar.setMax(this.AppData.getP_MyInfo().get(0).getIwdbSl());
       }
       this.bidSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        { 
            @Override 
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {   
                // Fires for both user drags and code changes, so the label always shows the value
                // the OK button will read.
                bidLabel.setText("您的竞价是"+String.valueOf(progress)+"个位动币");
            } 
            @Override 
            public void onStartTrackingTouch(SeekBar seekBar) 
            {   
            } 
            @Override 
            public void onStopTrackingTouch(SeekBar seekBar) 
            {   
            }          
        }); 
       // The popup is built once with focus off, and its message bakes in the balance as it was at
       // creation.
       popupView=View.inflate(Esxz_JjZd.this, R.layout.gg_pop_msgbox_info, null);
       popupWindow=new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       popupWindow.setFocusable(false);        
       popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
       popupMessage=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
       popupTitle =(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
       popupOkLabel =(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
       popupCancelLabel=(TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
       popupTitle.setText("竞价置顶");
       popupMessage.setText("        竞价置顶每次最少为10个位动币,您当前的位动币为:"+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"个，是否现在购买位动币？");
       popupOkLabel.setOnClickListener(new View.OnClickListener()
        {            
            @Override
            public void onClick(View v)
            {
                
                
            }
        });
        popupCancelLabel.setOnClickListener(new View.OnClickListener()
        {            
            @Override
            public void onClick(View v)
            {
                // Only the cancel label closes the popup.
                popupWindow.dismiss();
            }
        });        
      //返回
        this.backImage.setOnClickListener(new View.OnClickListener() 
        {
             @Override
            public void onClick(View v)
            {
                Esxz_JjZd.this.finish();
            }
        }); 
       //确送
        this.okButton.setOnClickListener(new View.OnClickListener() 
        {
             @Override
            public void onClick(View v)
            {
                 //如果竞价少于10进，提示
                 if(bidSeekBar.getProgress()<10)
                 {
                     Toast.makeText(Esxz_JjZd.this, "竞价最少10个位动币！", Toast.LENGTH_LONG).show();                     
                 }
                 else
                 {
                   // Rechecks against the live balance, because the slider max was taken from it
                   // only once in onCreate; with a balance of 40 and a bid of 50 the click stops
                   // here.
                   if(AppData.getP_MyInfo().get(0).getIwdbSl()<bidSeekBar.getProgress())
                   {
                     Toast.makeText(Esxz_JjZd.this, "您剩余的位动币不够"+String.valueOf(bidSeekBar.getProgress())+"个，无法完成竞价！", Toast.LENGTH_LONG).show();
                   }
                   else
                   {
                       //获取系统时间
                       sysTimeTask= new Data_GetSysTime(mHandler,1,AppData.getstrQm());
                       sysTimeTask.start();
                   }
                 }               
            }
        });        
    }
    /**
     * Created during activity construction on the main thread, so it uses the main looper and its
     * cases can touch views and call finish directly.
     */
    public Handler mHandler =new Handler() 
    { 
         @Override 
         public void handleMessage(Message msg) 
         {   
              Intent intent=new Intent();
              SecretUtil sUtil=new SecretUtil();
              switch(msg.what) 
              {
                    case 99:
                                //竞价失败
                                Toast.makeText(Esxz_JjZd.this, "闲置物品竞价失败，请重试！", Toast.LENGTH_LONG).show();
                                break;
                    case 1:
                                //修改物品状态
                                Data_GgEdit adverTop =new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2a651606b3b3666385eddd9e99f94b5cc",
                                           sUtil.encrypt("and id="+ String.valueOf(itemId)),
                                           sUtil.encrypt("zdsj='"+ msg.obj.toString()+ "',ZdWdb="+ String.valueOf(bidSeekBar.getProgress())),mHandler,Esxz_JjZd.this,2,0,AppData.getstrQm(),0);
                                adverTop.start();                                
                                break;
                    case 2:
                        //减位动币
                        AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-AppData.getP_BaseArr().get(0).getIxxfbWdb());                                
                         // The deduction is sent as a relative update, so a bid of 50 becomes
                         // "zhye=zhye-50" and applies to whatever balance is stored at that
                         // moment.
                         Data_GgEdit allMyInfo =new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                                                                                                          sUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                                                                                                          sUtil.encrypt("zhye=zhye-"+String.valueOf(bidSeekBar.getProgress())),mHandler,Esxz_JjZd.this,0,0,AppData.getstrQm(),0);
                         allMyInfo.start();
                         //添加收支记录
                         new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(),1,String.valueOf(bidSeekBar.getProgress()), "3", "闲置物品竞价排名", 0, 0, "", "", "", 0, AppData.getP_MyInfo().get(0).getIdlsid(), Esxz_JjZd.this,mHandler,0,AppData.getstrQm()).start();
                         // Sends a broadcast on this action with info=userinfo so any receiver
                         // registered for it can react to the changed balance.
                         intent.setAction("com.obderen.pub.info");
                         intent.putExtra("info","userinfo");
                         sendBroadcast(intent);
                         Toast.makeText(Esxz_JjZd.this, "恭喜您！完成竞价"+String.valueOf(bidSeekBar.getProgress())+"个位动币的排名！", Toast.LENGTH_LONG).show();
                         // The screen closes right after starting both tasks, without waiting for
                         // them to report back.
                         finish();    
                        break;
       
              }
              super.handleMessage(msg); 
              
         } 
               
    }; 
    //设置内容区域沉侵状态栏
    protected void setStatusBarFullTransparent()
    {
        // On API 21+ the window draws its own transparent status bar behind the layout; API 19–20
        // can only use the translucent flag; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {//21表示5.0
          Window window = getWindow();
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
      }
}
