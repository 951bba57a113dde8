/*
 * Screen for writing a message about an item whose id arrives in the launching intent. On submit,
 * a confirmation dialog runs first. The text then goes through a word filter, is packed with the
 * current user's profile fields into one comma-separated value list, and is encrypted and sent by
 * a background insert task. A token task is started at creation. Both tasks report back through
 * mHandler by message code, which hides the loading spinner, updates the submitting and submitted
 * flags, and shows either the success popup or a failure toast.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("all")
public class Bbq_Ly_Add extends Activity {

    private AlertDialog dialog;
    public MyApplication AppData;

    private ImageView popupImage;

    private TextView submitButton;
    private ImageView backButton;
    private Data_GetTzTok tokenTask;
    private Context context;
    private View popupView;
    private PopupWindow successPopup;
    private TextView okButton;
    private TextView popupMessage;
    private String fwhToken;
    private ImageView anonymousIcon;
    private EditText contentInput;
    private TextView anonymousLabel;
    /**
     * Target of the extra notice. The success case sends that notice only when this is non-empty.
     */
    private String recipient = "";
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    /**
     * 0 posts under the user's name and 1 under the getstrYqm value. The same number is also
     * written into the submitted value list.
     */
    private int anonymousState = 0;
    /**
     * Set only when the insert reports success. It makes every exit path return result code 88, so
     * the caller can tell that something was added.
     */
    private boolean submitted = false;
    /**
     * Set when the user confirms. It is cleared on filter rejection, success or failure, and while
     * set it blocks a second submission.
     */
    private boolean submitting = false;
    private int targetId;
    private SecretUtil cipher = new SecretUtil();

    @Override
    public void onBackPressed() {
        // Matches the back button's handler, so both exits report the same result.
        if (submitted) {
            setResult(88);
        }
        this.finish();  //返回页面
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_pl_add1);
        AppData = (MyApplication) this.getApplication();
        context = this;
        setStatusBarFullTransparent();
        // This call replaces the whole visibility flag set, so the LAYOUT_STABLE flag set just
        // before is dropped. The light status bar flag gives dark status icons over the
        // transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window pans to keep the focused input visible instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = this.getIntent();
        // Falls back to 0 when the caller passes no id.
        targetId = intent.getIntExtra("id", 0);
        backButton = (ImageView) this.findViewById(R.id.Fx_PlAdd_ImgFh);  // 返回键
        submitButton = (TextView) this.findViewById(R.id.Fx_PlAdd_PlAdd); // 完成
        anonymousIcon = (ImageView) this.findViewById(R.id.Fx_PlAdd_ImgIsNc); // 匿名圈选
        anonymousLabel = (TextView) this.findViewById(R.id.textView24);       // 匿名文本
        contentInput = (EditText) this.findViewById(R.id.Fx_PlAdd_LstView);   // 留言内容
        loadingImage = (ImageView) this.findViewById(R.id.Fx_PlAdd_ImgLoad); // 加载
        loadingLayout = (RelativeLayout) this.findViewById(R.id.Fx_PlAdd_RelLoad); // 加载
        loadingLayout.setVisibility(View.GONE);

        popupView = View.inflate(this, R.layout.my_vip_xfsucc_pop, null);
        // Full-screen overlay built once and reused. Its OK button is the only path in it that
        // finishes the screen.
        successPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        okButton = (TextView) popupView.findViewById(R.id.my_vip_xfsucc_pop_lblOk);
        popupMessage = (TextView) popupView.findViewById(R.id.my_vip_xfsucc_pop_lblNr);
        popupImage = (ImageView) popupView.findViewById(R.id.my_vip_xfsucc_popImgT);
        popupMessage.setText("恭喜您,您已留言完成。");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successPopup.dismiss();
                setResult(88);
                finish();
            }
        });
        // Toggles between the two states. State 1 shows t_gg_sel0 and state 0 shows t_gg_sel1; the
        // label below applies the same toggle.
        anonymousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anonymousState == 0){
                    anonymousState = 1;
                    anonymousIcon.setImageResource(R.drawable.t_gg_sel0);
                } else {
                    anonymousState = 0;
                    anonymousIcon.setImageResource(R.drawable.t_gg_sel1);
                }
            }
        });
        anonymousLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anonymousState == 0){
                    anonymousState = 1;
                    anonymousIcon.setImageResource(R.drawable.t_gg_sel0);
                } else {
                    anonymousState = 0;
                    anonymousIcon.setImageResource(R.drawable.t_gg_sel1);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitted) {
                    setResult(88);
                }
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a second insert while the first one is still waiting for its
                // handler message.
                if (submitting) {
                    Toast.makeText(Bbq_Ly_Add.this, "数据正在提交处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only an exactly empty string is rejected here, so text made of spaces passes on
                // to the filter.
                if (contentInput.getText().toString().equals("")) {
                    Toast.makeText(Bbq_Ly_Add.this, "留言内容不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Submitting is wired to the negative button. The positive button, labelled
                // cancel, has no listener and only closes the dialog.
                dialog = new AlertDialog.Builder(context).setTitle("询问").setMessage("您确认要留言嘛？").setPositiveButton("取消", null).setNegativeButton("现在提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitting = true;

                        loadingLayout.setVisibility(View.VISIBLE);
                        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                        LinearInterpolator lin = new LinearInterpolator();
                        operatingAnim.setInterpolator(lin);
                        loadingImage.startAnimation(operatingAnim);
                        loadingLayout.setVisibility(View.VISIBLE);

                        //过滤
                        WordFilter wordfilter = new WordFilter(getResources().openRawResource(R.raw.word));
                        // A non-empty filter result means rejection. It is shown after a prefix,
                        // and the spinner and flag are reset, because no handler message will
                        // come.
                        String sResult1 = wordfilter.doFilter(contentInput.getText().toString());
                        if (!sResult1.equals("")) {
                            Toast.makeText(Bbq_Ly_Add.this, "留言内容 " + sResult1, Toast.LENGTH_SHORT).show();
                            submitting = false;
                            loadingImage.clearAnimation();
                            loadingLayout.setVisibility(View.GONE);
                            return;
                        }
                        String content;
                        try {
                            // UTF-8 support is required of every Java platform, so the catch
                            // cannot fire in practice.
                            content = URLEncoder.encode(contentInput.getText().toString(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        String strUserName;
                        // The anonymous choice only changes which profile value is stored as the
                        // name; the user id is sent in both cases.
                        if (anonymousState == 0) {
                            strUserName = AppData.getP_MyInfo().get(0).getStrUserName();
                        } else {
                            strUserName = AppData.getP_MyInfo().get(0).getstrYqm();
                        }
                        // single quotes are doubled so the text stays inside its SQL literal
                        String sqlStr = String.valueOf(targetId) + ",'" + contentInput.getText().toString().replace("'", "''") + "',"
                                + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",'" + String.valueOf(strUserName).replace("'", "''") + "',getdate(),'"
                                + String.valueOf(AppData.getP_MyInfo().get(0).getstrYxMc()).replace("'", "''")
                                + "/" + String.valueOf(AppData.getP_MyInfo().get(0).getstrBjMc()).replace("'", "''") + "',0," + String.valueOf( anonymousState) + ",'"
                                + String.valueOf(AppData.getP_MyInfo().get(0).getStrUserCs()).replace("'", "''") + "',"
                                + String.valueOf(AppData.getP_MyInfo().get(0).getUserDx()) + ","
                                + String.valueOf(AppData.getP_MyInfo().get(0).getUserDy());
                        // The text is stored twice: raw with quotes doubled, and URL-encoded at
                        // the end. For example, targetId 7 and the text it's in state 0 give a
                        // list starting 7,'it''s', and ending ,'it%27s'.
                        sqlStr = sqlStr + ",'" + content + "'";

                        // Only the encrypted form of the value list is handed to the insert task.
                        String strText =  cipher.encrypt(sqlStr);
                        // The codes 2 and 99 match the handler's success and failure cases. The
                        // task is started off the UI thread's own work and answers only through
                        // mHandler.
                        Data_GgInsert task = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "042d6fdd42939092f153c6fa4f58cce74b8317fdee441db2329fd2cd3ba693dc2c43e5cdcee353e6ebbbab9fbdc1333fb9399bafd2e896ef3e30e23bb5dc120c447f7d27b97fcf362412123b41e7abd6", strText, "822a4f31707cc1ad31d8cae7dd497fc2a6bfdb724e815b0549af47818ea6ca66",
                                mHandler, 2, 99, 0, AppData.getstrQm());
                        task.start();
                    }
                }).create();
                dialog.show();
            }
        });
        // Started on every creation. Its result is read back in case 501 and is used as the token
        // for the extra notice.
        tokenTask = new Data_GetTzTok(mHandler, 501, AppData.getstrQm());
        tokenTask.start();
    }

    /**
     * Created without a Looper argument while the activity is being built, so messages are handled
     * on the main thread and can touch views directly.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 501:
                    // If an insert succeeds before this arrives, fwhToken is still null when the
                    // notice task is built.
                    fwhToken = tokenTask.getstrFwhTok();
                    break;
                case 2:
                    // Undoes the spinner and flags set at confirmation before showing the result.
                    // submitted stays true for the exit paths.
                    loadingImage.clearAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    submitted = true;
                    submitting = false;
                    if (!recipient.equals(""))
                    {
                        Data_GzhTz_Xrw task = new Data_GzhTz_Xrw(fwhToken, recipient, "您有新的任务", "有人给你上墙的内容进行留言", "请登录星途App进行查阅", AppData.getP_MyInfo().get(0).getStrUserName(), "无", "来自星途的小墙哥", "");
                        task.start();
                    }
                    popupImage.setImageResource(R.drawable.t_gg_right);
                    successPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    break;
                // Resets only the loading state and the submitting flag, so the typed text stays
                // and the user can submit again.
                case 99:
                    loadingLayout.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                    submitting = false;
                    Toast.makeText(Bbq_Ly_Add.this, "留言失败，请重新留言！", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On Lollipop and later, the translucent flag is cleared and the status bar background is
     * drawn fully transparent with content laid out under it. On KitKat, the translucent status
     * flag is the only option used.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
