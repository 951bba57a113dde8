/*
 * Shows one day's record passed in as xItem and, when the opt extra is 1, lets the user enter a
 * temperature, pick two replacement images from the gallery and save. Picking goes through
 * startActivityForResult: onActivityResult stores the chosen file path for the image selected by
 * Itype, and onResume then decodes that path into a down-sampled bitmap, shows it and reveals the
 * save label. A location client starts in onCreate and runs until the first fix with a province,
 * filling the fields that saving writes back. Saving starts a record update, an optional
 * temperature insert and base64 image uploads, then the handler closes the screen with result 11
 * after 200 ms.
 */
package com.obderen.fydj;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.belvotia.pub.MyApplication;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FyDj_View extends Activity  implements AMapLocationListener {
	private ImageView imgFh;
	private TextView lblSave;
	private TextView lblTitle;
	private TextView lblSelXcm;
	private TextView lblSelHsBg;
	private TextView lblTw;
	private TextView lblTwSm;
	private ImageView ImgXcm;
	private ImageView ImgHsBg;
	public MyApplication AppData;//全局
	/**
	 * Screen mode from the opt extra: 0 shows the record read-only, 1 shows the select labels and
	 * lets the temperature labels open the entry dialog.
	 */
	private int Ipot = 0;
	private int Ipos = 0;

	/**
	 * Request code used by all three permission checks below, the location ones included.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 100;
	private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
	private static String[] permissionsGps = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
	/**
	 * Location set required only on Android 10, where background location is also requested before
	 * saving.
	 */
	private static String[] permissions29 = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION };

	/**
	 * Scratch list refilled by each permission check with the entries not yet granted; it only
	 * decides whether a request is needed.
	 */
	private List<String> mPermissionList = new ArrayList<>();

	private final int mRequestCode = 100;//权限请求码
	/**
	 * Request code for the gallery pick; onActivityResult ignores every other code, including the
	 * 0 used by imageBrower.
	 */
	private final int IMAGE_OPEN = 1;
	/**
	 * Local file path of a newly picked image; non-empty means a pick is waiting to be shown or
	 * uploaded, and it is cleared again once the upload starts.
	 */
	private String strPathPhoto_Xcm = "";
	private Data_UpXcm D_UpXcm;
	private String strPathPhoto_HsBg = "";
	private Data_UpHsBg D_UpHsBg;

	/**
	 * Also decides which image onActivityResult fills and onResume decodes, so it is set before
	 * the picker starts.
	 */
	private int Itype = 0;//0:行程码，1：核酸
	private EditText txtSg;
	private EditText txtSm;
	private EditText txtTz;
	private TextView lblJcSj;
	private TextView lblSg;
	private TextView lblSgDw;
	private AlertDialog Ad;
    private View Vadd;

    private Item_FyDj xItem;

    private double Dtw = 0;
    /**
     * Set to 1 when the temperature dialog is confirmed and back to 0 once the insert is started,
     * so a save without a new reading inserts nothing.
     */
    private int Itwbs = 0;
    private String strJcSj = "";
    private String strRq = "";
    /**
     * 1 when the entered temperature is outside 36.0 to 37.3, else 0; sent with the temperature
     * row.
     */
    private int Ijczt = 0;

    /**
     * Last temperature parsed from the dialog, labelled there in degrees Celsius.
     */
    private float Iwd = 0;

	/**
	 * Down-sampled bitmaps decoded in onResume and kept for JPEG re-encoding on save.
	 */
	private Bitmap Bit_xmc = null;
	private Bitmap Bit_hsbg = null;


    public AMapLocationClient mlocationClient;//高德定位
    public AMapLocationClientOption mLocationOption=null;

    /**
     * Province, city and district from the first usable location fix; empty until then, and saved
     * as they stand.
     */
    private String strSf = "";
    private String strCs = "";
    private String strCq = "";

	/**
	 * Dx holds latitude and Dy longitude, both 0.0 until a fix arrives.
	 */
	private double Dx = 0.0;
	private double Dy = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_view);

		AppData = (MyApplication) getApplication();

		imgFh = (ImageView) findViewById(R.id.Fy_View_ImgFh);
		lblSave = (TextView) findViewById(R.id.Fy_View_lblSave);
		lblTitle = (TextView) findViewById(R.id.Fy_View_lblTitle);
		lblSelXcm = (TextView) findViewById(R.id.Fy_View_lblSelXcm);
		lblSelHsBg = (TextView) findViewById(R.id.Fy_View_lblSelHsBg);

		lblTw = (TextView) findViewById(R.id.Fy_View_lblTw);
		lblTwSm = (TextView) findViewById(R.id.Fy_View_lblTwSm);

		ImgXcm = (ImageView) findViewById(R.id.Fy_View_ImgXcm);
		ImgHsBg = (ImageView) findViewById(R.id.Fy_View_ImgHsBg);

		// Save stays hidden until there is something to save: a picked image or a confirmed
		// temperature.
		lblSave.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The caller must supply a non-null xItem; every branch below reads it.
        xItem = (Item_FyDj)intent.getSerializableExtra("xItem");
        Ipot = intent.getIntExtra("opt",0);

        if (Ipot == 0)
        {
            lblSelXcm.setVisibility(View.GONE);
            lblSelHsBg.setVisibility(View.GONE);
        } else {
			lblSelXcm.setVisibility(View.VISIBLE);
			lblSelHsBg.setVisibility(View.VISIBLE);
		}

        lblTitle.setText(xItem.getstrRq() + " 防疫登记");

        // A stored temperature of "0" means none has been recorded today; it is shown in red, with
        // the editing hint only in edit mode.
        if (xItem.getstrTw().equals("0"))
        {
            lblTw.setText(xItem.getstrTw() + "°");
            if (Ipot == 1) {
                lblTwSm.setText("今日体温还未记录,点击进行体温编辑");
            }
            else {
                lblTwSm.setText("今日体温还未记录");
            }

            lblTwSm.setTextColor(Color.RED);
        } else {
            lblTw.setText(xItem.getstrTw() + "°");
            lblTwSm.setText("今日体温更新于:" + xItem.getstrTwSj());
            lblTwSm.setTextColor(Color.GRAY);
        }

        // An empty stored name means no image yet, so a placeholder drawable is used; otherwise
        // the name is appended to the image server base address.
        if (xItem.getstrXcm().equals(""))
        {
            ImgXcm.setImageResource(R.drawable.t_picwsc);
        } else
        {
            String xUrl = "http://images.example:8803/" + xItem.getstrXcm();
			F_ViewTx(xUrl,ImgXcm);

        }

        if (xItem.getstrHsBg().equals(""))
        {
			ImgHsBg.setImageResource(R.drawable.t_picwsc);
        } else {
			String xUrl = "http://images.example:8803/" + xItem.getstrHsBg();
			F_ViewTx(xUrl,ImgHsBg);


		}

		// Runs before the flags below; setSystemUiVisibility replaces the whole flag set, so on
		// Android 6 and later the layout-stable flag set there is dropped and a light status bar
		// is added.
		setStatusBarFullTransparent();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

        // Both temperature labels open the entry dialog, but only in edit mode.
        lblTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Ipot == 1) {
                    S_AddTw();
                }
            }
        });

        lblTwSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Ipot == 1) {
                    S_AddTw();
                }
            }
        });

		imgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ImgXcm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Once a local image is picked the tap does nothing; otherwise the stored server
				// name is opened in the image viewer as a one-item list.
				if(!strPathPhoto_Xcm.equals(""))
				{
					return;
				}
				if (!xItem.getstrXcm().equals(""))
				{
                    ArrayList<String> loadUrl = new ArrayList<>();
					loadUrl.add(xItem.getstrXcm());
					imageBrower(0,loadUrl,loadUrl);
				}
			}
		});

		ImgHsBg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(!strPathPhoto_HsBg.equals(""))
				{
					return;
				}
				if (!xItem.getstrHsBg().equals(""))
				{
					ArrayList<String> loadUrl = new ArrayList<>();
					loadUrl.add(xItem.getstrHsBg());
					imageBrower(0,loadUrl,loadUrl);
				}
			}
		});

		lblSave.setOnClickListener(new View.OnClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.FROYO)
			@Override
			public void onClick(View view) {

				Data_GgEdit D_GgEdit = null;

			    Bitmap bit;

				// Only Android 10 (API Q) also requires background location; lower and later
				// versions check coarse and fine only. A missing grant shows the system request
				// and ends this save, so the user taps again after granting.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					boolean isGpss = initPermissionGPS();
					if (!isGpss) {
						Toast.makeText(FyDj_View.this, "保存前请先开启位动酷跑GPS定位权限", Toast.LENGTH_LONG).show();
						return;
					}

				} else {
					boolean isGpss = initPermission29();
					if (!isGpss) {
						Toast.makeText(FyDj_View.this, "保存前请先开启位动酷跑GPS定位权限", Toast.LENGTH_LONG).show();
						return;
					}
				}

                // Writes province, city, district and coordinates into the record with this id;
                // values come from the last kept fix, or are empty and 0.0 if none arrived. Text
                // goes through sqlText because the clause is built by concatenation.
                D_GgEdit = new Data_GgEdit("JYAC_HYT.dbo.T_FyDj", "id=" + String.valueOf(xItem.getIid())
                        , "sf='" + sqlText(strSf) + "',szcs='" + sqlText(strCs) + "',szcq='" +         sqlText(strCq) +         "',Dx=" + String.valueOf(Dx) +     ",Dy=" + String.valueOf(Dy)
                        , hd, FyDj_View.this, 0, 0);
                D_GgEdit.start();


   				if (Itwbs == 1)
                {
                    // Values follow the column list given next, in order; jlsj takes the database
                    // time from getdate(). The handler's case 215, the network failure message,
                    // uses the same code passed to Data_GgInsert.
                    String strSql = String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",2," + String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) + ",1,'体温'," + String.valueOf(Iwd) + ",0," + String.valueOf(Ijczt) + ",'" + sqlText(txtSm.getText().toString()) + "','" + sqlText(lblJcSj.getText().toString()) + "',getdate()";
                    Data_GgInsert DgIns0 = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),
                            "bemid,mobjtype,mobjid,mtype,mname,mvala,mvalb,mstate,remarks,jcsj,jlsj",
                            strSql, "WdhlSport.dbo.T_HealthMonitor", hd, 0, 215, 0);
                    DgIns0.start();
                    Itwbs = 0;
                    // The time shown comes from the dialog's time field, not from the server.
                    lblTwSm.setText("当日体温更新于:" + lblJcSj.getText().toString());
                    lblTwSm.setTextColor(Color.GRAY);
                }

                //上传行程码
                if (!strPathPhoto_Xcm.equals("") && Bit_xmc != null)
                {

                    // Re-encodes the shown down-sampled bitmap, not the original file, as JPEG at
                    // quality 80 and sends it as Base64 text, which Base64.DEFAULT wraps every 76
                    // characters. Clearing the path afterwards keeps a second save and onResume
                    // from repeating the work.
                    ByteArrayOutputStream baos = null;
                    try {
                        bit = Bit_xmc;
                        baos = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] appicon = baos.toByteArray();// 转为byte数组

                        String base64 = Base64.encodeToString(appicon, Base64.DEFAULT);

                        D_UpXcm = new Data_UpXcm((int) AppData.getP_MyInfo().get(0).getIUserId(), xItem.getIid(), base64 , hd, 1, AppData.getIfcace());
                        D_UpXcm.start();
                        strPathPhoto_Xcm = "";


                    } finally
                    {
                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (Exception ee)
                            {
                                Toast.makeText(FyDj_View.this, "行程码截图更新失败!错误代码:" + ee.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                //上传核酸
                if (!strPathPhoto_HsBg.equals("") && Bit_hsbg != null)
                {

                    ByteArrayOutputStream baos = null;
                    try {
                       bit = Bit_hsbg;
                        baos = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] appicon = baos.toByteArray();// 转为byte数组

                        String base64 = Base64.encodeToString(appicon, Base64.DEFAULT);

                        // Same steps as the first upload; the fifth argument, 0 here and 1 there,
                        // is passed as it stands.
                        D_UpHsBg = new Data_UpHsBg((int) AppData.getP_MyInfo().get(0).getIUserId(), xItem.getIid(), base64 , hd, 0, AppData.getIfcace());
                        D_UpHsBg.start();
                        strPathPhoto_HsBg = "";


                    } finally
                    {
                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (Exception ee)
                            {
                                Toast.makeText(FyDj_View.this, "核酸报告截图更新失败!错误代码:" + ee.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                // Message 3 closes the screen after a fixed 200 ms delay; it is not tied to the
                // completion of the tasks started above.
                hd.sendEmptyMessageDelayed(3,200);


            }
        });

        lblSelXcm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is needed before the gallery pick; without it the system
                // request is shown and this tap ends.
                boolean isPers = initPermission();
                if (!isPers) {
                    Toast.makeText(FyDj_View.this, "请先开启位动酷跑的文件存储权限!", Toast.LENGTH_LONG).show();
                    return;
                }
                else
                {
                    // Itype is set before the picker so the result is routed to this image;
                    // clearing the path means a cancelled pick leaves nothing pending.
                    Itype = 0;
					strPathPhoto_Xcm = "";
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
            }
        });

        lblSelHsBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isPers = initPermission();
                if (!isPers) {
                    Toast.makeText(FyDj_View.this, "请先开启位动酷跑的文件存储权限!", Toast.LENGTH_LONG).show();
                    return;
                }
                else
                {
                    Itype = 1;
					strPathPhoto_HsBg = "";
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
            }
        });
		// Location starts on every open, in view mode too, so coordinates can be ready by the time
		// save is tapped.
		initLocation();

	}
    @Override
    protected void onActivityResult(int rc, int rt, Intent data) {

        super.onActivityResult(rc, rt, data);
        if (rt == RESULT_OK) {
            if (rc == IMAGE_OPEN) {
                try
                {
                    // Resolves the content URI to a file path through the MediaStore DATA column;
                    // a URI with no authority is skipped. Any failure, such as null data or an
                    // empty cursor, ends in the toast.
                    Uri uri = data.getData();
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

                        if (cursor == null) {
                            return;
                        }
                        cursor.moveToFirst();
                        // Itype, set when the picker was opened, decides which path receives the
                        // result; a null column value is stored as empty so later equals checks do
                        // not throw.
                        if (Itype == 0)
                        {
							strPathPhoto_Xcm = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							if (strPathPhoto_Xcm == null) strPathPhoto_Xcm = "";
							cursor.close();
                        } else
                        {
							strPathPhoto_HsBg = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							if (strPathPhoto_HsBg == null) strPathPhoto_HsBg = "";
							cursor.close();
                        }
                    }
                } catch (Exception e)
                {
                    Toast.makeText(FyDj_View.this, "图片未正确选择或已取消,请重新选择!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume(){

        super.onResume();

        try {


            // onResume runs after onActivityResult, so a path chosen there is decoded here. Only
            // the image for the current Itype is handled, and it is decoded again on every resume
            // until a save clears the path.
            if (Itype == 0)
            {
                if (!TextUtils.isEmpty(strPathPhoto_Xcm)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // This first pass only fills outWidth and outHeight and returns no bitmap.
                    opts.inJustDecodeBounds = true;

                    Bitmap bit = BitmapFactory.decodeFile(strPathPhoto_Xcm, opts);

                    // Sample size is the shorter side divided by 400, truncated: 1080 gives 2,
                    // halving each side; 300 gives 0, which BitmapFactory treats as 1. A shorter
                    // side of 200 or less uses 1.
                    int img = Math.min(opts.outHeight, opts.outWidth);
                    if (img > 200)
                    {
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = (int) (img / 400f);
                    } else
                    {
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = 1;
                    }
                    bit = BitmapFactory.decodeFile(strPathPhoto_Xcm, opts);
					Bit_xmc = bit;
                    opts.inJustDecodeBounds = false;
                    ImgXcm.setImageBitmap(bit);
                    lblSave.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Same two-pass decoding as above, for the HsBg image.
                if (!TextUtils.isEmpty(strPathPhoto_HsBg)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;

                    Bitmap bit = BitmapFactory.decodeFile(strPathPhoto_HsBg, opts);

                    int img = Math.min(opts.outHeight, opts.outWidth);
                    if (img > 200)
                    {
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = (int) (img / 400f);
                    } else
                    {
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = 1;
                    }
                    bit = BitmapFactory.decodeFile(strPathPhoto_HsBg, opts);
					Bit_hsbg = bit;
                    opts.inJustDecodeBounds = false;
                    ImgHsBg.setImageBitmap(bit);
                    lblSave.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception ex) {
            Toast.makeText(FyDj_View.this, "您的图片有点小,请选择大一点的图片!", Toast.LENGTH_LONG).show();
            return;
        }




    }


    /**
     * On Android 5 and later the content is laid out under a fully transparent status bar drawn by
     * the window; on Android 4.4 only the translucent flag is available.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Doubles each single quote so text can sit inside a quoted SQL literal, e.g. a'b becomes
     * a''b; null becomes an empty string.
     */
    private static String sqlText(String s)
    {
        return s == null ? "" : s.replace("'", "''");
    }

    /**
     * Loads the remote image asynchronously into the view, with a loading drawable meanwhile and
     * an error drawable on failure; RGB_565 uses 2 bytes per pixel, and results are cached in
     * memory and on disk.
     */
    private void F_ViewTx(String xUrl,ImageView Img)
    {

        DisplayImageOptions mdio = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(xUrl, Img, mdio);
    }

	/**
	 * Returns true only when every listed permission is already granted; otherwise it requests the
	 * whole array, not only the missing ones, and returns false at once without waiting for the
	 * answer. The two methods below follow the same pattern.
	 */
	private boolean initPermission() {
		mPermissionList.clear();

		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}

		if (mPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
			return false;
		}
		return true;
	}

	/**
	 * Coarse and fine location, checked before saving on every version except Android 10.
	 */
	private boolean initPermissionGPS() {
		mPermissionList.clear();

		for (int i = 0; i < permissionsGps.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissionsGps[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissionsGps[i]);
			}
		}

		if (mPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this, permissionsGps, REQUEST_EXTERNAL_STORAGE);
			return false;
		}
		return true;
	}

	//Android10 检测定位权限
	@RequiresApi(api = Build.VERSION_CODES.Q)
	private boolean initPermission29() {
		// Adds background location to the check; called only on API Q.
		mPermissionList.clear();

		for (int i = 0; i < permissions29.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions29[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions29[i]);
			}
		}

		if (mPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this, permissions29, REQUEST_EXTERNAL_STORAGE);
			return false;
		}
		return true;
	}


    /*
     * 录入体温
     * */
    private void S_AddTw()
    {
        // Builds the temperature dialog from a layout relabelled here for degrees Celsius, with
        // the current time prefilled as yyyy-MM-dd HH:mm:ss.
        Vadd = View.inflate(FyDj_View.this, R.layout.yd_jkgl_twadd, null);
        txtSg = (EditText) Vadd.findViewById(R.id.Yd_JkGl_TwAdd_txtMc);

        txtSm = (EditText) Vadd.findViewById(R.id.Yd_JkGl_TwAdd_txtSm);
        lblJcSj = (TextView) Vadd.findViewById(R.id.Yd_JkGl_TwAdd_txtJcSj);

        lblSg = (TextView) Vadd.findViewById(R.id.Yd_JkGl_TwAdd_lblMc);
        lblSgDw = (TextView) Vadd.findViewById(R.id.Yd_JkGl_TwAdd_lblMcDw);

        lblSg.setText("体温数据");
        lblSgDw.setText("℃");

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowtime=new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String retStrFormatNowDate=format.format(nowtime);
        retStrFormatNowDate=retStrFormatNowDate.replace("/", "-");
        strJcSj = retStrFormatNowDate;
        lblJcSj.setText(retStrFormatNowDate);

        // The negative button carries the confirm label and does the work; the positive one only
        // dismisses. AlertDialog closes on either button, so after an invalid entry the toast
        // shows and the dialog must be reopened.
        Ad = new AlertDialog.Builder(FyDj_View.this).setTitle("体温数据记录")
                .setView(Vadd)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (txtSg.getText().toString().equals(""))
                        {
                            Toast.makeText(FyDj_View.this, "请填写体温数据", Toast.LENGTH_LONG).show();
                            return;
                        }
                        else
                        {
                            try {
                                Iwd = Float.valueOf(txtSg.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(FyDj_View.this, "请填写体温数据", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Out-of-range readings are flagged: 37.5 or 35.8 give 1, 36.5 gives 0;
                        // the bounds 36.0 and 37.3 themselves count as normal.
                        if ((Iwd > 37.3) || (Iwd < 36.0)){
                            Ijczt = 1;
                        }else
                        {
                            Ijczt = 0;
                        }

                        // The reading is only shown and flagged here; it reaches the server when
                        // save is tapped.
                        lblTw.setText(String.valueOf(Iwd) + "°");
                        lblTwSm.setText("当前体温还未保存");
                        lblSave.setVisibility(View.VISIBLE);

                        Itwbs = 1;

                    }
                })

                .setPositiveButton("取消", null).create();
        Ad.show();
    }

    /**
     * Created on the main thread, so its messages run there and may touch views; only codes 215
     * and 3 act, others are ignored.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what ) {

                case 215:
                    Toast.makeText(FyDj_View.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
                    break;
                // Result code 11 tells the calling screen the record changed before this one
                // closes.
                case 3:
                    { FyDj_View.this.setResult(11);
                    Toast.makeText(FyDj_View.this, "数据更新完成!", Toast.LENGTH_LONG).show();
                    FyDj_View.this.finish();}
                    break;

            }
        }
    };
    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size on a white background; a
     * width or height of zero makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap loadBitmapFromView(View xView)
    {

        int w = xView.getWidth();
        int h = xView.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        xView.layout(0, 0, w, h);
        xView.draw(c);
        return bmp;
    }

	/**
	 * Opens the image viewer at index ipos, passing the same list as image_urls and urldz; request
	 * code 0 is not handled by onActivityResult.
	 */
	protected void imageBrower(int ipos,ArrayList<String> url, ArrayList<String> urldz) {
		Intent intent = new Intent(FyDj_View.this, ImagePagerActivity.class);
		intent.putExtra("ipos", ipos);
		intent.putExtra("iopt",0);
		intent.putExtra("image_urls", url);
		intent.putExtra("image_index",ipos);
		intent.putExtra("urldz",urldz);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent,0);
	}

    private void initLocation(){
        //初始化client
        //设置定位参数
        try{
            // The privacy show and agree calls come before the client is built; any exception
            // during setup is only printed, possibly leaving mlocationClient null, which onDestroy
            // checks.
            AMapLocationClient.updatePrivacyShow(FyDj_View.this,true,true);
            AMapLocationClient.updatePrivacyAgree(FyDj_View.this,true);
            mlocationClient = new AMapLocationClient(FyDj_View.this);

            // Continuous high-accuracy updates with address lookup every 3000 ms and no cache;
            // they keep running until onLocationChanged keeps a fix with a province.
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);
            mlocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置是否使用设备传感器
            mLocationOption.setSensorEnable(true);
            //持续定位
            mLocationOption.setOnceLocation(false);
            //设置是否开启缓存
            mLocationOption.setLocationCacheEnable(false);

            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(3000);
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //定位结果回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Only a positive latitude is accepted, so fixes reporting 0.0 are ignored; the first one
        // with a non-empty province stops updates and is kept.
        if (aMapLocation.getLatitude() > 0.0)
        {

            String xSf = "";
            String xSz = "";
            String xSzqx = "";
            Double xDx = 0.0;
            Double xDy = 0.0;

            xSf = aMapLocation.getProvince();
            xSz = aMapLocation.getCity();
            xSzqx = aMapLocation.getDistrict();
            xDx = aMapLocation.getLatitude();
            xDy = aMapLocation.getLongitude();

            if (!xSf.equals(""))
            {
                mlocationClient.stopLocation();
                strSf = xSf;
                strCs = xSz;
                strCq = xSzqx;
                Dx = xDx;
                Dy = xDy;




                // Also stored on the first user record of the application object, so the place
                // stays available after this screen closes.
                AppData.getP_MyInfo().get(0).setUserDx(Dx);
                AppData.getP_MyInfo().get(0).setUserDy(Dy);
                AppData.getP_MyInfo().get(0).setStrUserSf(strSf);
                AppData.getP_MyInfo().get(0).setstrUserCs(strCs);
                AppData.getP_MyInfo().get(0).setstrUserCq(strCq);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client; the null check covers a failed initLocation.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }


}
