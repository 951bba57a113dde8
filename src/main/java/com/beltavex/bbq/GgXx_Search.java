/*
 * A search screen that lets the user type a query and switch three 0/1 flags, then hands them back
 * to the calling activity as a result. onCreate reads the starting flags and a result code from
 * the launching intent, and draws each flag's icon to match. Clicking an icon or its label flips
 * that flag; the reset label sets all three back to 1. Confirming through the label or the
 * keyboard's search key runs qd, which packs the query and flags into the result and closes the
 * screen.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;

public class GgXx_Search extends Activity{

	private EditText txtnr;
	private TextView lblSearch;
	private ImageView imgAll,imgTc,imgYy;

	private TextView lblOk,lblCz;
	private TextView textView1;
	private TextView textView1_1;
	private TextView textView01;
	/**
	 * Result code passed to setResult, copied from the caller's "ifh" extra; it stays 0 when the
	 * caller sends none.
	 */
	private int ifh = 0;
	
	/**
	 * Each flag is 0 or 1, defaulting to 1; 0 shows t_gg_sel0 and anything else shows t_gg_sel1.
	 */
	private int xx=1;
	private int xxgm=1;
	private int xxyy=1;
	
	/**
	 * Returns the search only when the text has at least one non-whitespace character; otherwise
	 * it shows a toast and the screen stays open.
	 */
	private void qd()
	{
		if(txtnr.getText().toString().trim().equals("") )
		{
			Toast.makeText(GgXx_Search.this,  "查询内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent();
		// The query is sent untrimmed, so "  abc " comes back with its spaces; only the emptiness
		// check uses the trimmed form.
		intent.putExtra("search", txtnr.getText().toString());
		intent.putExtra("xx", xx);
		intent.putExtra("xxgm", xxgm);
		intent.putExtra("xxyy", xxyy);
		// The result must be set before finish() so the caller receives it.
		setResult( ifh, intent); 		
		GgXx_Search.this.finish();		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_searchnr_gg);
		
		setStatusBarFullTransparent();             //设置状态栏为全透明
		
		// Runs after setStatusBarFullTransparent and replaces the visibility flags set there,
		// dropping LAYOUT_STABLE and adding LIGHT_STATUS_BAR for dark status-bar icons on API 23
		// and up.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		// Missing extras fall back to ifh 0 and flags 1, the same values the fields start with.
		Intent intent=this.getIntent();
		ifh = intent.getIntExtra("ifh",0);
		xx=intent.getIntExtra("xx", 1);
		xxgm=intent.getIntExtra("xxgm", 1);
		xxyy=intent.getIntExtra("xxyy", 1);
		
		txtnr = (EditText) findViewById(R.id.Gg_SearChNr_Gg_txtNr);

		lblSearch = (TextView) findViewById(R.id.Gg_SearChNr_Gg_lblSearch);

		imgAll = (ImageView) findViewById(R.id.Gg_SearChNr_Gg_ImgAllBy);
		textView1 = (TextView) findViewById(R.id.textView1);

		imgTc = (ImageView) findViewById(R.id.Gg_SearChNr_Gg_ImgViewTc);
		textView1_1 = (TextView) findViewById(R.id.textView1);

		imgYy = (ImageView) findViewById(R.id.Gg_SearChNr_Gg_ImgViewYy);
		textView01 = (TextView) findViewById(R.id.TextView012);

		lblOk = (TextView) findViewById(R.id.Gg_SearChNr_Shop_lblOk);

		lblCz = (TextView) findViewById(R.id.Gg_SearChNr_Shop_lblCz);
		
		lblOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				qd();
			}
		});

		
		// Reset restores every flag to 1 and its icon to t_gg_sel1, and clears the text, but does
		// not close the screen or return anything.
		lblCz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				imgAll.setImageResource(R.drawable.t_gg_sel1);
				imgTc.setImageResource(R.drawable.t_gg_sel1);
				imgYy.setImageResource(R.drawable.t_gg_sel1);	
				txtnr.setText("");
				xx=1;
				xxgm=1;
				xxyy=1;
			}
		});
		
		
		// Syncs each icon with the flag passed in, e.g. xxgm 0 from the caller shows t_gg_sel0 on
		// imgTc.
		if(xx==0)imgAll.setImageResource(R.drawable.t_gg_sel0);
		else imgAll.setImageResource(R.drawable.t_gg_sel1);
		if(xxgm==0)imgTc.setImageResource(R.drawable.t_gg_sel0);
		else imgTc.setImageResource(R.drawable.t_gg_sel1);
		if(xxyy==0)imgYy.setImageResource(R.drawable.t_gg_sel0);
		else imgYy.setImageResource(R.drawable.t_gg_sel1);
		
		
        //返回键点击事件
		lblSearch.setOnClickListener(new View.OnClickListener() {

			// Closes without calling setResult, so the caller gets RESULT_CANCELED with no data
			// instead of a search.
			public void onClick(View v) {

				   GgXx_Search.this.finish();
				
			}
		});
        
		
		imgAll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Toggle: 0 becomes 1 and 1 becomes 0, with the icon updated in the same step so
				// icon and flag stay matched.
				if (xx == 0) {
					
					xx=1;				
					imgAll.setImageResource(R.drawable.t_gg_sel1);
				} else
					{
					  xx=0;
					  imgAll.setImageResource( R.drawable.t_gg_sel0);
					
					}
			}
		});

		
		textView1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				   if(xx==0)
				   { xx=1;				
					    imgAll.setImageResource( R.drawable.t_gg_sel1);					
				   }
				   else
				   {		
						   xx=0;
						    imgAll.setImageResource( R.drawable.t_gg_sel0 );					
				   }
			       	
			}
		});
		imgTc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

					if (xxgm == 0) {
						
						xxgm=1;
						imgTc.setImageResource( R.drawable.t_gg_sel1);
					} else
					{
						xxgm=0;
						imgTc.setImageResource( R.drawable.t_gg_sel0);
					}
				
			}
		});


		textView1_1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

					if(xxgm==0)
					{	
						xxgm=1;
						imgTc.setImageResource( R.drawable.t_gg_sel1);

					} else
					{

						xxgm=0;
						imgTc.setImageResource( R.drawable.t_gg_sel0);
					}

			}
		});
		
       imgYy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

					if(xxyy==0)
					{	
						xxyy=1;
						imgYy.setImageResource( R.drawable.t_gg_sel1);
					} else
					{


						xxyy=0;
						imgYy.setImageResource( R.drawable.t_gg_sel0); 
					}
				
			}
		});


		textView01.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

					if(xxyy==0)
					{	
						xxyy=1;
						imgYy.setImageResource( R.drawable.t_gg_sel1);

					} else
					{
						xxyy=0;
						imgYy.setImageResource( R.drawable.t_gg_sel0);
					}

			}
		});
		
		
		//查询输入框键盘事件
		txtnr.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the keyboard's search action submits; returning true consumes it.
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					qd();
					return true;
				}
				// Other editor actions are left to the default handling.
				return false;
			}
		});	
	}
	
	 /**
	  * On API 21 and up, the content draws under a transparent status bar; on 19 and 20, a
	  * translucent status bar flag is used instead.
	  */
	 protected void setStatusBarFullTransparent() {  
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0  
	            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏  
	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	              //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色  
	            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	            //设置状态栏颜色  
	            getWindow().setStatusBarColor(Color.TRANSPARENT);  
	  
	        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        }  
	    } 
	 
	 
	 /**
	  * Turns on cookie acceptance and clears session cookies in the WebView cookie store;
	  * createInstance is called first because the legacy sync manager needs an instance on those
	  * platform versions.
	  */
	 public void synCookies() {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);//允许使用cookies
			cookieManager.removeSessionCookie();//移除
		
		}
}
