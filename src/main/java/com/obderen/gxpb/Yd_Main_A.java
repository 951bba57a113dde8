/*
 * Shows a student's running-assessment rules and lets the user share the page to WeChat or leave
 * their class or department. onCreate builds the static text from the first entry of the
 * application's P_MyInfo list. It then starts three background tasks that report back through the
 * shared handler with message codes 22, 21 and 361. The handler fills in pace, distance and date
 * labels, the welfare-policy text and the running-area summary. The more-menu popup routes taps to
 * screenshot sharing or to a confirmation dialog. That dialog starts a delete task whose reply,
 * code 3, closes the screen with result 255.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.friend.Map_PbQyView;
import com.amap.api.maps.AMapUtils;
import com.belvotia.gxpb.Item_PbFw;
import com.belvotia.gxpb.Item_ZzJg;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Yd_Main_A extends Activity {

	public MyApplication AppData;

	private ImageView imgBack, imgMore;
	private Context context;

	/**
	 * Index-aligned with menuIcons and menuCounts; all three are passed together to Adp_MoreMenu,
	 * so changing one array's length means changing the other two to match.
	 */
	private String[] menuTexts = new String[] { "微信分享", "朋友圈分享", "退出班级" };// 摘要
	private int[] menuIcons = new int[] { R.drawable.t_fxzf_wx, R.drawable.t_fxzf_wxpyq, R.drawable.t_mainmenu_xs_qgjx };// 配图
	private int[] menuCounts = new int[] { 0, 0, 0 };// 消息数

	private TextView lblAssessWay;

	// 页面定义
	private ScrollView scrollView;

	/**
	 * Kept in a field because handler case 22 reads its results after the thread finishes; case 1
	 * replaces it with a new instance.
	 */
	private Data_YdMain_3 ydMainTask; // 获取参数值
	private Data_getPbFlZc pbFlZcTask;
	private Data_getPbFw pbFwTask;
	private Data_LsJr_Add lsJrAddTask;
	private Data_ZzJg_XxMc zzJgXxMcTask;
	private Data_BjSearch bjSearchTask;
	private SecretUtil secretUtil = new SecretUtil();

	private String pbFlName = "";
	private int pbFlId = 0;

	private String pbFwName = "";
	private int pbFwId = 0;

	private String pbZbName = "";
	private int pbZbId = 0;

	private ArrayList<Item_ZzJg> zzJgList = new ArrayList<Item_ZzJg>();
	private ArrayList<Item_ZzJg> zzJgSelected = new ArrayList<Item_ZzJg>();
	private ArrayList<Item_ZzJg> zzJgFiltered = new ArrayList<Item_ZzJg>();

	DatePickerDialog datePicker;// 日期控件
	Calendar calendar;
	/**
	 * curMonth is stored one-based; areaCount is set by handler case 361 and decides whether
	 * tapping lblAreaRange opens the map.
	 */
	private int curYear = 0, curMonth = 0, curDay = 0, spareCountO0 = 0, areaCount = 0;
	private String curYearStr;

	private RadioButton radioSpareE0, radioSpareF0, radioSpareG0, radioSpareH0;
	private RadioGroup groupSpare;

	private String[] genderOptions = { "男", "女" };

	/**
	 * Created on the UI thread, so the background tasks that receive it can update views through
	 * handleMessage; each task is given the message code that selects its branch here.
	 */
	private Handler handler = new Handler() {// handler来自于子线程的消息
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();

			switch (msg.what) {
			// Starts a fresh parameter fetch that reports back as code 22, the same as the first
			// fetch in onCreate.
			case 1:// 重新获取跑步相关参数

				ydMainTask = new Data_YdMain_3(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), handler, 22, AppData.getstrQm());
				ydMainTask.start();
				break;
			case 3:// 退出班级接口
				// P_Bgxms true means class wording (班级); false means department wording (部门). The
				// same test chooses the menu and dialog texts.
				if (AppData.getP_Bgxms() == true) {
					Toast.makeText(Yd_Main_A.this, "您已退出班级!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Yd_Main_A.this, "您已退出部门!", Toast.LENGTH_LONG).show();
				}

				// Result code 255 tells the calling activity that the user left the class or
				// department, unlike the RESULT_CANCELED sent by the back button.
				Yd_Main_A.this.setResult(255);
				Yd_Main_A.this.finish();
				break;

			case 21:// 获取跑步福利政策
				String strQsJss = "";
				int iMinute, iSeconds, iMinute1, iSeconds1;

				// An id of 0 from the policy task means no running-welfare policy exists, so a
				// fixed notice is shown in place of the policy sentence.
				if (pbFlZcTask.getIid() == 0) {
					lblPbClass.setText("学校还未设置跑步福利的相关政策");
				} else {
					// Builds one sentence from the task's name, start time, end time, multiplier
					// and remark. For example, a multiplier of 1.5 reads as "1.5倍" of the
					// kilometres actually run.
					strQsJss = pbFlZcTask.getstrHdMc() + ": 每天" + pbFlZcTask.getstrQsSj() + "至"
							+ pbFlZcTask.getstrJsSj() + "跑步的同学，将额外获得实际跑步公里数的"
							+ String.valueOf(pbFlZcTask.getFflbs()) + "倍，前提是，实际跑步的公里必须达标的情况。\n活动备注："
							+ pbFlZcTask.getstrBzSm();

					lblPbClass.setText(strQsJss);
				}

				break;
			case 22:// 获取跑步相关参数
				// An empty assessment start date means no standard is set for this term; the
				// screen closes right after the toast, so none of the labels below are filled.
				if (AppData.getP_MyInfo().get(0).getstrKhQsRq().equals("")) {
					Toast.makeText(context, "学校还未设置本学期的考核标准，当前跑步不计入考核！", Toast.LENGTH_LONG).show();
					finish();
					return;
				}

				// 最低配速
				iMinute = (int) Math.floor(Double.valueOf(AppData.getP_MyInfo().get(0).getIPbZdPs()) / 60);
				// Pace values are stored in seconds. The line above floors them to whole minutes
				// and this line keeps the remainder, so 390 gives 6 and 30, shown as 6分30秒. The
				// upper pace below uses the same conversion.
				iSeconds = Integer.valueOf(AppData.getP_MyInfo().get(0).getIPbZdPs()) - (iMinute * 60);
				lblPaceLower.setText(String.valueOf(iMinute) + "分" + String.valueOf(iSeconds) + "秒");

				// 最高配速
				iMinute1 = (int) Math.floor(Double.valueOf(AppData.getP_MyInfo().get(0).getIPbZgPs()) / 60);
				iSeconds1 = Integer.valueOf(AppData.getP_MyInfo().get(0).getIPbZgPs()) - (iMinute1 * 60);
				lblPaceUpper.setText(String.valueOf(iMinute1) + "分" + String.valueOf(iSeconds1) + "秒");

				lblAssessWay.setText(ydMainTask.getstrPbFsSm());

				lblTotalRate.setText(String.valueOf(AppData.getP_MyInfo().get(0).getIPbZdJlMs()) + "米");
				lblExportFilter.setText(String.valueOf(AppData.getP_MyInfo().get(0).getIpbZcJl()) + "米");
				lblDailyLimit.setText("日限" + String.valueOf(AppData.getP_MyInfo().get(0).getIPbRxGl()));

				// getIsfbk 0 takes the normal term dates and target from P_MyInfo. Any other value
				// takes the make-up dates and target from the task, whose target arrives as a
				// string and is parsed first.
				if (ydMainTask.getIsfbk() == 0) {// 非补考模式

					lblStartDate.setText(AppData.getP_MyInfo().get(0).getstrKhQsRq());
					lblQxMode.setText(AppData.getP_MyInfo().get(0).getstrKhJsRq());
					// Integer division turns metres into whole kilometres, so 120500 is shown as
					// 120.
					lblTargetSet
							.setText(String.valueOf(AppData.getP_MyInfo().get(0).getIpbKhGls() / 1000));

				} else {// 补考模式
					lblStartDate.setText(ydMainTask.getstrBkQsRq());
					lblQxMode.setText(ydMainTask.getstrBkJsRq());
					lblTargetSet.setText(String.valueOf(Integer.valueOf(ydMainTask.getstrBkGls()) / 1000));
				}

				break;
			case 99:// 加入失败
				Toast.makeText(Yd_Main_A.this, "加入失败,请重新加入!", Toast.LENGTH_LONG).show();

				break;
			case 100:// 班级号不存在
				Toast.makeText(Yd_Main_A.this, "您输入的班级号不存在,请您核实后重新搜索!", Toast.LENGTH_LONG).show();

				break;
			case 361: // 跑步区域范围返回
				try {
					// The list replaces the initial empty pbFwList. Any exception in this block
					// leaves the label as it was.
					pbFwList = pbFwTask.getArrGg();

					areaCount = pbFwList.size();

					// A positive count makes the label green and clickable into the area map. Zero
					// turns it grey and says running anywhere is accepted.
					if (areaCount > 0) {
						lblAreaRange.setText("本学期已设置" + String.valueOf(areaCount) + "处跑步区域，只有在跑步区域内跑步才有效，点击查看跑步区域范围。");
						lblAreaRange.setTextColor(Color.rgb(5, 225, 162));
					} else {
						lblAreaRange.setText("本学期未设置区域范围，可在任意区域跑步");
						lblAreaRange.setTextColor(Color.rgb(108, 122, 129));

					}

				} catch (Exception e) {

				}
				break;
			}

		}
	};

	/**
	 * Loads url into the view with Universal Image Loader. It shows a loading drawable first and a
	 * fail drawable on error, and caches in memory and on disk. RGB_565 decoding drops alpha and
	 * uses two bytes per pixel.
	 */
	private void loadImage(String url, ImageView ivBanner) {
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();// 创建配置过得DisplayImageOption对象

		ImageLoader.getInstance().displayImage(url, ivBanner, options);
	}

	private int itype = 0;

	private View menuView, viewSpare, viewSpareV0;

	private PopupWindow moreMenuPopup;

	private GridView menuGrid;
	private Adp_MoreMenu moreMenuAdapter;
	private RelativeLayout.LayoutParams gridLayoutParams;

	private TextView lblStartDate;

	private AlertDialog exitDialog, alertDialog;
	private Data_GgEdit ggEditTask;
	private Data_GgDel ggDelTask;
	private TextView lblTotalRate, lblQtBz, lblPbClass, lblAreaRange;

	private ArrayList<Item_PbFw> pbFwList = new ArrayList<Item_PbFw>();

	private TableRow rowSpare;

	private RelativeLayout layoutTestNote;
	private TextView lblSpareA0, lblSpareB0;
	private TextView lblSpareS, lblSpareT, lblSpareU, lblSpareW0, lblSpareX0, lblSpareY0, lblSpareZ0;
	private EditText edtSpareV, edtSpareW, edtSpareX, edtSpareC0;

	private TextView lblSpareY;
	private TextView lblSpareB;
	private TextView lblCheatNote, lblOtherNote;

	/**
	 * Writes the bitmap as a full-quality JPEG into a CFPB folder at the root of external storage.
	 * The file is named by the current millisecond time, so each call makes a new file. IO errors
	 * are printed and not rethrown.
	 */
	public static void saveImage(Bitmap bitmap) {// 保存图片
		// 将保存图片到指定路径
		File directory = new File(Environment.getExternalStorageDirectory(), "CFPB");
		// mkdir creates only this last folder level, since the external storage root is its
		// parent.
		if (!directory.exists()) {
			directory.mkdir();
		}

		String filename = System.currentTimeMillis() + ".jpg";
		File f = new File(directory, filename);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();

			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders the whole scrollable content, not only the visible part, into one bitmap.
	 */
	public static Bitmap shotScrollView(ScrollView scrollView) {// 生成图片
		int h = 0;
		Bitmap bitmap;
		// Sums the heights of all children to get the full content height. Each child is also
		// given a white background so the alpha-less RGB_565 bitmap has white behind the content.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// 创建对应大小的bitmap
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
		// Drawing the ScrollView paints its child at full size onto the canvas sized from the
		// summed height.
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	private IWXAPI wxApi;

	/**
	 * Shares a web link card with a fixed logo thumbnail. _shAreaFlag 1 posts to the Moments
	 * timeline and any other value goes to a chat session.
	 */
	public void WXShareUrl(String _strUrl, String _strTitle, String _strContent, int _shAreaFlag) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		// Without the WeChat app there is nothing to send the request to, so the method stops
		// after a toast.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = _strUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = _strTitle;
		msg.description = _strContent;

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.t_wdkp_logo128);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current millisecond time serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (_shAreaFlag == 1) {
			// 根据用户的选择实现分享到好友一块或者朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		wxApi.sendReq(req);
	}

	/**
	 * Shares a screenshot of the page as an image message. Here _shAreaFlag 0 goes to a chat
	 * session and any other value to the timeline, which is the reverse default of WXShareUrl.
	 */
	private void shareScreenshotToWx(int _shAreaFlag) {// 分享
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		WXMediaMessage msg = new WXMediaMessage(webpage);

		// The page is rendered twice: once for the saved JPEG and once for the image object sent
		// to WeChat.
		saveImage(shotScrollView(scrollView));// 截图保存
		WXImageObject media = new WXImageObject(shotScrollView(scrollView));
		msg.mediaObject = media;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		msg.title = "晨风跑步";
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		if (_shAreaFlag == 0) {
			// 根据用户的选择实现分享到好友一块或者朋友圈
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		wxApi.sendReq(req);
	}

	private AMapUtils amapUtils;

	/**
	 * Handles picker results. The "Ires" extra chooses which of the three selections (21, 22 or
	 * 23) takes the returned "csmc" name and "id". A missing id becomes 0, and a null intent
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			int _id = data.getIntExtra("Ires", 0);

			switch (_id) {
			case 21:
				lblPbFlSelect.setText(data.getStringExtra("csmc"));
				pbFlName = data.getStringExtra("csmc");
				pbFlId = data.getIntExtra("id", 0);
				break;
			case 22:
				lblPbFwSelect.setText(data.getStringExtra("csmc"));
				pbFwName = data.getStringExtra("csmc");
				pbFwId = data.getIntExtra("id", 0);
				break;
			case 23:
				lblPbZbSelect.setText(data.getStringExtra("csmc"));
				pbZbName = data.getStringExtra("csmc");
				pbZbId = data.getIntExtra("id", 0);
				break;
			}
		}
	}

	private TextView lblPbFlSelect, lblPbFwSelect, lblPbZbSelect;

	/**
	 * Binds the views and fills the rules text from P_MyInfo entry 0, which must exist. It wires
	 * the menu, the area label and the back button, then starts the three data tasks whose replies
	 * arrive in the handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pb_wdkh);

		AppData = (MyApplication) getApplication(); // 获得Application对象
		context = this;

		imgBack = (ImageView) findViewById(R.id.Main_PbSel_ImgFh);
		imgMore = (ImageView) findViewById(R.id.Main_Pb_WdKh_ImgGd);
		// The more button is hidden at start, so the share and exit menu opens only if it is made
		// visible again.
		imgMore.setVisibility(View.GONE);

		setStatusBarFullTransparent();
		// Runs after setStatusBarFullTransparent, and this value replaces the flags set there. It
		// adds dark status bar icons for the light background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		lblAssessWay = (TextView) findViewById(R.id.Main_Pb_WdKh_lblKhFsSm);

		// Replaces the field's default so the third menu entry matches class or department mode.
		if (AppData.getP_Bgxms() == true) {
			menuTexts = new String[] { "微信分享", "朋友圈分享", "退出班级" };// 摘要

		} else {
			menuTexts = new String[] { "微信分享", "朋友圈分享", "退出部门" };// 摘要
		}

		lblStartDate = (TextView) findViewById(R.id.Main_Pb_WdKh_lblQsRq);
		lblQxMode = (TextView) findViewById(R.id.Main_Pb_PbMap_YdQxSet_lblFsm);
		lblTargetSet = (TextView) findViewById(R.id.Main_PbSel_lblMbSet);
		lblTotalRate = (TextView) findViewById(R.id.Main_Pb_WdKh_lblZsPbGl);
		lblExportFilter = (TextView) findViewById(R.id.Main_Pb_WdKh_lblDcPbSx);
		lblDailyLimit = (TextView) findViewById(R.id.Main_Pb_WdKh_lblRxMs);
		lblPaceLower = (TextView) findViewById(R.id.Main_Pb_WdKh_lblPsZk);
		lblPaceUpper = (TextView) findViewById(R.id.Main_Pb_WdKh_lblPsZm);

		// 体测辅值
		layoutTestNote = (RelativeLayout) findViewById(R.id.relTcBz);
		lblTestNote1 = (TextView) findViewById(R.id.TextView04991);
		lblTestNote2 = (TextView) findViewById(R.id.TextView04992);

		// The fitness-test note is shown only when both the test distance and the test time are
		// positive.
		if (AppData.getP_MyInfo().get(0).getItcpbjl() > 0 && AppData.getP_MyInfo().get(0).getItcpbps() > 0) {
			layoutTestNote.setVisibility(View.VISIBLE);

			int iHour, iMinute, iSeconds;
			String strPs = "0秒";
			if (AppData.getP_MyInfo().get(0).getItcpbps() > 0) {
				// Times over 60 seconds are split into hours, minutes and seconds, but the text
				// shows only minutes and seconds. Smaller times are shown as seconds alone.
				if (AppData.getP_MyInfo().get(0).getItcpbps() > 60) {
					iHour = (int) Math.floor(AppData.getP_MyInfo().get(0).getItcpbps() / 3600);
					iSeconds = AppData.getP_MyInfo().get(0).getItcpbps() - (iHour * 3600);
					iMinute = (int) Math.floor(iSeconds / 60);
					// Seconds are what remains after removing minutes and hours. For 250 this
					// gives hour 0, minute 4 and second 10, shown as 4分10秒.
					iSeconds = AppData.getP_MyInfo().get(0).getItcpbps() - (iMinute * 60) - (iHour * 3600);

					strPs = String.valueOf(iMinute) + "分" + String.valueOf(iSeconds) + "秒";
				} else {
					strPs = String.valueOf(AppData.getP_MyInfo().get(0).getItcpbps()) + "秒";
				}
			}

			lblTestNote1.setText("体测跑步距离" + String.valueOf(AppData.getP_MyInfo().get(0).getItcpbjl()) + "米   " + strPs + "达标");
			lblTestNote2
			.setText("跑步米数达到前" + String.valueOf(AppData.getP_MyInfo().get(0).getItcpbjl()) + "米后，将按照体测标准进行记录，记录结果在跑步记录里面呈现");
		} else {
			layoutTestNote.setVisibility(View.GONE);
		}

		lblPbClass = (TextView) findViewById(R.id.main_Pb_WdKh_lblPbFl);
		lblOtherNote = (TextView) findViewById(R.id.main_Pb_WdKh_lblQtSm);
		lblAreaRange = (TextView) findViewById(R.id.main_Pb_WdKh_lblPbQyFw);
		lblCheatNote = (TextView) findViewById(R.id.main_Pb_WdKh_lblPbZbCfSm);

		// 跑步作弊文字说明
		String strZbWz1, strZbWz2, strZbWz3, strZbWz4;
		// Each penalty clause is added only when its threshold is positive, so an empty clause
		// drops out of the joined sentence. The area clause also needs at least one configured
		// running area.
		if (AppData.getP_MyInfo().get(0).getIpbqyfwsl() > 0
				&& AppData.getP_MyInfo().get(0).getIzbcl_XzFwCs() > 0) {// 跑步范围作弊处罚
			strZbWz1 = "作弊" + String.valueOf(AppData.getP_MyInfo().get(0).getIzbcl_XzFwCs()) + "次，只能在指定的区域进行跑步，";
		} else {
			strZbWz1 = "";
		}

		// The welfare clause also needs a non-empty welfare name, because that name is quoted in
		// the text.
		if (!AppData.getP_MyInfo().get(0).getstrPbFlSm().equals("")
				&& AppData.getP_MyInfo().get(0).getIzbcl_qxpbfl() > 0) {// 取消跑步福利处罚
			strZbWz2 = "作弊" + String.valueOf(AppData.getP_MyInfo().get(0).getIzbcl_qxpbfl()) + "次，将取消:"
					+ AppData.getP_MyInfo().get(0).getstrPbFlSm() + "，";
		} else {
			strZbWz2 = "";
		}

		if (AppData.getP_MyInfo().get(0).getIzbcs_pb0f() > 0) {// 成绩为0分处罚
			strZbWz3 = "作弊" + String.valueOf(AppData.getP_MyInfo().get(0).getIzbcs_pb0f()) + "次，本学期的跑步成绩为0分，";
		} else {
			strZbWz3 = "";
		}

		// This closing count is always present, so the note is never just the opening phrase.
		strZbWz4 = "您本学期已跑步作弊" + String.valueOf(AppData.getP_MyInfo().get(0).getIbxqzbcs()) + "次";
		lblCheatNote.setText("请勿跑步作弊，" + strZbWz1 + strZbWz2 + strZbWz3 + strZbWz4);

		String strPbSm = "";
		// Builds the seven numbered rules as one string joined by newlines. Only the first rule
		// uses account data, the phone limit from getIphonesl.
		strPbSm += "一、本学期最多只能用" + String.valueOf(AppData.getP_MyInfo().get(0).getIphonesl()) + "部手机进行跑步";
		strPbSm += "\n";

		strPbSm += "二、跑步中已对骑车、乘车、滑行、虚拟定位、多人一机、手机分身等进行了防作弊监管并进行作弊标识，学校及老师看的很清楚，请一定要自己跑，以免影响自己的体育成绩和其它相关的事务（例如：入党申请....等）。由于在跑步过程中，会对周围1米范围内的手机进行实时距离监测，请同学们在跑步时，尽可能的保持前后左右1.5米以上的距离，以防被监测到，而标识为【一人多机可疑作弊】（如被标识，由自己负责）；请在学校规定的区域跑步，如不在或有部分不在区域范围内跑步，被标识为【不在规定范围内】，而不计入考核，由自己负责。";
		strPbSm += "\n";

		strPbSm += "三、只要有一次跑步作弊行为就会加入到重点检测名单，连续15天未出现跑步作弊行为，方可自动移除。";
		strPbSm += "\n";

		strPbSm += "四、跑步开始前，需要设置晨风跑步的权限，比较关键的权限：1，自启动权限要设置上（防止晨风跑步在后台被安卓系统杀死）2，在电池电量管理中的省电策略，设置为【不限制】（如果不知道怎么设置，可在晨风跑步的 开始跑步界面，点击【设置】按钮，进入设置界面里面的【权限设置】中，进行查阅与设置），是为了防止晨风跑步在后台被休眠，而不记录或少记录公里数与步数，导致公里数不达标或步数不达标（步数不达标，会标识为【可疑骑车滑行】的作弊行为），不计入考核公里数。";
		strPbSm += "\n";

		strPbSm += "五、晨风跑步微信公众号中，可下载最新版晨风跑步和查阅常见问题，也可以联系人工客服，解决问题。";
		strPbSm += "\n";

		strPbSm += "六、可关注【晨风科技】微信服务号，并绑定自己的晨风账号，关注并绑定后，晨风跑步的业务审核反馈（例如免跑类型的回复、体育课请假的回复...等）、通知类的信息（例如：体育课通知、班级通知、其它信息通知等）将可通过微信服务号进行接收。";
		strPbSm += "\n";

		strPbSm += "七、祝同学们在本学期里面，通过跑步运动，让自己的身体素质越来越好，身材越来越好。";

		lblOtherNote.setText(strPbSm);

		// 滚动条定义
		scrollView = (ScrollView) findViewById(R.id.scrollView1);

		// The popup holds the menu grid and a cancel label. It is focusable and has a background
		// drawable so a tap outside dismisses it.
		menuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		moreMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 设置窗体大小
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

		menuGrid = (GridView) menuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);

		lblCancelMenu = (TextView) menuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx); // 取消
		lblCancelMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				moreMenuPopup.dismiss();
			}
		});

		lblAreaRange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no running areas configured the tap does nothing. Otherwise it opens
				// Map_PbQyView for a result, which onActivityResult checks for an "Ires" extra.
				if (areaCount > 0) {
					Intent intent = new Intent();

					intent.setClass(Yd_Main_A.this, Map_PbQyView.class);
					startActivityForResult(intent, 0);
				}

			}
		});

		// Acts on the tapped cell by comparing its title text with fixed strings, not by position.
		// Renaming an entry in menuTexts means changing the string it is compared with here as
		// well.
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreMenuPopup.dismiss();
				TextView lblTitle = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();

				// setIWxDeal(1) is set on the application before each share request.
				if (lblTitle.getText().toString().equals("微信分享")) {
					moreMenuPopup.dismiss();

					AppData.setIWxDeal(1);
					shareScreenshotToWx(0);

				}

				if (lblTitle.getText().toString().equals("朋友圈分享")) {
					moreMenuPopup.dismiss();

					AppData.setIWxDeal(1);
					shareScreenshotToWx(1);

				}

				if (lblTitle.getText().toString().equals("退出班级")) {
					moreMenuPopup.dismiss();

					String _strTitle = "退出班级";
					if (AppData.getP_Bgxms() == false) {
						_strTitle = "退出部门";
					}

					// The positive button ("继续保留", keep) has no listener and only closes the
					// dialog. The negative button ("确定退出", confirm) carries out the exit.
					exitDialog = new AlertDialog.Builder(Yd_Main_A.this).setTitle(_strTitle)
							.setMessage("您是否确定：" + _strTitle + "?").setPositiveButton("继续保留", null)
							.setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface diDialog, int whichButton) {
									// The encrypted filter names this user and the current class
									// id. The task replies with code 3, which shows the toast,
									// sets result 255 and finishes.
									ggDelTask = new Data_GgDel(secretUtil.encrypt("and wdid="
											+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and ins3id="
											+ String.valueOf(AppData.getP_MyInfo().get(0).getIgxbjid())),
											"e61fbfaa4be5a4e8409a5abc0dc7df5ee06422fc3e733372f8baa321bfa16df48b7c17039adcffddf9afe458f56652dc",
											handler, 3, 0, AppData.getstrQm(), 0);
									ggDelTask.start();

									// A system message with class or enterprise wording is sent
									// alongside the delete, without waiting for the delete's
									// reply.
									if (AppData.getP_Bgxms() == true) {
										new Data_SysMsg_Add((int) AppData.getP_MyInfo().get(0).getIUserId(), "退出班级消息",
												"您已退出班级,退出班级后,跑步将不进行考核统计!", Yd_Main_A.this, handler, 0, AppData.getstrQm())
										.start();

									} else {
										new Data_SysMsg_Add((int) AppData.getP_MyInfo().get(0).getIUserId(), "退出企业消息",
												"您已退出企业,退出企业后,跑步将不进行考核统计!", Yd_Main_A.this, handler, 0, AppData.getstrQm())
										.start();

									}

									diDialog.dismiss();

								}
							}).create();

					exitDialog.show();

				}

			}
		});

		// 默认日期
		calendar = Calendar.getInstance(Locale.CHINA);
		// Calendar.MONTH counts from 0, hence the +1 on the next line.
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;
		curDay = calendar.get(Calendar.DATE);

		curYearStr = String.valueOf(curYear);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Yd_Main_A.this.setResult(Activity.RESULT_CANCELED);
				Yd_Main_A.this.finish();
			}
		});

		imgMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The grid gets one column per menu entry. Its size is 80 units per entry, scaled
				// by getFblXs, so three entries at 1.5 make a grid 360 wide and 120 high.
				menuGrid.setNumColumns(menuTexts.length); // 设置每行列数
				gridLayoutParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();

				gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0); // 高度
				gridLayoutParams.width = (int) ((80 * menuTexts.length)
						* AppData.getP_MyInfo().get(0).getFblXs()); // 宽度

				menuGrid.setLayoutParams(gridLayoutParams); // 相当于设置Gridview布局参数

				// A new adapter is built on every open so it reflects the menuTexts chosen in
				// onCreate.
				moreMenuAdapter = new Adp_MoreMenu(Yd_Main_A.this, menuTexts, menuIcons, menuCounts);
				menuGrid.setAdapter(moreMenuAdapter);
				moreMenuAdapter.notifyDataSetChanged();

				moreMenuPopup.showAtLocation(menuView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});

		// The three tasks run at the same time and may reply in any order, because each handler
		// case touches only its own labels.
		ydMainTask = new Data_YdMain_3(AppData.getP_MyInfo().get(0).getIUserId(),
				AppData.getP_MyInfo().get(0).getIGxId(), handler, 22, AppData.getstrQm());
		ydMainTask.start();

		pbFlZcTask = new Data_getPbFlZc(AppData.getP_MyInfo().get(0).getIGxId(), handler, 21, AppData.getstrQm());
		pbFlZcTask.start();

		pbFwTask = new Data_getPbFw(AppData.getP_MyInfo().get(0).getIGxId(), 2, handler, 361, AppData.getstrQm());
		pbFwTask.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On Lollipop and newer the status bar is drawn transparent over laid-out content. On KitKat
	 * only the translucent flag is available.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// The translucent flag is cleared first because setStatusBarColor only takes effect
			// without it and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Displays the assessment end date (normal or make-up), set in handler case 22.
	 */
	private TextView lblQxMode;

	private TextView lblTargetSet;

	private TextView lblExportFilter;

	private TextView lblDailyLimit;

	private TextView lblPaceLower;

	private TextView lblPaceUpper;

	// 体测辅值
	private TextView lblTestNote1;
	private TextView lblTestNote2;

	private TextView lblCancelMenu;

}
