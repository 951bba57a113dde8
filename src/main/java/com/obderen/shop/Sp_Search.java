/*
 * Lets the user enter a search term, a price range and two on/off filters, then returns them to
 * the caller as an activity result. onCreate seeds the fields from the launching intent, draws
 * each filter's checked or unchecked icon, and wires each icon and its label to the same toggle.
 * The search button and the search action of any of the three text fields all lead to S_Search.
 * S_Search validates and clamps the values, calls setResult with the code received from the
 * caller, and finishes.
 */
package com.obderen.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;

/*
 *  宝贝搜索  
 *  
 */
public class Sp_Search extends Activity {
	 private  ImageView ImgBy, ImgTc, ImgZdjg, ImgZgjg ;
	 private  TextView lblBy,lblTc ,lblOk,lblCz ,lblQx ;
	 private int Izdje =0; // 最低价格 
	 /**
	  * The upper bound used whenever the maximum field is empty, longer than 8 characters, or
	  * zero.
	  */
	 private int Izgje = 99999999; // 最高价格
	 private int Ibyview = 0 ; // 返回包邮标记 
	 private int Iviewtc = 0 ; // 速递还是平价快递标记 
	 /**
	  * Used as the result code passed to setResult, not as a request code.
	  */
	 private int Ires = 0 ; // 传递过来的回调标记值 
	 private EditText  txtSearch, txtZdJe, txtZgJe ;
	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.gg_searchnr_shop);//绑定布局
			setStatusBarFullTransparent() ;
			if (Build.VERSION.SDK_INT >=23 )
		   	{
		   		View decorView = getWindow().getDecorView();
		   		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		   	}
			Intent it=this.getIntent();
			Ires  = it.getIntExtra("", 0);
			Izdje  = it.getIntExtra("", 0);
			Izgje  = it.getIntExtra("", 99999999);
			Ibyview  = it.getIntExtra("isby", 0);
			Iviewtc = it.getIntExtra("istc", 0);
			
			 txtSearch = (EditText) this.findViewById(R.id.Gg_SearChNr_Shop_txtNr);
			 lblQx = (TextView) this.findViewById(R.id.Gg_SearChNr_Shop_lblSearch);
			 //包邮
			ImgBy = (ImageView) this.findViewById(R.id.Gg_SearChNr_Shop_ImgAllBy);
			 lblBy = (TextView) this.findViewById(R.id.textView1);
			 //平邮 速递 
			ImgTc = (ImageView) this.findViewById(R.id.Gg_SearChNr_Shop_ImgViewTc);
			 lblTc= (TextView) this.findViewById(R.id.TextView01);
			 
			 txtZdJe = (EditText) this.findViewById(R.id.Gg_SearChNr_Shop_txtZdJg);
			 txtZgJe = (EditText) this.findViewById(R.id.Gg_SearChNr_Shop_txtZgJg);
		 
			ImgZdjg = (ImageView) this.findViewById(R.id.Gg_SearChNr_Shop_ImgZdJg);
			ImgZgjg = (ImageView) this.findViewById(R.id.Gg_SearChNr_Shop_ImgZgJg);
			 
			 lblOk = (TextView) this.findViewById(R.id.Gg_SearChNr_Shop_lblOk);
			 lblCz = (TextView) this.findViewById(R.id.Gg_SearChNr_Shop_lblCz);
			 //搜索按钮  点击事件 
			 lblOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					S_Search() ; 
				}
			});
			// 置空按钮  点击事件 
			 lblCz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Resets the fields and both filters; Izdje and Izgje keep their old values
					 // until S_Search reads the fields again.
					 txtZdJe.setText("0");
					 txtZgJe.setText("99999999");
		    		 ImgBy.setImageResource(R.drawable.t_gg_sel0) ;
		    		 ImgTc.setImageResource(R.drawable.t_gg_sel0) ;
		    		 txtSearch.setText("") ;
		    		Ibyview = 0 ;
		    		Iviewtc = 0 ;
				}
			});
			 // 最低价格 置空 
			 ImgZdjg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtZdJe.setText("0");
				}
			});
			 // 最高价格 置空 
			 ImgZgjg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtZgJe.setText("99999999");
				}
			});
			 //包邮图标 
			 
			if (Ibyview == 0) {
				ImgBy.setImageResource(R.drawable.t_gg_sel0) ;
			}else if (Ibyview == 1) {
				ImgBy.setImageResource(R.drawable.t_gg_sel1) ;
			}
			//速递 平邮 图标 
			if (Iviewtc == 0) {
				ImgTc.setImageResource(R.drawable.t_gg_sel0) ;
			}else {
				ImgTc.setImageResource(R.drawable.t_gg_sel1) ;
			}
			
			//关闭本页 
			lblQx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Sp_Search.this.finish();
				}
			});
			txtZdJe.setText(String.valueOf(Izdje));
			// A received maximum of 0 means no limit, so it is shown as 99999999.
			if (Izgje == 0) {
				Izgje = 99999999; 
			}
			txtZgJe.setText(String.valueOf(Izgje));
			//包邮点击事件 
			ImgBy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Ibyview ==0){
						Ibyview = 1 ; 
						ImgBy.setImageResource(R.drawable.t_gg_sel1) ;
					}else{
						Ibyview = 0 ; 
						ImgBy.setImageResource(R.drawable.t_gg_sel0) ;
					}
				}
			});
			//包邮 文字点击事件 
			lblBy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Ibyview ==0){
						Ibyview = 1 ; 
						ImgBy.setImageResource(R.drawable.t_gg_sel1) ;
					}else{
						Ibyview = 0 ; 
						ImgBy.setImageResource(R.drawable.t_gg_sel0) ;	} 
				}
			});
	
			//速递 平邮 图标 点击事件
			ImgTc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Iviewtc == 0) {
						Iviewtc =1 ; 
						 ImgTc.setImageResource(R.drawable.t_gg_sel1) ;
					} else 	{
						Iviewtc =0 ; 
						ImgTc.setImageResource(R.drawable.t_gg_sel0) ;
					}
				}
			});
			// 速递 平邮 文字点击事件
			lblTc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Iviewtc == 0) {
						Iviewtc =1 ; 
						 ImgTc.setImageResource(R.drawable.t_gg_sel1) ;
					} else 	{
						Iviewtc =0 ; 
						ImgTc.setImageResource(R.drawable.t_gg_sel0) ;
					}
				
				}
			})  ;
			
			// Returning true consumes the search key so the editor does not handle it further;
			// other actions return false and go to the default handling.
			txtZdJe.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				 @Override  
				  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				  if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
					  S_Search() ; 
					  return true;
				  }
				  return false;  
			}
			});
			txtZgJe.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				 @Override  
				  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				  if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
					  S_Search() ; 
					  return true;
				  }
				  return false;  
			}
			});
			txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				 @Override  
				  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				  if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
					  S_Search() ; 
					  return true;
				  }
				  return false;  
			}
			});
			
		}
		
		//搜索按钮 
		 private  void S_Search() {
			 
			// A blank term stops here with a toast, and no result is set.
			if (txtSearch.getText().toString().trim().equals("")) {
				Toast.makeText(Sp_Search.this, "", 1) .show();
				return ; 
			} 
			//最高价格 
			if(txtZgJe.getText().toString().trim().equals("") || txtZgJe.getText().length() > 8) {
				Izgje =99999999  ;
			} else  {
				Izgje = Integer.valueOf(txtZgJe.getText().toString().trim()) ;
			}
			//最低价格 
			if(txtZdJe.getText().toString().trim().equals("") || txtZdJe.getText().length() > 8){
				Izdje=0;
			} else {
				Izdje = Integer.valueOf(txtZdJe.getText().toString().trim()) ;
			}
			// Example: a maximum of 0 first becomes 99999999. A minimum of 500 with a maximum of
			// 300 gives a range of 500 to 500.
			if(Izgje ==0) Izgje= 99999999; 
			if (Izdje  >=Izgje ) { // 意外情况
				Izgje = Izdje;
				
			}
			Intent it = new Intent();
			// The term is sent untrimmed, even though the blank check above trims it.
			it.putExtra("search", txtSearch.getText().toString());
			it.putExtra("", Izdje);
			it.putExtra("", Izgje);
			it.putExtra("istc",Iviewtc);
			it.putExtra("isby", Ibyview);
		    // The caller receives the code it sent in, with the term, the bounds and both filter
		    // flags.
		    setResult(Ires, it);
		    this.finish();
		}
	
		// 设置沉浸模式
		protected void setStatusBarFullTransparent() {
			// Same immersive setup as the list screen: on API 21 and above a transparent,
			// app-drawn status bar under fullscreen layout, and on API 19 and 20 a translucent
			// bar.
			if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
				

				 Window window = getWindow();
		            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //去除半透明状态栏
		            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		            //添加Flag把状态栏设为可绘制模式
		            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		            window.setStatusBarColor(Color.TRANSPARENT);
			} else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
				getWindow()  
				.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} 
		}
		/** WEBVIEW  清除cookie接口  */
		public void synCookies()
		{
			// Enables cookie acceptance for WebView and removes only session cookies, so
			// persistent cookies stay.
			CookieSyncManager.createInstance(this);  
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        cookieManager.removeSessionCookie();//移除
		}

		
}
