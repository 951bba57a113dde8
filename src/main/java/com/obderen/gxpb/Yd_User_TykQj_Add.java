/*
 * Lets a student file a leave request for a PE class: choose a leave type, a class date and up to
 * five proof photos, type a reason, then submit. onCreate starts three background requests (leave
 * types, next class date, notification token), and each reports back through mHandler with its own
 * message code (10, 4 or 501). Submitting sends one encrypted record with Data_GgInsert. Its reply
 * (code 2) carries the new record id, which uploadPictures uses to send each photo with
 * Data_GgInsertPic. Each photo reply (code 3) is counted until all are in, then the teacher is
 * notified and the screen closes. The photo grid state lives in picItems and picPaths, kept
 * index-aligned, with the "add" tile always last in picItems.
 */
package com.obderen.gxpb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.shop.Adp_PjZpUp;
import com.beltavex.shop.Adp_UpPjZp_Item;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.obderen.pub.Item_UpPic;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_GgInsertPic;
import com.obderen.pub.ImagePagerActivity_Loc;
import com.obderen.pub.SecretUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for a new PE leave request; every network reply and grid event arrives through the single
 * handler mHandler.
 */
public class Yd_User_TykQj_Add extends Activity {

    private Bitmap addBitmap;//添加图标
    private Bitmap deleteIcon;//删除图标
    private Adp_UpPjZp_Item currentItem;//当前图片item
    private Adp_PjZpUp picAdapter;//照片列表适配器
    private ArrayList<HashMap<String, Object>>  dataList_Sp;
    private SimpleAdapter simpleAdapter;
    private ImageView backButton;//顶部返回
    private TextView titleLabel;//顶部标题
    private TextView descText,uploadTipLabel,leaveTypeLabel,leaveTypeSelect,dateLabel,dateSelect,photoCountLabel;//标签对象
    private GridView photoGrid;//图片列表
    private Context context;//上下文环境
    private Button submitButton;//底部提交按钮
    private ImageView loadingImage;//加载等待图片
    private EditText reasonEdit;//理由文本框

    /**
     * Filled only by the code-4 reply; while it stays empty, tapping the description label shows a
     * toast instead of the popup.
     */
    private String leaveDesc = "";//体育课请假要求说明
    /**
     * Starts from the user's profile, then the code-4 and code-51 replies overwrite it; it is set
     * back to "" when the date already has a request, which blocks the submit check.
     */
    private String selectedDate = "";//所选体育课请假日期
    private final  int startMode = 1;
    private boolean pendingFlag = false;
    public MyApplication AppData;//用户数据
    /**
     * Photo tiles with the "add" tile kept at the last index, so the photo count is always
     * size()-1 and the tile at index i matches picPaths.get(i).
     */
    private ArrayList<Adp_UpPjZp_Item> picItems = new ArrayList<>();//照片对象
    /**
     * File paths of the picked photos, in the same order as the photo tiles in picItems; it has no
     * entry for the add tile.
     */
    private ArrayList<String> picPaths = new ArrayList<>();//照片地址
    private String token;//微信公众号Token
    private ArrayList<String> uploadResults = new ArrayList<>();//图片上传结果
    /**
     * Number of photo replies to wait for; the code-3 case compares it with uploadedCount to
     * detect the end of the upload.
     */
    private int totalPics = 0;//本次总计上传图片数量
    /**
     * Counts code-3 replies, including ones whose result text is empty.
     */
    private int uploadedCount = 0;//已经上传图片数量
    private AlertDialog confirmDialog;//提交确认对话框
    private ArrayList<String> leaveTypes = new ArrayList<>();//请假类型
    private String leaveTypeName = "";//体育课请假类型名称
    private int leaveTypeId = 0;//体育课请假类型ID
    /**
     * Nothing in this class changes it from 0, so the five-photo cap in case 6 counts only the
     * photos picked on this screen.
     */
    private int existingPicCount = 0;//之前已经上传图片数量
    /**
     * Set when the user confirms a submit and cleared on the code-99 failure or after the last
     * photo reply; while set, the submit button only shows a toast.
     */
    private boolean isSubmitting = false;//是否正在提交数据
    private int schoolId = 0;//学校Id
    private String schoolName = "";//学校名称
    private String teacherName = "";//老师名称
    private String wxTzId = "";//微信推送ID
    private RelativeLayout loadingLayout;//等待圆圈布局
    private PopupWindow popupWindow;//信息显示窗口
    private View popupView;//信息显示窗口内部View
    private TextView popupInfoText, popupOkText;//显示窗口关键文字对象，label对象及按钮对象


    /**
     * Both storage permissions are requested together, although only the write permission is
     * checked before asking.
     */
    private static final String[] Permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int permissionRequestCode = 100;
    /**
     * Path from the gallery result; onActivityResult sets it and the next onResume turns it into a
     * tile, then resets it to "".
     */
    private String picturePath;
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * The request objects are kept as fields because the handler reads their results from them
     * after the matching message arrives.
     */
    private Data_getTykNextRq nextDateRequest;
    private Data_getTykSelRq selectDateRequest;

    private Data_GetTzTok tokenRequest;

    private Data_GetTykQjLx leaveTypeRequest;
    private Item_Gx_YxPm intentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_user_mpsqadd);
        AppData = (MyApplication) getApplication();
        context = this;

        // 沉浸式状态栏
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //这里放置动态设置字体为深色的代码
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 设置键盘弹起界面向上调整
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 接收传递的学校对象
        Intent intent = getIntent();
        // The caller must pass an Item_Gx_YxPm under "item"; its school id decides whether the
        // screen opens at all.
        intentItem = (Item_Gx_YxPm) intent.getSerializableExtra("item");
        schoolId = intentItem.getIyxid();
        wxTzId = intentItem.getstrWxTzId();
        schoolName = intentItem.getstrYxMc();
        teacherName = intentItem.getstrLsName();

        // A zero school id closes the screen at once; the return skips the view setup and the
        // requests that follow.
        if (this.schoolId==0){
            finish();
            return;
        }

        // 控件ID声明
        backButton = findViewById(R.id.Yd_User_MpSqAdd_ImgFh);
        submitButton = findViewById(R.id.Yd_User_MpSqAdd_BtnOk);
        descText = findViewById(R.id.Yd_User_MpSqAdd_lblMpSm);
        descText.setText("请假说明");
        titleLabel = findViewById(R.id.Yd_User_MpSqAdd_lblTitle);
        titleLabel.setText("请假申请");
        photoCountLabel = findViewById(R.id.Yd_User_MpSqAdd_lblZpSl);
        reasonEdit = findViewById(R.id.Yd_User_MpSqAdd_lbltxtLy);
        reasonEdit.setHint("请选择请假类型和填写请假申请理由，并拍照上传请假证明材料");
        leaveTypeLabel = findViewById(R.id.Yd_User_MpSqAdd_lblMpLx);
        leaveTypeLabel.setText("请假类型：无");
        leaveTypeSelect = findViewById(R.id.Yd_User_MpSqAdd_lblMpLxSel);
        leaveTypeSelect.setText("请假类型选择");
        dateLabel = findViewById(R.id.yd_User_MpSqAdd_lblMpRq);
        dateLabel.setText("");
        uploadTipLabel = findViewById(R.id.Yd_User_MpSqAdd_lblUpPicSm);
        uploadTipLabel.setText("请选择您要上传的请假证明图片");
        // Starting date taken from the first profile entry until the next-class query (code 4)
        // replaces it.
        selectedDate = AppData.getP_MyInfo().get(0).getstrKhJsRq();
        dateSelect = findViewById(R.id.yd_User_MpSqAdd_lblMpRqSel);
        dateSelect.setText("请假日期选择");
        photoGrid = findViewById(R.id.Yd_User_MpSqAdd_Gv);
        loadingImage = findViewById(R.id.Yd_User_MpSqAdd_ImgLoad);
        loadingLayout = findViewById(R.id.Yd_User_MpSqAdd_RelLoad);
        loadingLayout.setVisibility(View.GONE);

        //计算图片预览屏幕宽度和列数大小
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        // Converts the screen width from pixels to dp (px × 160 / dpi); for example, 1080 px at
        // 480 dpi gives 360 dp.
        int width = getWindowManager().getDefaultDisplay().getWidth() * 160 / dpi;

        // One column per roughly 100 dp, nudged within a 20 dp margin. Example: 360 dp gives 3,
        // 280 > 360 fails, 300 < 340 holds, so 4 columns.
        int sp = width / 100;
        if (sp * 100 - 20 > width) {
            sp = sp - 1;
        }
        if ((sp * 100) < width - 20) {
            sp = sp + 1;
        }
        //设置图片预览显示列数
        photoGrid.setNumColumns(sp);

        // 添加“新增图片”项
        addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_new_pic1);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.t_gg_del15);
        // The add tile has view flag 0 and real photos have flag 1; uploadPictures sends only
        // flag-1 items.
        currentItem = new Adp_UpPjZp_Item(addBitmap, deleteIcon, 0);
        picItems.add(currentItem);
        // The adapter is given mHandler, the same handler that the network requests report to.
        picAdapter = new Adp_PjZpUp(context, mHandler, picItems);
        photoGrid.setAdapter(picAdapter);
        picAdapter.notifyDataSetChanged();
        //返回按钮点击处理
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 请假类型选择
        leaveTypeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list stays empty until the code-10 reply arrives, so an early tap only shows
                // the toast.
                if (leaveTypes.size()>0)
                {
                    Intent intent = new Intent();
                    intent.putExtra("title", "请假类型选择");
                    // onActivityResult treats resultCode 100 as the reply that carries the chosen
                    // "id,name" type.
                    intent.putExtra("ifh", 100);
                    intent.putStringArrayListExtra("arr",leaveTypes);
                    intent.setClass(context, Yd_User_TykQj_SelQjLx.class);
                    startActivityForResult(intent,0);
                }
                else {
                    Toast.makeText(context,"学校还未设置请假类型，无需进行选择！",Toast.LENGTH_LONG).show();
                }
            }
        });

        // 请假说明点击事件
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // leaveDesc is empty until the next-class reply (code 4) supplies the leave
                // description.
                if (!leaveDesc.equals("")) {
                    popupInfoText.setText(leaveDesc);
                    popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
                } else {
                    Toast.makeText(Yd_User_TykQj_Add.this, "体育课请假说明还没有添加，请联系老师！", Toast.LENGTH_LONG).show();
                }
            }
        });

        // 点击日期选择文字进行日期选择
        dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(dateLabel);
            }
        });

        // 提交数据后续操作
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: type, at least one photo, date, not already
                // submitting, non-empty reason. The first one that fails shows its toast and
                // stops.
                if (leaveTypeId==0)
                {
                    Toast.makeText(context,"请选择请假类型，如未有请假类型进行选择，请等待学校设置后之后，在进行申请!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // picItems always holds the add tile, so size()-1 == 0 means no photo has been
                // picked.
                if (picItems.size()-1==0)
                {
                    Toast.makeText(context,"最少上传一张体育课请假申请单的照片!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedDate.equals(""))
                {
                    Toast.makeText(context,"请选择需要请假的体育课日期!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isSubmitting) {
                    Toast.makeText(Yd_User_TykQj_Add.this, "数据正在提交处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                if (reasonEdit.getText().toString().equals(""))
                {
                    Toast.makeText(Yd_User_TykQj_Add.this, "体育课请假申请内容不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The button labelled 取消 is set as the positive button with no listener, so it
                // only closes the dialog. The submitting action is on the negative button.
                confirmDialog = new AlertDialog.Builder(context)
                        .setTitle("询问")
                        .setMessage("体育课请假申请提交到学校后，由相关老师进行审核，审核通过后请假即可生效！所提交的请假申请将不能进行删除和修改，是否立刻进行提交？")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("立刻提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 开始加载等待动画
                                isSubmitting = true;
                                // The spinner overlay stays visible until the handler gets code 99
                                // or the last code-3 reply.
                                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                                LinearInterpolator lin = new LinearInterpolator();
                                operatingAnim.setInterpolator(lin);
                                loadingImage.startAnimation(operatingAnim); // 开始旋转动画
                                loadingLayout.setVisibility(View.VISIBLE);

                                // 提交请假申请数据（文本字段中的单引号转义）
                                String schoolInfo = AppData.getP_MyInfo().get(0).getstrYxMc() +"/" + AppData.getP_MyInfo().get(0).getstrBjMc();
                                // Builds a comma-separated value list where text fields sit inside
                                // single quotes after quoteText. A reason like It's becomes
                                // 'It''s'.
                                String encryptedText = secretUtil.encrypt(String.valueOf(schoolId)+","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",'"
                                        +quoteText(selectedDate)+"','"+quoteText(AppData.getP_MyInfo().get(0).getStrUserName())+"','"+quoteText(reasonEdit.getText().toString())+"',getdate(),"+String.valueOf(leaveTypeId)
                                        +",0,'"+quoteText(schoolName)+"','"+quoteText(teacherName)+"',"+String.valueOf(AppData.getP_MyInfo().get(0).getIGxId()) +",'"+quoteText(schoolInfo)+"'");
                                // The handler treats reply 2 as success, with arg1 holding the new
                                // record id passed to uploadPictures, and reply 99 as failure.
                                new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "ea804351baef2470628e38584e7f039357d14f4f755919accf65a101f0c8c6e55d025eaa68a6fda1caf337c6e8bbd0958d973ed3f67113c9731ed51258bf1c0bc9184f5a8629fc49ccf69b3c3d462206",
                                        encryptedText, "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299a17dfb8baa3e7499dc5515a20245589e97c2319451753545703a1983c0c5cff6", mHandler, 2, 99, 0,AppData.getstrQm()).start();
                            }
                        })
                        .create();
                // Nothing is sent until the user picks the submit button in this dialog.
                confirmDialog.show();
            }
        });

        // 弹出窗口声明植入
        popupView = View.inflate(this, R.layout.map_pop_newinfo, null);
        // Full-screen popup that shows leaveDesc; its OK label dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so the popup does not take key focus from the activity.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupInfoText = popupView.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        popupInfoText.setMovementMethod(new ScrollingMovementMethod());
        popupOkText = popupView.findViewById(R.id.Map_Pop_NewInfo_lblOk);
        popupOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The three requests run at the same time and can reply in any order; each is handled by
        // its own case in mHandler.
        leaveTypeRequest = new Data_GetTykQjLx(AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 10, AppData.getstrQm());
        leaveTypeRequest.start();
        // 获取公众号Token
        tokenRequest = new Data_GetTzTok(mHandler, 501, AppData.getstrQm());
        // The token saved on code 501 is used later for the teacher push after upload.
        tokenRequest.start();
        // 查询体育课可以进行请假的日期
        nextDateRequest = new Data_getTykNextRq(AppData.getP_MyInfo().get(0).getIGxId(), schoolId,  (int) AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 4, AppData.getstrQm());
        nextDateRequest.start();

        // The count label uses the five-photo cap that case 6 enforces.
        photoCountLabel.setText("0/5张图片");
    }

    /**
     * 方法功能：销毁方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 方法功能：页面恢复，将选取的图片加入列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the gallery runs onActivityResult before onResume, so picturePath is
        // already set when this check runs.
        if (!TextUtils.isEmpty(picturePath)) {
            Bitmap rowBitmap;
            //根据路径获取数据并压缩返回Bitmap用于显示
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A first pass reads only the image size, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, opts);
            // The shorter side decides both the rejection and the scale. A 3000×4000 photo gives
            // 3000.
            int rowWidth = Math.min(opts.outHeight, opts.outWidth);
            // If the shorter side is 400 px or less, the photo is rejected with a toast and not
            // added.
            if (rowWidth <= 400) {
                Toast.makeText(this, "大哥,您选的图片也太小了吧?请选个大点的,大家都好看清楚!", Toast.LENGTH_LONG).show();
                return;
            }
            // Scales down by the whole ratio to 800 px; 3000/800 = 3.75 truncates to a sample size
            // of 3.
            if (rowWidth>800) {
                opts.inSampleSize = (int) (rowWidth / 800f);
            }
            opts.inJustDecodeBounds = false;
            rowBitmap = BitmapFactory.decodeFile(picturePath, opts);
            deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.t_gg_del15);
            currentItem = new Adp_UpPjZp_Item(rowBitmap, deleteIcon, 1);
            // Inserting at index 0 in both lists keeps them aligned and keeps the add tile last.
            picItems.add(0, currentItem);
            picPaths.add(0, picturePath);
            picAdapter.notifyDataSetChanged();
            // Cleared so a later onResume does not add the same photo again.
            picturePath = "";
            photoCountLabel.setText(String.valueOf(picItems.size() - 1) + "/5张图片");
        }
    }

    /**
     * 方法功能：提交图片到服务器
     * 参数说明：strGgId：上传图片对应的记录ID
     */
    private void uploadPictures(int strGgId) {
        // 初始化上次申请上传结果
        uploadResults.clear();
        // Runs on the code-2 reply with the record id. It re-decodes each picked photo from its
        // path, compresses it and starts one Data_GgInsertPic thread per photo, each replying with
        // code 3 or 99.
        ArrayList<Item_UpPic> itemDataPic = new ArrayList<>();
        Bitmap bInput;
        BitmapFactory.Options bmOptions;
        int rowWidth;
        int rowHeight;
        int i;
        int sp;
        ByteArrayOutputStream outputStream;
        byte[] imgData;
        byte[] imgData1 = null;
        String encodingImage = "";

        // 获取图片总数据
        totalPics = picPaths.size();
        // This second assignment is the one that counts: the number of tiles minus the add tile.
        totalPics = picItems.size()-1;

        for (i = 0; i < picItems.size(); i++) {
            // Skips the add tile, whose view flag is 0.
            if (picItems.get(i).getIivew() == 1) {
                //根据路径获取数据并压缩
                bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                // Index i is valid in picPaths because both lists share the same order for photo
                // tiles.
                BitmapFactory.decodeFile(picPaths.get(i), bmOptions);
                rowWidth = bmOptions.outWidth;
                rowHeight = bmOptions.outHeight;
                sp = Math.min(rowHeight, rowWidth);
                // Same sampling rule as onResume: the shorter side is divided by 800 and
                // truncated.
                if (sp > 800) {
                    bmOptions.inSampleSize = (int) (sp / 800f);
                }
                bmOptions.inJustDecodeBounds = false;
                bInput = BitmapFactory.decodeFile(picPaths.get(i), bmOptions);

                outputStream = null;
                try {
                    outputStream = new ByteArrayOutputStream();
                    // The full image is sent as JPEG at quality 80.
                    bInput.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    imgData = outputStream.toByteArray();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //再次根据路径获取缩略图
                if (sp > 100) {
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inSampleSize = (int) (sp / 100f);
                }
                Bitmap bInput1 = BitmapFactory.decodeFile(picPaths.get(i), bmOptions);
                outputStream = null;
                try {
                    outputStream = new ByteArrayOutputStream();
                    // The thumbnail uses the much lower JPEG quality 30.
                    bInput1.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                    imgData1 = outputStream.toByteArray();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 设置要发送的数据
                encodingImage = Base64.encodeToString(imgData, Base64.DEFAULT);
                String encodingImage1 = Base64.encodeToString(imgData1, Base64.DEFAULT);

                itemDataPic = new ArrayList<>();
                // Only the full-size image is placed in the upload item.
                itemDataPic.add(new Item_UpPic("0", "tykqjpic", String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()), "picdz", encodingImage));
                // Links the photo to the record id from the code-2 reply, followed by getdate();
                // the whole value is encrypted.
                String encryptedText = String.valueOf(strGgId)+",getdate()";
                encryptedText = secretUtil.encrypt(encryptedText);
                // One thread per photo, so replies can arrive in any order; the handler only
                // counts them.
                new Data_GgInsertPic((int) AppData.getP_MyInfo().get(0).getIUserId(), "42f4dc66c5c2f21bb49c51aa95b57f99",
                        encryptedText, "822a4f31707cc1ad31d8cae7dd497fc20" +
                        "677734c843ac394ca60cbe5d3898299a17dfb8baa3e7499dc5515a20245589e33d286501a234e38ae2a860389dbd374", itemDataPic, mHandler, 3, 99, 0, AppData.getstrQm()).start();
            }
        }
    }

    /**
     * 方法功能：处理图片选取及请假类型选择的返回数据
     * 参数说明：requestCode：请求码;resultCode：结果码;data：返回Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick from case 6; resultCode 100 is the leave-type picker
        // reply.
        super.onActivityResult(requestCode, resultCode, data);
        //图片路径赋值
        if (resultCode == Activity.RESULT_OK && requestCode ==1) {
            // Reads the content URI of the picked image.
            Uri uri = data.getData();
            // Only URIs with an authority are resolved to a file path.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA }, null, null, null);
                // A null cursor leaves picturePath unchanged, so onResume adds nothing.
                if (null == cursor) {
                    return;
                }
                //将游标移至开头
                cursor.moveToFirst();
                //从游标中获取图片路径
                picturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                //关闭游标
                cursor.close();
            }
        }

        // Checked on resultCode alone, so any reply with code 100 is read as a type choice.
        if (resultCode==100)
        {
            String leaveTypeStr = data.getStringExtra("csmc");
            // The "csmc" extra is "id,name"; for example, "3,病假" sets id 3 and name 病假.
            String[] arrLeaveTypeStr = leaveTypeStr.split(",");
            leaveTypeName = arrLeaveTypeStr[1];
            leaveTypeId = Integer.valueOf(arrLeaveTypeStr[0]);
            leaveTypeLabel.setText("请假类型："+leaveTypeName);
        }
    }

    /**
     * 方法功能：设置状态栏透明
     */
    protected void setStatusBarFullTransparent() {
        // API 21+ draws under a transparent status bar; API 19–20 fall back to the translucent
        // flag; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 方法功能：接收处理相关消息
     */
    public Handler mHandler = new Handler() {
        // Created on the main thread, so messages run on the UI thread and may touch views. Codes:
        // 501 token, 99 failure, 2 record saved, 3 photo done, 4 next date, 5 remove photo, 6 tile
        // tap, 51 chosen date, 10 leave types.
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                // Stores the token for the teacher push sent once all photos are uploaded.
                case 501:
                    // 保存公众号Token
                    token = tokenRequest.getstrFwhTok();
                    break;

                // Sent by both the record insert and the photo uploads; it resets isSubmitting so
                // the form can be submitted again.
                case 99:
                    // 结束加载等待动画
                    loadingImage.clearAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    isSubmitting = false;
                    Toast.makeText(Yd_User_TykQj_Add.this, "体育课请假申请失败！", Toast.LENGTH_LONG).show();
                    break;
                // arg1 is the record id that links the uploaded photos to the request.
                case 2:
                    // 上传数据
                    uploadPictures(msg.arg1);
                    break;
                case 3:
                    // 获取图片上传结果
                    String uploadResult = msg.obj.toString();
                    // Empty results are not stored but still count toward uploadedCount.
                    if (!uploadResult.equals("")) {
                        uploadResults.add(uploadResult);
                    }
                    uploadedCount++;
                    // 检查所有图片是否上传完毕
                    if (totalPics == uploadedCount) {
                        // 完成申请上传操作，结束加载等待动画
                        isSubmitting = false;
                        // The teacher is notified only when a push id came with the school item;
                        // the push runs on its own thread.
                        if (!wxTzId.equals("")){
                            //向老师推送新的审核任务
                            new Data_GzhTz_Xrw(token, wxTzId, "您有新的审核任务", "有学生对您的体育课发起了请假申请，请处理", "请审核处理",
                                    AppData.getP_MyInfo().get(0).getStrUserName(), "无", AppData.getP_MyInfo().get(0).getstrYxMc() +"/" + AppData.getP_MyInfo().get(0).getstrBjMc(),
                                    "联系电话："+ AppData.getP_MyInfo().get(0).getStrUserDh()).start();
                        }
                        loadingImage.clearAnimation();
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(Yd_User_TykQj_Add.this, "体育课请假申请已提交，请等待老师审核！", Toast.LENGTH_LONG).show();
                        // Result code 1 tells the calling screen that a request was filed.
                        setResult(1);
                        finish();
                    }
                    break;
                case 4:
                    // Reads the next-class query results; an empty date means no class is left
                    // this term.
                    selectedDate = nextDateRequest.getstrTykRq();
                    leaveDesc = nextDateRequest.getstrTykQjSm();
                    if (selectedDate.equals("")){
                        dateLabel.setText("本学期体育课已结束");
                        dateLabel.setTextColor(Color.rgb(255, 99, 71));
                    }
                    else {
                        // A non-zero getIsqsl means a request already exists for that date;
                        // selectedDate is then cleared so submit is blocked.
                        if (nextDateRequest.getIsqsl()==0){
                            dateLabel.setText(selectedDate+"  "+nextDateRequest.getstrTykXq());
                            dateLabel.setTextColor(Color.rgb(108, 122, 129));
                        }
                        else {
                            // 说明当前日期已申请请假
                            dateLabel.setText(selectedDate+"日已申请请假");
                            dateLabel.setTextColor(Color.rgb(255, 99, 71));
                            selectedDate = "";
                        }
                    }
                    break;
                case 5:
                    // arg1 must point at a photo, not the add tile, because picPaths has no entry
                    // for the tile.
                    picItems.remove(msg.arg1);
                    picPaths.remove(msg.arg1);
                    picAdapter.notifyDataSetChanged();
                    photoCountLabel.setText(String.valueOf(picItems.size() - 1) + "/5张图片");
                    break;
                case 6:
                    // 图片项点击，msg.arg1为图片索引号
                    if (msg.arg1 == picItems.size()-1) {
                        // Allows a new pick while 5 minus earlier uploads minus current photos is
                        // above 0; with 4 photos, 5-0-4 = 1 allows one more.
                        if (5 - existingPicCount - (picItems.size() - 1) > 0) {
                            // The gallery opens on the next line without waiting for the
                            // permission answer.
                            requestStoragePermission();
                            Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent1, 1);
                        } else {
                            Toast.makeText(context, "最多只能上传5张照片，您之前已经上传" + String.valueOf(existingPicCount) + "张图片", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // 展示本地大图
                        Intent loadIntent = new Intent(context, ImagePagerActivity_Loc.class);
                        // The viewer gets picPaths with the same index as the tapped tile.
                        loadIntent.putStringArrayListExtra("image", picPaths);
                        loadIntent.putExtra("image_index", msg.arg1);
                        startActivity(loadIntent);
                    }
                    break;

                case 51:
                    // Same rules as case 4, for the date picked in the dialog.
                    selectedDate = selectDateRequest.getstrTykRq();
                    if (selectedDate.equals("")){
                        dateLabel.setText("所选日期无体育课");
                    }
                    else {
                        if (selectDateRequest.getIsqsl()==0){
                            dateLabel.setText(selectedDate+"  "+selectDateRequest.getstrTykXq());
                            dateLabel.setTextColor(Color.rgb(108, 122, 129));
                        }
                        else {
                            // 说明当前日期已申请请假
                            dateLabel.setText(selectedDate+"日已申请请假");
                            dateLabel.setTextColor(Color.rgb(255, 99, 71));
                            selectedDate = "";
                        }
                    }
                    break;
                case 10:
                    // Each entry is "id,name".
                    leaveTypes = leaveTypeRequest.getArrCs();
                    if (leaveTypes.size()>0)
                    {
                        // The first type is preselected, so leaveTypeId is non-zero whenever the
                        // school has defined types.
                        String[] arrLeaveTypeStr = leaveTypes.get(0).split(",");
                        leaveTypeName = arrLeaveTypeStr[1];
                        leaveTypeId = Integer.valueOf(arrLeaveTypeStr[0]);
                        leaveTypeLabel.setText("请假类型："+leaveTypeName);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 方法功能：文本字段中的单引号转义
     */
    private static String quoteText(String value) {
        // Doubles each single quote so a value cannot end its quoted field early. String.valueOf
        // turns null into "null", so a null input never throws.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 方法功能：申请照片选取权限
     */
    private void requestStoragePermission() {
        // 检查存储权限是否已经被授予
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 如果尚未被授予，则请求权限
            ActivityCompat.requestPermissions(this, Permissions, permissionRequestCode);
        }
    }

    /**
     * 方法功能：选择请假日期
     * 参数说明：dataBlock：选择的日期存放对象
     */
    private void showDatePicker(final TextView dataBlock) {
        // Formats today's date as the dialog's default.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimeSelectorDialog dialog = new TimeSelectorDialog(Yd_User_TykQj_Add.this);
        dialog.setTimeTitle("请假日期选择");
        // Mode 2 shows year, month and day.
        dialog.setIsShowtype(2); // 设置显示的日期格式，2为年月日格式
        dialog.setCurrentDate(dateFormat.format(new Date())); // 设置当前日期
        dialog.setEmptyIsShow(false);
        // The year range starts at 2024.
        dialog.setStartYear(2024); // 设置起始年份
        // A date already chosen takes the place of today as the starting value.
        if (!selectedDate.equals(""))
        {
            dialog.setCurrentDate(selectedDate);
        }
        dialog.setTextSize(14);
        // 日期选择回调监听
        dialog.setDateListener(new DateListener() {
            @Override
            public void onReturnDate(String time) {
            }

            // Only this overload is used. It builds the date without zero padding, so 2024, 3, 5
            // becomes "2024-3-5".
            @Override
            public void onReturnDate(String time, int year, int month, int day, int hour, int minute, int second) {
                // 构建日期字符串并查询所选日期的体育课
                String formattedDate = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
                // The lookup replies with code 51, which sets selectedDate and the date label.
                selectDateRequest = new Data_getTykSelRq(schoolId, AppData.getP_MyInfo().get(0).getIGxId(),  (int) AppData.getP_MyInfo().get(0).getIUserId(), formattedDate, mHandler, 51, AppData.getstrQm());
                selectDateRequest.start();
            }
        });
        dialog.show(); // 显示日期选择对话框
    }

    /**
     * 方法功能：递归查找根视图中的所有NumberPicker
     * 参数说明：root：查找的根视图
     * 返回数据：找到的NumberPicker存放值
     */
    private List<NumberPicker> findNumberPickers(ViewGroup root) {
        // Always returns a list, never null.
        List<NumberPicker> numberPickers = new ArrayList<>();
        // A null root gives an empty list.
        if (root == null) return numberPickers;
        // Only LinearLayout children are searched further; pickers inside other containers are not
        // found.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof NumberPicker) {
                numberPickers.add((NumberPicker) child);
            } else if (child instanceof LinearLayout) {
                // 如果子视图是LinearLayout，可能是一个包裹NumberPicker的容器，递归查找
                List<NumberPicker> nestedPickers = findNumberPickers((ViewGroup) child);
                // The first non-empty nested result is returned at once, dropping pickers already
                // collected at this level.
                if (nestedPickers.size() > 0) {
                    return nestedPickers; // 找到后直接返回
                }
            }
        }
        return numberPickers;
    }

    /**
     * 方法功能：设置NumberPicker的宽度
     * 参数说明：numberPicker：要更改的NumberPicker
     */
    private void styleNumberPicker(NumberPicker numberPicker) {
        // Layout params take pixels, so 80 and the 10 px margins do not scale with screen density.
        int widthInPixels = 80; // 设置新的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                widthInPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left and right margins of 10 px set the gap between pickers.
        params.setMargins(10, 0, 10, 0); // 设置直接边距来控制间距
        numberPicker.setLayoutParams(params);
    }

    /**
     * 方法功能：查找并设置所有NumberPicker的样式
     * 参数说明：layout：设置的布局
     */
    private void styleAllPickers(FrameLayout layout) {
        // Applies the same width and margins to every picker findNumberPickers returns.
        List<NumberPicker> pickers = findNumberPickers(layout);
        for (NumberPicker picker : pickers) {
            styleNumberPicker(picker);
        }
    }
}
