/*
 * Shows a three-row ranking menu whose rows open the friend, team or followed-people ranking
 * lists, laid out as a full-height ListView inside a ScrollView under a transparent status bar.
 * onCreate sets up the status bar and binds the views. It then hands the three parallel menu
 * arrays and messageHandler to the adapter and stretches the list so the ScrollView does all the
 * scrolling. Row selection reaches this screen only through messageHandler, which starts the
 * matching activity for a result. The class also holds helpers for loading a network image,
 * drawing a QR code bitmap and sharing a web link to WeChat.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.beltavex.user.Adp_MyMenu_A;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;
import java.util.Map;

public class My_YdPh_Main extends Activity {
    /**
     * Set in onCreate by casting getApplication(), so the application class must be MyApplication.
     */
    public MyApplication AppData; // 全局变量
    private ScrollView scrollView; // 滚动视图
    private ListView listView; // 菜单列表
    private Adp_MyMenu_A menuAdapter; // 菜单适配器
    private IWXAPI wxApi;
    private ImageView backButton; // 返回按钮
    private AlertDialog alertDialog; // 弹窗对象

    // 菜单数据
    private String[] menuTitles = {
            "好友跑步计步排行", "团队跑步计步排行", "关注人员跑步计步排行"
    };
    /**
     * The three menu arrays are parallel: index i gives the title, icon and count of row i, so
     * they must keep the same length and the same order as the cases in messageHandler.
     */
    private int[] menuIcons = {
            R.drawable.t_mainmenu_xs_pbph,
            R.drawable.t_mainmenu_xs_tyk,
            R.drawable.t_mainmenu_xs_bz
    };
    /**
     * All counts start at zero and nothing in this class changes them.
     */
    private int[] menuCounts = {
            0, 0, 0
    };

    // Handler消息处理
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();

            // Only what == 3 is acted on, and arg1 is read as a row index in menu-array order: 0
            // opens Yd_Lst_Ph_Hy, 1 opens Yd_Lst_Ph_Td, 2 opens Yd_Lst_Ph_Gz, and any other value
            // does nothing.
            if (msg.what == 3) {
                switch (msg.arg1) {
                    case 0:
                        intent.setClass(My_YdPh_Main.this, Yd_Lst_Ph_Hy.class);
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        intent.setClass(My_YdPh_Main.this, Yd_Lst_Ph_Td.class);
                        startActivityForResult(intent, 0);
                        break;
                    case 2:
                        intent.setClass(My_YdPh_Main.this, Yd_Lst_Ph_Gz.class);
                        // Only the third target gets the extra bjlx, set to 0; all three targets
                        // are started with request code 0.
                        intent.putExtra("bjlx", 0);
                        startActivityForResult(intent, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // 加载网络图片
    private void loadImage(String imageUrl, ImageView imageView) {
        // The loading and failure drawables take the view's place while the image downloads or
        // when it fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7) // 加载中显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7) // 加载失败显示的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 使用RGB_565格式节省内存
                .build();
        // Relies on the shared ImageLoader singleton having been initialized before the first
        // call; the load runs asynchronously and fills imageView when it finishes.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    // 创建二维码位图
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        try {
            // Null or empty content returns null without encoding, and null is also returned when
            // ZXing throws WriterException, so callers must handle a null bitmap.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // The character-set hint makes non-ASCII content encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维码
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is requested at exactly width x height, so each matrix cell maps to one
            // bitmap pixel in the loop below.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // 创建对应的bitMap
            int[] pixels = new int[width * height];
            // Pixels are stored row by row: with width 200, the cell at x=3, y=2 lands at index
            // 2*200+3 = 403. Set cells become opaque black and all others opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000; // 黑色像素
                    } else {
                        pixels[y * width + x] = 0xffffffff; // 白色像素
                    }
                }
            }

            Bitmap bitmap;
            // ARGB_8888 matches the packed 0xAARRGGBB ints written into pixels.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 分享链接到微信
    public void WXShareUrl(String url, String title, String describe, int sendMode) {
        // A new IWXAPI is created, registered and stored in wxApi on every call. When WeChat is
        // not installed, a toast is shown and nothing is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID"); // 创建WXAPI对象
        wxApi.registerApp("YOUR_WX_APP_ID"); // 将应用的appId注册到微信中
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        // 初始化WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = describe;

        // 设置分享缩略图
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.t_wdkp_logo128);
        // The thumbnail is the bundled t_wdkp_logo128 drawable, decoded on each call.
        message.setThumbImage(thumb);

         // 设置分享目标：朋友圈或好友
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag that identifies this
        // request.
        String transaction = String.valueOf(System.currentTimeMillis());
        req.transaction = transaction;
        req.message = message;
        // sendMode 1 posts to the timeline; any other value, including 0, sends to a single chat.
        if (sendMode == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送至朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession; // 发送给好友
        }
        wxApi.sendReq(req); // 发送请求
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_ydph_main);

        // 设置状态栏为透明模式
        setStatusBarFullTransparent();

        // 6.0及以上设置状态栏文字为暗色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = getWindow().getDecorView();
            final int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x2000; // 适配部分高版本系统
            // setSystemUiVisibility replaces the whole flag set, so on 6.0 and above the flags
            // applied by setStatusBarFullTransparent become light-status-bar plus
            // layout-fullscreen.
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // 初始化控件
        backButton = findViewById(R.id.Qy_YdPh_Main_ImgFh);
        scrollView = findViewById(R.id.Qy_YdPh_Main_Sv);
        listView = findViewById(R.id.Qy_YdPh_Main_Lv);
        AppData = (MyApplication) getApplication();

        // 设置菜单适配器
        menuAdapter = new Adp_MyMenu_A(this, menuTitles, menuIcons, menuCounts, messageHandler);
        listView.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        // Must come after setAdapter, because it measures the rows the adapter builds.
        setListViewHeightBasedOnChildren(listView); // 调整列表高度

        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after the height change, which had already scrolled to 0, so the final requested
        // position is 20 px down.
        scrollView.smoothScrollTo(0, 20);
    }

    // 根据ListView子项数量动态调整高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter nothing is measured and the layout stays as it was.
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and measured with measure(0, 0),
            // which is UNSPECIFIED in both directions, so its natural height is used.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair of rows: three 120 px rows with a 2 px
        // divider give 360 + 2*2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);

        // Uses the scrollView field, not a parameter, so scrollView must already be assigned when
        // this runs.
        scrollView.scrollTo(0, 0); // 滚动到顶部
    }

    // 设置状态栏为透明模式
    protected void setStatusBarFullTransparent() {
        // On 5.0 and above, content is laid out under a fully transparent status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS unset for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21表示5.0
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 19表示4.4
            final int Flag_Trans_Status = 0x04000000; // 即 FLAG_TRANSLUCENT_STATUS
            // On 4.4 the status bar can only be made translucent, not fully clear; below 4.4
            // nothing changes.
            getWindow().addFlags(Flag_Trans_Status);
        }
    }
}
