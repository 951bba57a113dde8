/*
 * Gathers shop search criteria (a keyword, a price range and two on/off options) and returns them
 * to the calling screen as result extras. onCreate seeds the fields and toggles from the caller's
 * extras. The toggles flip intAllBy and intTc along with their icons. Every confirm path (the OK
 * label, or the search key in any of the three inputs) goes through searchNr. searchNr normalises
 * the price range, calls setResult with the code the caller supplied, and finishes.
 */
package com.beltavex.shop;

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

public class Sp_Search extends Activity {
	private EditText txtNr;// 搜索内容
	private TextView lblSearch;// 返回
	private ImageView ImgAllBy;// 不限搜索范围
	private TextView textView1;// 不限
	private ImageView ImgViewTc;// 同城搜索
	private TextView TextView01;// 同城
	private EditText txtZdJg;// 最低金额
	private EditText txtZgJg;// 最高金额
	private ImageView ImgZdJg;// 清除最低金额
	private ImageView ImgZgJg;// 清除最高金额
	private TextView lblOk;// 确认
	private TextView lblCz;// 重置

	/**
	 * Price bounds as whole numbers. 99999999 is the default maximum and the value that a blank or
	 * zero maximum is replaced with.
	 */
	private int intZdJg = 0;
	private int iZgJg = 99999999;
	//是否不限范围搜索,默认值为0,1为不限
	private int intAllBy = 0;
	//是否同城搜索，默认值为0
	private int intTc = 0;
	//回传值
	private int iHcjg = 0;
	
	//搜索内容搜索
	private void searchNr(){
		// 判断关键字是否为空
		if (txtNr.getText().toString().trim().equals("")) {
			// A keyword of only spaces counts as empty, so nothing is returned and the screen
			// stays open.
			Toast.makeText(Sp_Search.this, "查询内容不能为空!",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 转换搜索金额
		//判断最大值是否为空
		if (!txtZgJg.getText().toString().trim().equals("")&&txtZgJg.length()<=8){
			iZgJg = Integer.valueOf(txtZgJg.getText().toString().trim());
		} else {
			iZgJg = 99999999;
		}
		
		//判断最小值是否为空
		if (!txtZdJg.getText().toString().trim().equals("")&&txtZdJg.length()<=8){
			intZdJg = Integer.valueOf(txtZdJg.getText().toString().trim());
		} else {
			// A blank or over-long minimum becomes 0, meaning no lower bound.
			intZdJg = 0;
		}
		//判断最大值是否为0，为0时赋最大值
		if (iZgJg==0){
			// A maximum of 0 is read as no limit rather than as an empty range.
			iZgJg = 99999999;
		}
		//如果最小值大于等于最大值，最大值取最小值
		if (intZdJg>=iZgJg){
			// When the minimum reaches or passes the maximum, the range collapses to that single
			// value, and the minimum is never lowered. For example, min 500 and max 300 send 500
			// for both.
			iZgJg = intZdJg;
		}
				
		// The price and toggle keys match the ones onCreate reads, so the returned extras can be
		// passed back in when the screen is opened again.
		Intent i = new Intent();
		i.putExtra("search",	txtNr.getText().toString());
		i.putExtra("zdje", intZdJg);
		i.putExtra("zgje",iZgJg);
		i.putExtra("istc",intTc);
		i.putExtra("isby",intAllBy);
		// The result code is whatever the caller put in "ifh", or 0 if absent.
		setResult(iHcjg, i);
		finish();
	}
	
	/**
	 * Creates the cookie sync instance, turns on cookie acceptance for web views and removes
	 * session cookies.
	 */
	public void synCookies() {

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_searchnr_shop);
		setStatusBarFullTransparent();
		// 状态栏反色设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// This replaces the flags set by setStatusBarFullTransparent on Android 6.0 and later,
			// because setSystemUiVisibility overwrites the whole set.
			View decor = Sp_Search.this.getWindow().getDecorView();
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} 
		
		//获取数据
		Intent i = getIntent();
		//回传值
		iHcjg = i.getIntExtra("ifh", 0);
		//最低金额
		intZdJg = i.getIntExtra("zdje", 0);
		//最高金额
		iZgJg = i.getIntExtra("zgje", 99999999);
		//是否不限
		intAllBy  = i.getIntExtra("isby", 0);
		//是否同城
		intTc = i.getIntExtra("istc", 0);
		
		
		
		txtNr = (EditText) this.findViewById(R.id.Gg_SearChNr_Shop_txtNr);
		lblSearch = (TextView) this
				.findViewById(R.id.Gg_SearChNr_Shop_lblSearch);
		ImgAllBy = (ImageView) this
				.findViewById(R.id.Gg_SearChNr_Shop_ImgAllBy);
		textView1 = (TextView) this.findViewById(R.id.textView1);
		ImgViewTc = (ImageView) this
				.findViewById(R.id.Gg_SearChNr_Shop_ImgViewTc);
		TextView01 = (TextView) this.findViewById(R.id.TextView01);
		txtZdJg = (EditText) this
				.findViewById(R.id.Gg_SearChNr_Shop_txtZdJg);
		txtZgJg = (EditText) this
				.findViewById(R.id.Gg_SearChNr_Shop_txtZgJg);
		ImgZdJg = (ImageView) this
				.findViewById(R.id.Gg_SearChNr_Shop_ImgZdJg);
		ImgZgJg = (ImageView) this
				.findViewById(R.id.Gg_SearChNr_Shop_ImgZgJg);
		lblOk = (TextView) this.findViewById(R.id.Gg_SearChNr_Shop_lblOk);
		lblCz = (TextView) this.findViewById(R.id.Gg_SearChNr_Shop_lblCz);
		//确认
		lblOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchNr();
				
			}
		});
		//恢复默认
		lblCz.setOnClickListener(new View.OnClickListener() {
			
			// Reset writes default text into the price fields rather than the int fields. searchNr
			// re-reads that text, so the defaults take effect on the next confirm.
			@Override
			public void onClick(View v) {
				//恢复默认数值
				txtZdJg.setText("0");
				txtZgJg.setText("99999999");
				ImgAllBy.setImageResource(R.drawable.t_gg_sel0);
				ImgViewTc.setImageResource(R.drawable.t_gg_sel0);
				txtNr.setText("");
				intAllBy = 0;
				intTc = 0;
			}
		});
		//清除最小值
		ImgZdJg.setOnClickListener(new View.OnClickListener() {
			// Writes 0, the same value searchNr uses for a blank minimum.
			@Override
			public void onClick(View v) {
				txtZdJg.setText("0");
			}
		});
		
		//清除最大值
		ImgZgJg.setOnClickListener(new View.OnClickListener() {
			
			// Writes 99999999, the value searchNr uses for no upper limit.
			@Override
			public void onClick(View v) {
				txtZgJg.setText("99999999");
			}
		});
		//根据数据显示
		if (intAllBy == 0){
			// Only 0 and 1 set an icon for intAllBy, so any other value leaves the layout's
			// default image. intTc, by contrast, treats every non-zero value as on.
			ImgAllBy.setImageResource(R.drawable.t_gg_sel0);
		}else if (intAllBy == 1)
			ImgAllBy.setImageResource(R.drawable.t_gg_sel1);
		
		if (intTc == 0){
			ImgViewTc.setImageResource(R.drawable.t_gg_sel0);
		}else {
			ImgViewTc.setImageResource(R.drawable.t_gg_sel1);
		}
		
		
		//如果点击返回按钮
		lblSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets the default canceled result and
				// no extras.
				finish();
			}
		});
		
		//赋值
		txtZdJg.setText(String.valueOf(intZdJg));
		// A stored maximum of 0 is shown as 99999999, following the same rule searchNr applies.
		if (iZgJg==0){
			iZgJg = 99999999;
		}
		txtZgJg.setText(String.valueOf(iZgJg));
		
		//不限搜索
		ImgAllBy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon and its label both toggle intAllBy through identical logic, so a change
				// to one listener must be copied to the other.
				if (intAllBy==0){
					intAllBy = 1;
					ImgAllBy.setImageResource(R.drawable.t_gg_sel1);
				}else {
					intAllBy = 0;
					ImgAllBy.setImageResource(R.drawable.t_gg_sel0);
				}
			}
		});
		//不限
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (intAllBy==0){
					intAllBy = 1;
					ImgAllBy.setImageResource(R.drawable.t_gg_sel1);
				}else {
					intAllBy = 0;
					ImgAllBy.setImageResource(R.drawable.t_gg_sel0);
				}
			}
		});
		
		//同城
		ImgViewTc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intTc icon and its label likewise share identical toggle logic.
				if (intTc==0){
					intTc = 1;
					ImgViewTc.setImageResource(R.drawable.t_gg_sel1);
				}else {
					intTc = 0;
					ImgViewTc.setImageResource(R.drawable.t_gg_sel0);	
				}
			}
		});
		
		TextView01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (intTc==0){
					intTc = 1;
					ImgViewTc.setImageResource(R.drawable.t_gg_sel1);
				}else {
					intTc = 0;
					ImgViewTc.setImageResource(R.drawable.t_gg_sel0);	
				}
					
			}
		});
		
		
		//搜索键事件
		//最低金额事件
		txtZdJg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard search key submits from any of the three inputs. Other actions
				// return false, so the default handling, such as moving focus, still happens.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchNr();
				    return true;
				}
				return false;
			}
		});
		//最高金额事件
		txtZgJg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchNr();
				    return true;
				}
				return false;
			}
		});
		txtNr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchNr();
				    return true;
				}
				return false;
			}
		});
		
	}

	/**
	 * Same status bar handling as the review screen: transparent from Android 5.0, translucent on
	 * 4.4.
	 */
	protected void setStatusBarFullTransparent() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		} 
	
}
