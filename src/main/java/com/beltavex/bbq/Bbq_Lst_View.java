/*
 * Shows the detail screen for one Item_BbQ record passed in the "info" Intent extra. onCreate
 * binds the views, fills them with the poster's name, publish time, avatar, gender, VIP marks and
 * content text, and splits the picture links into picUrls. The click listeners on the thumbnail
 * and the picture count later read picUrls and open ImagePagerActivity.
 * setStatusBarFullTransparent runs before the content is filled, so the layout draws under a
 * see-through status bar.
 */
package com.beltavex.bbq;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.belvotia.bbq.Item_BbQ;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.ImagePagerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Bbq_Lst_View extends Activity {
	// 全局数据
	public MyApplication AppData;
	
	// 上下文
	private Context context;
	// 返回图标
	private ImageView backButton;
	// 述求信息
	private Item_BbQ item;
	// 联系人名称
	private TextView userNameText;
	// 发布时间
	private TextView publishTimeText;
	// 用户头像
	private ImageView avatarImage;
	// 用户性别
	private ImageView genderImage;
	// VIP等级
	private ImageView vipLevelImage;
	// VIP类型
	private ImageView vipBadgeImage;
	// VIP标识
	private ImageView vipMarkImage;
	// 图片缩略
	private ImageView picImage;
	// 图片数量
	private TextView picCountText;
	// 内容文字
	private TextView contentText;
	// 用户所在城市
	private TextView locationText;
	// 资源文件索引类
	private Class drawableClass = R.drawable.class;
	// 反射访问对象类
	private Field vipCertField = null;
	// 图片链接
	private ArrayList<String> picUrls = new ArrayList<String>();
	// 消息框
	private AlertDialog dialog;
	
	/*******
	 * 
	 * 请求拨打电话的权限
	 * @return
	 */
	private boolean requestCallPermission() {
		//当前是否为最新平台，最新平台进行运行时权限请求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//检查app中是否具有该权限
			String[] permissions=new String[]{Manifest.permission.CALL_PHONE};
			// When CALL_PHONE is not yet granted, this asks for it and returns false at once. The
			// user's answer arrives later under request code 101, so the caller must try again
			// after that.
			if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions, 101);
				return false;
			}else{
				//已经具备了该权限，直接赋值
				return true;
			}						
		}else{ 			
			// Below Android M, permissions are granted at install time, so no runtime check is
			// needed.
			return true;
		}
	}
	

	/**
	 * 加载网络图片并放到ImageView
	 * 
	 * @param url
	 * @param imageView
	 */
	private void loadImage(String url, ImageView imageView) {
		// 图片加载参数
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_myinfo_tx_mr)
				.showImageOnFail(R.drawable.t_myinfo_tx_mr).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565) // 防止内存溢出的，图片太多就这这个配置
				.build();
		// ImageLoader must be initialised with a configuration before this call. The default
		// avatar shows while loading and on failure, and results are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 跳转到图片浏览界面
	 * 
	 * @param position
	 *            index
	 * @param urls2
	 *            图片链接
	 * @param qyurls
	 *            图片地址
	 */
	protected void imageBrower(int position, ArrayList<String> urls2,
			ArrayList<String> qyurls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The start index goes in under both "ipos" and "image_index", and the other extras are
		// fixed at 0.
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", qyurls);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.bbq_lst_view);
		
		// 获取全局变量
		AppData = (MyApplication)getApplication(); 
		
		context = this;
		
		// 状态栏透明
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the whole flag set, so LAYOUT_FULLSCREEN is passed again
		// here. LIGHT_STATUS_BAR, which gives dark status icons, exists only from M.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		
		// 因为输入法弹出时，顶部的TITLE及菜单会被挤出屏幕，此句是设置如果输入法被激活(弹出)，则不挤搜屏幕原来的部分
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 获取Intent参数(补充内容)
		item = (Item_BbQ) getIntent().getSerializableExtra("info");

		// 重新赋值
		backButton = (ImageView) findViewById(R.id.Bbq_Lst_Veiw_ImgFh);
		// Every read of item from here on assumes the "info" extra was present.
		userNameText = (TextView) findViewById(R.id.Bbq_Lst_View_txtLxR);
		// An IsNc of 0 shows the user name, and any other value shows the nickname.
		if (item.getIsNc() == 0) {
			userNameText.setText(item.getstrUserName());
		} else {
			userNameText.setText(item.getstrUserNc());
		}
		publishTimeText = (TextView) findViewById(R.id.Bbq_Lst_View_lblFbSj);
		// The text is "发布于", then the publish time, a space and the city.
		publishTimeText.setText("发布于" + item.getstrFbSj() + " " + item.getstrCs());
		avatarImage = (ImageView) findViewById(R.id.Bbq_Lst_View_ImgTx);
		genderImage = (ImageView) findViewById(R.id.Bbq_Lst_Veiw_ImgXb);
		vipLevelImage = (ImageView) findViewById(R.id.Bbq_Lst_Veiw_ImgVip);
		vipBadgeImage = (ImageView) findViewById(R.id.Bbq_Lst_Veiw_ImgVipCb);
		vipMarkImage = (ImageView) findViewById(R.id.Bbq_Lst_Veiw_ImgVipBs);
		picImage = (ImageView) findViewById(R.id.Bbq_Lst_View_imgPIc);
		picCountText = (TextView) findViewById(R.id.Bbq_Lst_Veiw_lblPicSl);
		contentText = (TextView) findViewById(R.id.Bbq_Lst_View_lblNr);
		locationText = (TextView) findViewById(R.id.Bbq_Lst_Veiw_lblYdCs);

		// 绑定相关控件以及数据
		if (item.getIpicsl() > 0) {
			picImage.setVisibility(View.VISIBLE);
			picCountText.setVisibility(View.VISIBLE);
			// The count shown comes from getIpicsl and not from the number of links. split(";")
			// drops trailing empty pieces, so "a;b;" gives two links.
			picCountText.setText("图片" + String.valueOf(item.getIpicsl()) + "张");
			String[] picUrlArray = item.getstrPicUrl().split(";");
			for (int i = 0; i < picUrlArray.length; i++) {
				picUrls.add(picUrlArray[i]);
			}
		} else {
			picImage.setVisibility(View.GONE);
			picCountText.setVisibility(View.GONE);
		}
		contentText.setText(item.getstrXxNr());
		// An empty avatar path uses the default drawable. Otherwise the path is appended to the
		// fixed image host base.
		if (item.getstrUserTx().equals("")) {
			avatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
		} else {
			loadImage("http://img.host.example:8803/" + item.getstrUserTx(),
					avatarImage);
		}
		// Only an exact "男" gets the male icon, and every other value, including empty, gets the
		// other icon.
		if (item.getstrUserXb().equals("男")) {
			genderImage.setImageResource(R.drawable.t_usersex_man);
		} else {
			genderImage.setImageResource(R.drawable.t_usersex_gril);
		}
		// 设置VIP相关标识(仅当是VIP时，再予以显示)
		if (item.getIvipsyts() > 0) {
			vipBadgeImage.setVisibility(View.VISIBLE);
			vipLevelImage.setVisibility(View.VISIBLE);
			vipMarkImage.setVisibility(View.VISIBLE);
			userNameText.setTextColor(Color.rgb(214, 0, 57));
			// A type outside 1 to 6 leaves vipLevelImage visible with whatever image the layout
			// gives it.
			switch (item.getIhylx()) {
			case 1:
				vipLevelImage.setImageResource(R.drawable.t_user_vip1);
				break;
			case 2:
				vipLevelImage.setImageResource(R.drawable.t_user_vip2);
				break;
			case 3:
				vipLevelImage.setImageResource(R.drawable.t_user_vip3);
				break;
			case 4:
				vipLevelImage.setImageResource(R.drawable.t_user_vip4);
				break;
			case 5:
				vipLevelImage.setImageResource(R.drawable.t_user_vip5);
				break;
			case 6:
				vipLevelImage.setImageResource(R.drawable.t_user_vip6);
				break;
			}
			if (!item.getstrVipCb().equals("")) {
				try {
					// 按名称反射查找drawable资源
					Field field = drawableClass.getField(item.getstrVipCb());
					// The field is static, so getInt ignores the object argument.
					int resId = field.getInt(field.getName());
					vipBadgeImage.setImageResource(resId);
				} catch (Exception e) {
					// Any failure, such as no field with that name, hides the badge instead of
					// showing a wrong image.
					vipBadgeImage.setVisibility(View.GONE);
				}
			} else {
				vipBadgeImage.setVisibility(View.GONE);
			}
		} else {
			vipBadgeImage.setVisibility(View.GONE);
			vipLevelImage.setVisibility(View.GONE);
			vipMarkImage.setVisibility(View.GONE);
			userNameText.setTextColor(Color.rgb(0, 0, 0));
		}
		
		// 返回事件处理
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 结束Activity
				Bbq_Lst_View.this.finish();
			}
		});

		// 图片缩略控件点击事件
		picImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The viewer always opens at the first picture, and the same list is passed as
				// both links and addresses.
				imageBrower(0, picUrls, picUrls);
			}

		});
		// Tapping the count text opens the same viewer as tapping the thumbnail.
		picCountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageBrower(0, picUrls, picUrls);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**********************************************
	 * 事件处理(消息)模块
	 **********************************************/
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	public Handler mHandler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			}
			super.handleMessage(msg);
		}
	};

	// 设置全透明
	protected void setStatusBarFullTransparent() {
		// From Lollipop on, the status bar is made fully transparent while content is laid out
		// beneath it.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 需要设置这个才能设置状态栏颜色
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// Without this flag, setStatusBarColor has no effect.
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// KitKat can only make the bar translucent. Below KitKat, nothing is changed.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
