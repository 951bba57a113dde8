/*
 * Lets the user write a comment on the item whose id arrives in the launching intent, optionally
 * marked anonymous, and submits it in the background. onCreate wires the views and starts a token
 * fetch. The submit button checks for a running submission and for empty text, asks for
 * confirmation, screens the text with a word list, then builds a quoted, encrypted value list and
 * hands it to an insert task. Both background tasks report back through mHandler, which hides the
 * spinner and shows either a success popup or a failure toast. The submitting and commentPosted
 * flags are shared between the click handlers and mHandler, and result 88 is returned once a
 * comment was posted.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Bbq_Video_Ly_Add extends Activity {
    public MyApplication AppData;
    private Context context;
    private RelativeLayout loadingLayout;// 正在加载信息界面
    private ImageView loadingImage;// 加载图片
    private View popupView;
    private PopupWindow popupWindow;
    private ImageView popupImage; // 弹出窗口图标
    private TextView messageView; // 弹出窗口内容显示
    private TextView okButton; // 弹出窗口确认
    private Data_GetTzTok tokenTask;
    private AlertDialog dialog;
    /**
     * Id of the item being commented on, read from the "id" extra; it is 0 when the extra is
     * absent.
     */
    private int itemId;
    private String draftText = "";
    /**
     * 1 when the comment is posted anonymously, 0 otherwise; it is sent as a bare number in the
     * value list.
     */
    private int anonymous = 0;
    private EditText commentEdit;
    private ImageView backButton;
    private TextView titleView;
    private TextView submitButton;
    private ImageView anonymousImage;
    private TextView anonymousLabel;
    /**
     * Set only by mHandler on the success message; it decides whether leaving the screen returns
     * result 88.
     */
    private boolean commentPosted = false; // 是否已修改过信息
    private String fwhToken;
    /**
     * True from confirmation until the word filter rejects the text or mHandler gets message 2 or
     * 99; while it is true, further taps on submit only show a toast.
     */
    private boolean submitting = false; // 是否在提交处理中
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Hardware back behaves like the back button: the caller gets 88 only after a posted comment,
     * otherwise the result stays at the default.
     */
    @Override
    public void onBackPressed() {
        if (this.commentPosted) {
            this.setResult(88);
        }
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_pl_add1);
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent(); // 兼容5.0以上的全透明状态条
        // Runs after setStatusBarFullTransparent and replaces its whole flag set, so on API 23+
        // LAYOUT_STABLE is dropped and dark status-bar icons are requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flag);
        }

        // 输入法弹出时调整界面大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 获取传送过来的值
        itemId = getIntent().getIntExtra("id", 0);

        backButton = (ImageView) findViewById(R.id.Fx_PlAdd_ImgFh);
        titleView = (TextView) findViewById(R.id.Fx_PlAdd_txtTitle);
        titleView.setText("评论内容");
        submitButton = (TextView) findViewById(R.id.Fx_PlAdd_PlAdd);
        anonymousImage = (ImageView) findViewById(R.id.Fx_PlAdd_ImgIsNc);
        anonymousLabel = (TextView) findViewById(R.id.textView24);
        commentEdit = (EditText) findViewById(R.id.Fx_PlAdd_LstView);

        loadingImage = (ImageView) findViewById(R.id.Fx_PlAdd_ImgLoad);
        loadingLayout = (RelativeLayout) findViewById(R.id.Fx_PlAdd_RelLoad);
        loadingLayout.setVisibility(View.GONE); // 讓【正在讀取界面】layout看不見

        // 建立 PopupWindow 对象
        popupView = View.inflate(this, R.layout.my_vip_xfsucc_pop, null);
        // The popup fills the whole window and is shown only from mHandler on success.
        popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        okButton = (TextView) popupView.findViewById(R.id.my_vip_xfsucc_pop_lblOk);
        messageView = (TextView) popupView.findViewById(R.id.my_vip_xfsucc_pop_lblNr);
        popupImage = (ImageView) popupView.findViewById(R.id.my_vip_xfsucc_popImgT);
        messageView.setText("恭喜您,您已评论完成。");
        // Confirming the success popup ends the screen with 88 directly, because commentPosted is
        // already true at that point.
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                Bbq_Video_Ly_Add.this.setResult(88);
                Bbq_Video_Ly_Add.this.finish();
            }
        });

        // 點擊【ImageView】
        anonymousImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles between 0 and 1, and the image shows t_gg_sel0 for anonymous and
                // t_gg_sel1 for named; the label's listener below repeats the same toggle so
                // either view can be tapped.
                if (anonymous == 0) {
                    anonymous = 1;
                    // 我们通过它的 setImageResource ()方法来改变图片
                    anonymousImage.setImageResource(R.drawable.t_gg_sel0);
                } else {
                    anonymous = 0;
                    anonymousImage.setImageResource(R.drawable.t_gg_sel1);
                }
            }
        });
        // 點擊【TextView】
        anonymousLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (anonymous == 0) {
                    anonymous = 1;
                    // 我们通过它的 setImageResource ()方法来改变图片
                    anonymousImage.setImageResource(R.drawable.t_gg_sel0);
                } else {
                    anonymous = 0;
                    anonymousImage.setImageResource(R.drawable.t_gg_sel1);
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bbq_Video_Ly_Add.this.commentPosted) {
                    Bbq_Video_Ly_Add.this.setResult(88); // 通知上一頁要重新讀取
                }
                Bbq_Video_Ly_Add.this.finish();
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses a second submission while an insert is in flight.
                if (submitting == true) {
                    Toast.makeText(Bbq_Video_Ly_Add.this, "数据正在提交处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only an exactly empty string is rejected; text made only of spaces passes on to
                // the word filter.
                if (commentEdit.getText().toString().equals("")) {
                    Toast.makeText(Bbq_Video_Ly_Add.this, "评论内容不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The positive button is labelled 取消 and has no listener, so it only closes the
                // dialog; the negative button labelled 现在提交 carries the submission.
                dialog = new AlertDialog.Builder(context).setTitle("询问").setMessage("您确认要评论嘛？")
                        .setPositiveButton("取消", null).setNegativeButton("现在提交", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before any other work so a quick second tap is refused;
                                // every early return below must reset it together with the
                                // spinner.
                                submitting = true;
                                loadingLayout.setVisibility(View.VISIBLE);
                                Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                                LinearInterpolator lin = new LinearInterpolator();
                                rotateAnimation.setInterpolator(lin);
                                loadingImage.startAnimation(rotateAnimation);
                                loadingLayout.setVisibility(View.VISIBLE);

                                WordFilter filter = null;
                                String res = "";
                                // The word list is read from the raw resource on each
                                // confirmation; a non-empty result from doFilter means the text is
                                // rejected, and that result is shown after 评论内容.
                                InputStream in = getResources().openRawResource(R.raw.word);
                                filter = new WordFilter(in);
                                res = filter.doFilter(commentEdit.getText().toString());
                                if (!res.equals("")) {
                                    Toast.makeText(Bbq_Video_Ly_Add.this, "评论内容 " + res, Toast.LENGTH_SHORT).show();
                                    submitting = false;
                                    loadingImage.clearAnimation();
                                    loadingLayout.setVisibility(View.GONE);
                                    return;
                                }

                                String sUlM = "";
                                try {
                                    // Encodes the text as UTF-8 URL form; UTF-8 is a required
                                    // charset on every Java platform, so the catch is not expected
                                    // to run.
                                    sUlM = URLEncoder.encode(commentEdit.getText().toString(), "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    throw new RuntimeException(e);
                                }

                                // Builds eleven comma-separated values: item id, raw text, user
                                // id, user name, getdate(), 0, getstrYxMc and getstrBjMc joined by
                                // '/', 0, the anonymous flag, getStrUserCs, and the encoded text.
                                // Example: id 12, text it's, user 7, name ab, anonymous 1 gives
                                // 12,'it''s',7,'ab',getdate(),0,'X/Y',0,1,'C','it%27s', because
                                // quoteSqlText doubles the apostrophe and URLEncoder turns it into
                                // %27.
                                String strContent = AppData.getP_MyInfo().get(0).getStrUserName();
                                // 单引号转义，避免破坏拼接的SQL语句
                                String strCmd = "" + itemId + ",'" + quoteSqlText(commentEdit.getText().toString()) + "'," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",'" + quoteSqlText(strContent) + "',getdate(),0,'"
                                        + quoteSqlText(AppData.getP_MyInfo().get(0).getstrYxMc()) + "/" + quoteSqlText(AppData.getP_MyInfo().get(0).getstrBjMc()) + "',0," + String.valueOf(anonymous) + ",'"
                                        + quoteSqlText(AppData.getP_MyInfo().get(0).getStrUserCs()) + "','" + quoteSqlText(sUlM) + "'";

                                // The whole value list goes through secretUtil.encrypt, so all
                                // quoting has to be done before this step.
                                strCmd = secretUtil.encrypt(strCmd);

                                // 提交评论添加
                                Data_GgInsert mGgInsert = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "5c629f0a284456d79ae11e996e2e1bbabb833769f4820beb0a44ebf54f171fa22ec55beada23ccce79566477c6fb03febf024dc256b88c6947fa9fb9ccbaeb1f8ba5971e2ae0af05d4a6e697cb2fe12c", strCmd, "225a4c54e05c8e00ed3794cbd35239e6e2e7eb44f9a88ab44adb68c80e76205b", mHandler, 2, 99, 0, AppData.getstrQm());
                                // The task is given mHandler along with 2 and 99, the codes
                                // mHandler treats as success and failure.
                                mGgInsert.start();
                            }
                        }).create();
                dialog.show();
            }
        });
        // Fetches a token at startup; mHandler stores it in fwhToken when message 501 arrives.
        tokenTask = new Data_GetTzTok(mHandler, 501, AppData.getstrQm());
        tokenTask.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts the value with String.valueOf, so null becomes the text null, then doubles every
     * single quote; for example a'b becomes a''b.
     */
    private static String quoteSqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * On API 21+ content is drawn under a transparent status bar, on API 19 and 20 the translucent
     * status flag is used instead, and below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21表示5.0
            Window window = getWindow();
            // 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread, which lets the cases below touch views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent data = new Intent();
            switch (msg.what) {
                case 501: // 取得AccessToken
                    fwhToken = tokenTask.getstrFwhTok();
                    break;
                // Success: stop the spinner, mark the comment as posted so leaving returns 88,
                // allow new submissions and show the popup centred.
                case 2:
                    loadingImage.clearAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    commentPosted = true;
                    submitting = false;
                    popupImage.setImageResource(R.drawable.t_gg_right);
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    break;

                // Failure: only the spinner and the flag are reset, and the text stays in the edit
                // box so the user can submit again.
                case 99:
                    loadingLayout.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                    submitting = false; // 清除处理标志
                    Toast.makeText(Bbq_Video_Ly_Add.this, "评论失败，请重新留言！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
