/*
 * Lets the user publish a second-hand item listing. The category, condition and trade-method
 * fields are read-only and are filled from single-choice dialogs that share one RadioOnClick
 * listener. When the user taps publish, the handler checks the coin balance against the posting
 * cost and validates the form. It then starts three background tasks: the listing insert, the
 * balance deduction and the coin-history record, and sends a broadcast. mHandler receives the
 * results. B_deal blocks repeated submissions until the handler reports success (2) or failure
 * (99).
 */
package com.obderen.esxz;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.belvotia.pub.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds its whole state in onCreate. AppData.getP_MyInfo() and getP_BaseArr() must each hold at
 * least one element, because every read uses get(0).
 */
public class Esxz_My_Add extends Activity {

	public MyApplication AppData; // 系统全局变量
	private AlertDialog Ad;
	private Context Con;
	
	private ImageView imgFh; // 返回
	private TextView imgSave; // 增加发布闲置物品
	private TextView lblWdbSl; // 位动币数量
	private EditText txtWpMc; // 物品名称
	private EditText txtWpCs; // 物品成色
	private EditText txtJyFs; // 交易方式
	private EditText txtWpJg; // 物品价格
	private EditText txtYf; // 邮费
	private EditText txtWpFl; // 物品分类
	private EditText txtFjQd; // 附加情点
	private EditText txtWpBz; // 物品备注
	private EditText txtLxDh; // 联系电话
	private EditText txtLxR; // 联系人

	private ImageView ImgWpFl; // 物品分类
	private ImageView ImgJyFs; // 交易方式
	private ImageView ImgWpCs; // 物品成色
	
	/**
	 * Set just before the background tasks start. It is cleared only in mHandler cases 2 and 99,
	 * so while the insert is pending, further taps on publish only show a toast.
	 */
	private boolean B_deal = false; // 是否正在处理中
	
	private Data_EsxzAdd D_PcAdd; // 处理类
	
	/**
	 * These initial texts are also the first entries of their choice arrays. The
	 * condition-to-discount chain in the publish handler therefore finds a match even if no dialog
	 * is ever opened.
	 */
	private String strWpCs = "全新";//成色
	private String strJyFs = "自取";//交易方式
	private String strWpFl = "生活用品";//物品分类

	 /** 单选列表弹出框的内容 */
    private String strWpCs_S[]={"全新","9.8成新","9.5成新","9成新","8.5成新","8成新","7成新","6成新","5成新"};
    private String strWpFl_S[]={"生活用品","学习资料与书籍","护肤品","手机及配件","电脑及配件","手表及饰品","电子产品","小电器","服饰","鞋包","烟酒零食","家乡特产","储值卡(代金券)","游戏账号与装备","其它闲置"};
    private String strJyFs_S[]={"自取","邮寄","自取或邮寄"};

    private int vindex=0;
	private double Dx=0;
	private double Dy=0;
	
	// 构造一个单选列表项的监听器
	private RadioOnClick radioOnClick = new RadioOnClick(0);

	/**
	 * A single instance serves all three dialogs. The caption chooses which field and array a
	 * click writes to. The index is not reset per dialog, so each dialog preselects the row last
	 * picked in any of them.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;
		private String strCaption;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	
		public void setMenuCaption(String Caption) {
			this.strCaption=Caption;
		}

		public String getMenuCaption() {
			return strCaption;
		}		

		/**
		 * whichButton is the chosen row in the array that was passed to setSingleChoiceItems. The
		 * switch uses the caption set just before the dialog opened to pick the same array. For
		 * example, with caption 物品成色 and row 2, the condition field receives "9.5成新".
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			switch (strCaption) {
			case "物品分类": // 物品分类
				txtWpFl.setText(strWpFl_S[index]);
				break;
			case "物品成色": // 物品成色
				txtWpCs.setText(strWpCs_S[index]);
				break;
			case "交易方式": // 交易方式
				txtJyFs.setText(strJyFs_S[index]);
				break;
			}
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esxz_lst_item_fbadd);	
		
		AppData = (MyApplication) getApplication(); // 提取当前的系统变量
		Con = Esxz_My_Add.this;
		// On API 23 and above, the setSystemUiVisibility call below replaces the whole flag set
		// written here. The result is LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN: the status-bar
		// icons turn dark and LAYOUT_STABLE is no longer set.
		setStatusBarFullTransparent();
		 // 设置沉浸式效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Pans the window so the focused field stays visible above the keyboard, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		imgFh = (ImageView) this.findViewById(R.id.EsXz_Lst_Add_ImgFh);
		imgSave = (TextView) this.findViewById(R.id.EsXz_Lst_Add_ImgAdd);
		imgSave.setText("发布");
		lblWdbSl = (TextView) this.findViewById(R.id.EsXz_Lst_Add_lblSxWb);
		txtWpMc = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtWpMc); // 物品名称
		txtWpMc.setText(""); // 初始值
		txtWpCs = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtWpCs); // 物品成色
		txtWpCs.setText(strWpCs); // 成色
		// The choice fields are disabled so their text comes only from the fixed arrays, which the
		// discount mapping depends on.
		txtWpCs.setEnabled(false);
		txtJyFs = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtJyFs); // 交易方式
		txtJyFs.setText(strJyFs); // 交易方式
		txtJyFs.setEnabled(false);
		txtWpJg = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtWpJg); // 物品价格
		txtWpJg.setText("0"); // 初始值
		txtYf = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtYfJg); // 邮费
		txtYf.setText("0"); // 初始值
		txtWpFl = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtWpLx); // 物品分类
		txtWpFl.setText(strWpFl); // 物品分类
		txtWpFl.setEnabled(false);
		txtFjQd = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtFjQd); // 附加情点
		txtFjQd.setText(""); // 初始值
		txtWpBz = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtBzSm); // 备注
		txtWpBz.setText(""); // 初始值
		txtLxDh = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtLxDh); // 联系电话
		txtLxR = (EditText) this.findViewById(R.id.EsXz_Lst_Add_txtLxR); // 联系人
		// The contact person and phone are prefilled from the user record. Both stay editable.
		txtLxR.setText(AppData.getP_MyInfo().get(0).getStrUserName());
		txtLxDh.setText(AppData.getP_MyInfo().get(0).getStrUserDh());
 
		ImgWpFl = (ImageView) this.findViewById(R.id.EsXz_Lst_Add_imgWpLx); // 物品分类
		ImgWpCs = (ImageView) this.findViewById(R.id.EsXz_Lst_Add_imgWpCs); // 物品成色
		ImgJyFs = (ImageView) this.findViewById(R.id.EsXz_Lst_Add_imgJyFs); // 交易方式
		// Shows the posting cost and the current balance. For example, a cost of 5 and a balance
		// of 20 give "所需5币(剩余:20币)".
		lblWdbSl.setText("所需"+String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())
				+"币(剩余:"+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"币)");		
		
		txtWpFl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The caption must be set before the dialog is shown, because RadioOnClick.onClick
				// routes the chosen row by caption. The icon listeners below repeat the same three
				// dialogs.
				radioOnClick.setMenuCaption("物品分类");
				new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品类型选择")
						.setSingleChoiceItems(strWpFl_S, radioOnClick.getIndex(), radioOnClick)						
						.create().show();
			}
		});
		
		ImgWpFl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				radioOnClick.setMenuCaption("物品分类");
				new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品类型选择")
						.setSingleChoiceItems(strWpFl_S, radioOnClick.getIndex(), radioOnClick)						
						.create().show();
			}
		});
		
		txtWpCs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				radioOnClick.setMenuCaption("物品成色");
				new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品成色选择")
						.setSingleChoiceItems(strWpCs_S, radioOnClick.getIndex(), radioOnClick)						
						.create().show();
			}
		});
		
		ImgWpCs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				radioOnClick.setMenuCaption("物品成色");
				new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品成色选择")
						.setSingleChoiceItems(strWpCs_S, radioOnClick.getIndex(), radioOnClick)						
						.create().show();
			}
		});
		
		txtJyFs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				radioOnClick.setMenuCaption("交易方式");
				new AlertDialog.Builder(Esxz_My_Add.this).setTitle("邮寄方式选择")
						.setSingleChoiceItems(strJyFs_S, radioOnClick.getIndex(), radioOnClick)						
						.create().show();
			}
		});
		
		ImgJyFs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				radioOnClick.setMenuCaption("交易方式");
				new AlertDialog.Builder(Esxz_My_Add.this).setTitle("邮寄方式选择")
						.setSingleChoiceItems(strJyFs_S, radioOnClick.getIndex(), radioOnClick)						
						.create().show();
			}
		});
		

		//返回
		imgFh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				Esxz_My_Add.this.finish(); // 返回				
			}
		});
		
		
		
		
		//增加发布的闲置物品
		imgSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double D_zk=1; //折扣
				if (B_deal){
					Toast.makeText(Esxz_My_Add.this, "数据正在处理中,请等待......", Toast.LENGTH_LONG).show();
					return;
				}				
				// A balance exactly equal to the cost passes this check. Both values come from the
				// cached app data, not from the server.
				if (AppData.getP_MyInfo().get(0).getIwdbSl()<AppData.getP_BaseArr().get(0).getIxxfbWdb()) {
					Toast.makeText(Esxz_My_Add.this, "发布信息需要"
							+String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())
							+"位动币,您当前的位动币为:"
							+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"个",Toast.LENGTH_LONG).show();
					return;//动币不够					
				}
				// Only the item name is trimmed before the empty check. A price of "  " passes the
				// check further down, then fails numText and shows the format error.
				if (txtWpMc.getText().toString().trim().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "物品名称不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}
				if (txtWpFl.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "物品分类不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}				
				if (txtWpCs.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "物品成色不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}
				// Converts the condition text into the number that is stored in the wpcs column.
				// For example, "8.5成新" gives 0.85. If no text matches, D_zk keeps its default of
				// 1.
				if (txtWpCs.getText().toString().equals("全新")) {D_zk = 1;}
				if (txtWpCs.getText().toString().equals("9.8成新")) {D_zk = 0.98;}
				if (txtWpCs.getText().toString().equals("9.5成新")) {D_zk = 0.95;}
				if (txtWpCs.getText().toString().equals("9成新")) {D_zk = 0.90;}
				if (txtWpCs.getText().toString().equals("8.5成新")) {D_zk = 0.85;}
				if (txtWpCs.getText().toString().equals("8成新")) {D_zk = 0.80;}
				if (txtWpCs.getText().toString().equals("7成新")) {D_zk = 0.70;}
				if (txtWpCs.getText().toString().equals("6成新")) {D_zk = 0.60;}
				if (txtWpCs.getText().toString().equals("5成新")) {D_zk = 0.50;}
								
				if (txtWpJg.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "物品价格不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}				
				if (txtJyFs.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "邮寄方式不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}
				if (txtYf.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "运费不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}
				if (txtLxR.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "联系人不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}
				if (txtLxDh.getText().toString().equals("")) {
					Toast.makeText(Esxz_My_Add.this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
					return;				
				}
				// numText rejects any text BigDecimal cannot parse. A negative value such as "-5"
				// parses and is accepted.
				String strWpJg = numText(txtWpJg.getText().toString());
				if (strWpJg == null) {
					Toast.makeText(Esxz_My_Add.this, "物品价格格式不正确!", Toast.LENGTH_LONG).show();
					return;
				}
				String strYf = numText(txtYf.getText().toString());
				if (strYf == null) {
					Toast.makeText(Esxz_My_Add.this, "运费格式不正确!", Toast.LENGTH_LONG).show();
					return;
				}
					
										
				//params添加至数据库				
				B_deal = true;
				
				// The 15 column names must stay in the same order as the 15 values built below.
				// Text values are quoted and escaped with sqlText. D_zk, the user id, the
				// normalized numbers and the coordinates go in unquoted. fbsj uses the database
				// getdate() and fbzt is 0.
				String cols = "wpmc,wpfl,wpcs,fjqd,jyfs,bzsm,fbsj,fbzt,fbrid,wpjg,yf,lxr,lxdh,dx,dy";
				String params = "";				
				params="'"+sqlText(txtWpMc.getText().toString())+"','"
						  +sqlText(txtWpFl.getText().toString())+"',"
						  +String.valueOf(D_zk)+",'"
						  +sqlText(txtFjQd.getText().toString())+"','"
						  +sqlText(txtJyFs.getText().toString())+"','"
						  +sqlText(txtWpBz.getText().toString())+"',getdate(),0,"
						  +String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+"," 
						  +strWpJg+","
						  +strYf+",'"
						  +sqlText(txtLxR.getText().toString())+"','"
						  +sqlText(txtLxDh.getText().toString())+"',"
						  +String.valueOf(AppData.getP_MyInfo().get(0).getUserDx())+","
						  +String.valueOf(AppData.getP_MyInfo().get(0).getUserDy());

				// 处理数据					
				new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId()
						,cols, params, "WdhlSport.dbo.T_EsXz", mHandler,2,99,0).start();  // 添加闲置物品信息
				
				//扣除动币			  
				AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-AppData.getP_BaseArr().get(0).getIxxfbWdb());
				// The update subtracts from the stored zhye value on the server
				// ("zhye=zhye-cost"). It does not write the locally computed balance, so it is
				// relative to whatever the row currently holds.
				Data_GgEdit D_Edit = new Data_GgEdit(
						"JYAC_HYT.dbo.user_info",//更新的表名
						"userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),
						"zhye=zhye-"+String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())
						,mHandler
						,Esxz_My_Add.this
						,0
						,0);
				D_Edit.start();
				
				//写入动币历史记录
				Data_UserSrZc_Add_New D_UserWdb = new Data_UserSrZc_Add_New(
						AppData.getP_MyInfo().get(0).getIUserId(), 1
						,String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())//金额
						,"3"
						,"闲置物品信息发布"//备注
						,0
						,0
						,""
						,""
						,""
						,0
						,Esxz_My_Add.this
						,mHandler
						,0
						,AppData.getIfcace());
				// Records the spent amount, the cost as text, with a fixed note. Like the update
				// above, it starts right away, in parallel with the insert.
				D_UserWdb.start();
				
				// Sends the action with info=userinfo to any receivers registered for that action.
				Intent mIntent = new Intent();
				mIntent.setAction("com.obderen.pub.info");
				mIntent.putExtra("info","userinfo");
				sendBroadcast(mIntent);
			
			}
		});
	}

	// 转义单引号，避免拼接SQL语句时出错或被注入
	private static String sqlText(String s) {
		// Doubles each single quote so quoted text stays one SQL literal. For example, Tom's
		// becomes Tom''s.
		return s.replace("'", "''");
	}

	// 将数值文本规范为纯数字形式，无法解析时返回null
	private static String numText(String s) {
		try {
			// Normalizes the number to plain decimal text for direct use in the value list. For
			// example, " 12.50 " gives "12.50" and "1e3" gives "1000". Text that cannot be parsed,
			// including an empty string, gives null.
			return new BigDecimal(s.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	} 
	
	// 获取返回的结果信息
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created during activity construction, so it runs on the main thread and may touch views and
	 * start activities.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Intent mIntent = new Intent();
			switch (msg.what) {
			// arg1 is passed to Esc_PicAdd as the "id" extra. This screen then finishes, so
			// pressing back from the picture screen skips the form.
			case 2: // 发布闲置物品信息成功					
				B_deal = false;
				Toast.makeText(Esxz_My_Add.this, "请添加闲置物品图片！", Toast.LENGTH_LONG).show();
				mIntent.putExtra("id", msg.arg1);
					mIntent.setClass(Esxz_My_Add.this, Esc_PicAdd.class);
				startActivity(mIntent);
				Esxz_My_Add.this.finish();							
				break;				
			case 7:
				// Returns result code 3 to the caller before closing.
				setResult(3);
				Esxz_My_Add.this.finish();							
				break;
			case 99: // 发布失败
				Toast.makeText(Esxz_My_Add.this, "二手商品发布失败!", Toast.LENGTH_LONG).show();
				B_deal = false;
				break;				
			}
			super.handleMessage(msg);
		}
	};

    /**
     * 调整布局中所有数字选择器的大小
     * @param layout 包含数字选择器的布局
     */
    private void resizePikcer(FrameLayout layout){
        List<NumberPicker> npWheels = findNumberPicker(layout);
        for (NumberPicker picker:npWheels){
            resizeNumberPicker(picker);
        }
    }

    /**  * find the pickers */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List npList = new ArrayList();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker)child);
                }
                else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }


    /**
     * 调整数字选择器的大小
     * @param picker
     */
    private void resizeNumberPicker(NumberPicker picker){
        // The width of 80 and the margins of 10 are raw pixels, not density-independent units.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(params);
    }

    /**
     * On API 21 and above, the layout draws under a fully transparent status bar. On API 19 and
     * 20, where setStatusBarColor does not exist, only the translucent-status flag is added. Below
     * 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            //21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
