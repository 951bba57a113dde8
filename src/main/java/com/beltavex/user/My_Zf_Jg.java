/*
 * Displays a payment result whose values all come from Intent extras, with a back icon that just
 * closes the screen. The izflx extra decides how the amount line is labelled. A value of 1 shows a
 * count with its unit. Any other value, including an absent extra read as 0, shows a money amount
 * in 元. The remaining labels copy their string extras unchanged.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.user.Data_AryWdb;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

public class My_Zf_Jg extends Activity {
	private TextView lblZfLx,lblZfJe,lblGmDx,lblGmFs,lblZfT,lblZfJeDw,lblZfSj;
	private ImageView ImgFh;
	private Data_AryWdb Wdbdata;
	public MyApplication AppData;
	private int iZfLx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_jg_view);		
		ImgFh=(ImageView)findViewById(R.id.Zf_Jg_View_ImgFh);
		lblZfLx=(TextView) findViewById(R.id.Zf_Jg_View_lblFwMc);
		lblGmDx=(TextView)findViewById(R.id.Zf_Jg_View_lblGmDx);
		lblGmFs=(TextView)findViewById(R.id.Zf_Jg_View_lblGmFs);
		lblZfT=(TextView)findViewById(R.id.Zf_Jg_View_lblZfJeT);
		lblZfJe=(TextView)findViewById(R.id.Zf_Jg_View_lblZfJe);
		setStatusBarFullTransparent();
		lblZfJeDw=(TextView)findViewById(R.id.Zf_Jg_View_lblZfJeDw);
		lblZfSj=(TextView)findViewById(R.id.Zf_Jg_View_lblZfSj);
		
		AppData=(MyApplication)this.getApplication();
				
        Intent it=this.getIntent();
        
        iZfLx=it.getIntExtra("izflx", 0);
        
        // Both branches show the same zfje string; only the caption and unit text differ.
        if(iZfLx==1)
    	{
    		lblZfT.setText("位动币数");
    		lblZfJeDw.setText("个");
    		lblZfJe.setText(it.getStringExtra("zfje"));
    	}
        else
        {
        	lblZfT.setText("支付金额");
        	lblZfJe.setText(it.getStringExtra("zfje"));
        	lblZfJeDw.setText("元");
        }
        lblZfLx.setText(it.getStringExtra("fwmc"));
        lblGmDx.setText(it.getStringExtra("gmdx"));
        lblGmFs.setText(it.getStringExtra("gmfs"));
        lblZfSj.setText(it.getStringExtra("zfsj")); 
        
        // Finishes without setResult, so a caller that started this screen for a result receives
        // RESULT_CANCELED.
        ImgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				My_Zf_Jg.this.finish();
			}
		}); 
	}
	
    /**
     * Makes the status bar transparent on API 21 and up and translucent on API 19 and 20. Below
     * that it changes nothing.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
