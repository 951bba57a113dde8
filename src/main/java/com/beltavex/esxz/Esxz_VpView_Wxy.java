/*
 * Collects a guest message for an idle item and inserts it on the server. onCreate prefills the
 * name and phone from AppData. The submit button checks the message against a word list, builds an
 * encrypted row of values and starts a Data_GgInsert task that reports to mHandler. isSubmitData
 * guards against double submits: it is set on submit and cleared when the filter rejects the text
 * or when the handler gets 1 or 99. On 1 the screen sets result 3 and closes.
 */
package com.beltavex.esxz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

/*************************************************************
 * 类说明：  闲置物品留言
***************************************************************/
public class Esxz_VpView_Wxy extends Activity
{
    public MyApplication AppData;
    private AlertDialog alertDialog;
    private boolean isSubmitData=false;//是否正在提交数据
    private Context context;
    private ImageView backButton;
    private Button submitButton;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText messageInput;
    /**
     * Item id from the "id" extra; 0 means none was given.
     */
    private int recordId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.esxz_lst_wxy);
        this.backButton=(ImageView)findViewById(R.id.EsXz_Wxy_ImgFh);
        this.submitButton=(Button)findViewById(R.id.EsXz_Wxy_BtnOk);
        this.phoneInput=(EditText)findViewById(R.id.EsXz_Wxy_txtDh);
        this.nameInput=(EditText)findViewById(R.id.EsXz_Wxy_txtName);
        this.messageInput=(EditText)findViewById(R.id.EsXz_Wxy_txtLy);
        this.AppData=(MyApplication) getApplication();
        this.recordId=this.getIntent().getIntExtra("id",0);
        this.phoneInput.setText(this.AppData.getP_MyInfo().get(0).getStrUserDh());
        this.nameInput.setText(this.AppData.getP_MyInfo().get(0).getStrUserName());
        // finish only schedules closing, so the rest of onCreate still runs and the listeners are
        // still attached.
        if(this.recordId==0) finish();
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //返回
        this.backButton.setOnClickListener(new View.OnClickListener()
        {           
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        //留言 
        this.submitButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                //是否已经提交                
                if(isSubmitData)
                {
                    Toast.makeText(Esxz_VpView_Wxy.this,"数据正在处理中....",Toast.LENGTH_LONG).show();
                }
                else
                {
                  //采集用户提交的数据
                     isSubmitData=true;
                     //过滤关键字
                    com.view.dll.tool.WordFilter wf=new WordFilter(Esxz_VpView_Wxy.this.getResources().openRawResource(R.raw.word)); 
                    String inputInfo=messageInput.getText().toString(); 
                    String matchingInfoString=wf.doFilter(inputInfo); 
                    if(!matchingInfoString.equals(""))
                    {  
                        // Clears the guard before returning so the user can edit and send again.
                        isSubmitData=false;
                        Toast.makeText(Esxz_VpView_Wxy.this, "留言 "+matchingInfoString, Toast.LENGTH_SHORT).show();
                        return;
                    }                   
                    //加密字段用于数据提交保存，单引号转义
                    SecretUtil setUtil=new SecretUtil();
                    // Values in order are item id, user id, name, phone, message, getdate() for
                    // the server time, and 0. Single quotes are doubled, so it's becomes 'it''s'.
                    // Only the message passes through the word filter.
                    String str_XxCode = setUtil.encrypt(String.valueOf(recordId)+","+ 
                                                                                                         String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+","+
                                                                                                         "'"+ nameInput.getText().toString().replace("'", "''")+ "',"+
                                                                                                         "'"+ phoneInput.getText().toString().replace("'", "''")+ "',"+
                                                                                                         "'"+ messageInput.getText().toString().replace("'", "''")+ "',"+
                                                                                                         "getdate(),0");
                    // The 1 and 99 passed here are the what values handled by mHandler's success
                    // and failure cases.
                    Data_GgInsert guestBookTask=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
                                                                   "e52ee12b518754b1e37c418ce417c00dd953fedb08283597eb55bd92fefcf4bcc03218aad77c65b70e3c99ae3bac3ff1",
                                                                    str_XxCode,
                                                                    "822a4f31707cc1ad31d8cae7dd497fc2d6506862dcc20dd8d422f7f3108c5a75",
                                                                    mHandler,
                                                                    1,
                                                                    99,
                                                                    0,
                                                                    AppData.getstrQm());     
                    guestBookTask.start();
                }
            }
        });
    }    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    /**
     * Built on the main thread during construction, so its cases run on the main looper and can
     * show toasts and finish.
     */
    public Handler mHandler =new Handler() 
    { 
         @Override 
         public void handleMessage(Message msg) 
         {   
              switch(msg.what) 
              {
                    case 1:
                            //留言成功
                            isSubmitData =false;
                            // Result code 3 lets the calling activity see that the message was
                            // saved.
                            setResult(3);
                            Toast.makeText(Esxz_VpView_Wxy.this, "留言完成!", Toast.LENGTH_LONG).show();
                            finish();
                             break;                    
                    case 99:
                           //留言失败
                            isSubmitData =false;
                            Toast.makeText(Esxz_VpView_Wxy.this, "留言失败!", Toast.LENGTH_LONG).show();
                            break;
              }
                super.handleMessage(msg); 
         } 
    }; 
    //设置内容区域沉侵状态栏
    protected void setStatusBarFullTransparent()
    {
        // Same status-bar setup as onCreate relies on; the API 23 flags set afterwards replace the
        // ones set here.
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
