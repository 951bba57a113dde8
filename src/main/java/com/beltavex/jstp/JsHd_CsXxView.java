/*
 * Shows one voting entry's details and lets the user cast paid votes for it. onCreate reads the
 * entry and its limits from the launching Intent, fills the text and an image strip, and builds
 * three popups: a confirmation dialog, a success notice and an info notice. Tapping the vote label
 * checks the coin balance and the per-person limit before it opens the confirmation. Confirming
 * starts a Data_GgInsert, which reports back through mHandler with what 14 or 15. On 14 the local
 * counts and balance are updated, a balance edit task starts and a broadcast is sent, and
 * resultDirty makes the back action return the new counts.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.beltavex.shop.Adp_Shop_GvPic;
import com.belvotia.jstp.Item_JsTp;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All screen state lives in fields. The popups and their text views are assigned in onCreate and
 * then read by the click listeners and by mHandler.
 */
public class JsHd_CsXxView extends Activity {

    private ImageView backButton;
    private ImageView picImage;
    private ImageView bmImage;
    private ImageView successImage;
    private GridView picGrid;
    private TextView voteLabel;
    private TextView candidateLabel;
    private TextView voteCountText;
    private TextView contentText;
    private TextView bmConfirmButton;
    private TextView bmNameText;
    private TextView bmCancelButton;
    private TextView successMessage;
    private TextView successOkButton;
    private RelativeLayout contentLayout;
    private RelativeLayout.LayoutParams gridLayoutParams;
    private TextView infoText;
    private TextView infoOkButton;
    private TextView infoExtraText;
    private View bmView;
    private View successView;
    private View infoPopupView;
    private PopupWindow bmPopup;
    private PopupWindow successPopup;
    private PopupWindow infoPopup;
    private Context context;
    /**
     * Image file names split from the entry's comma-separated list. An empty name stands for a
     * missing picture and shows a placeholder.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    public MyApplication AppData;
    private Item_JsTp item;
    private Adp_Shop_GvPic picAdapter;
    private boolean pending = false;
    private int currentPicIndex = 0;
    /**
     * Upper bound on the votes this user may give this entry. onCreate replaces it with the
     * "zdtpsl" extra, which becomes 0 when absent, so the limit check then rejects any count of 0
     * or more.
     */
    private int maxVotesPerPerson = 10;
    /**
     * Taken from the "id" extra and written into the inserted vote record as a quoted value.
     */
    private int pendingValue = 0;
    /**
     * Set while an insert is in flight, so repeated confirm taps show a toast instead of
     * submitting again. Message 14 or 15 clears it.
     */
    private boolean voting = false;
    private Data_GgEdit editTask;
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Becomes true after a successful vote so that onBackPressed returns the updated counts.
     */
    private boolean resultDirty = false;
    /**
     * From the "istp" extra. Only the value 0 shows the vote label.
     */
    private int voteMode = 0;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent in;
            in = new Intent();

            switch (msg.what) {
            // Message 51 shows the picture at index arg1 in the large image and remembers that
            // index for the image browser. The size check skips this when no pictures were parsed.
            case 51:
                if (picUrls.size() > 0) {
                    currentPicIndex = msg.arg1;
                    if (picUrls.get(currentPicIndex).equals("")) {
                        picImage.setImageResource(R.drawable.t_main_nopic);
                    } else {
                        loadImage("http://images.example:8803/" + picUrls.get(currentPicIndex), picImage);
                    }
                }

                break;

            // Success code passed to Data_GgInsert. It shows "You have finished voting" and raises
            // both the user's count and the total by one locally instead of reloading them.
            case 14:
                
                successMessage.setText("您已投票完成！");
                successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                voting = false;
                item.setImytpsl(item.getIMyTpSl() + 1);
                item.setITpSl(item.getITpSl() + 1);
                voteCountText.setText("总共已投"+ String.valueOf(item.getITpSl()) + "票" + "  我已投"
                        + String.valueOf(item.getIMyTpSl()) + "票");
                resultDirty = true;
                // Deducts the 10-coin vote price from the cached profile first, so a balance of 35
                // becomes 25. Data_GgEdit then requests the same deduction remotely. The broadcast
                // with info "userinfo" tells listeners of that action that user data changed.
                AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl() - 10);
                editTask = new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                        secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                        secretUtil.encrypt("zhye=zhye-10"),
                        mHandler, context, 0, 0, AppData.getstrQm(), 0);
                editTask.start();
                in = new Intent();
                in.setAction("com.obderen.pub.info");
                in.putExtra("info", "userinfo");
                sendBroadcast(in);

                break;

            // Failure code of the insert. It shows a notice that voting failed for network reasons
            // and asks the user to vote again, then clears voting so a retry is accepted.
            case 15:
                
                infoText.setText("由于网络原因 ，投票失败，请您重新投票！");
                infoExtraText.setText("消息提示");
                infoPopup.showAtLocation(infoPopupView, Gravity.CENTER, 0, 0);
                voting = false;

                break;

            case 99:
                // Any task reporting 99 gets a generic "data processing failed" toast.
                Toast.makeText(JsHd_CsXxView.this, "数据处理失败！", Toast.LENGTH_LONG).show();

                break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Shows one drawable while loading and another on failure, caches in memory and on disk, and
     * decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private void loadImage(String url, ImageView image) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(url, image, options);
    }

    /**
     * Searches depth-first through the children and descends only into LinearLayout. As soon as a
     * nested LinearLayout yields any pickers, that list is returned, and pickers already gathered
     * at the current level are dropped. A null group gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group) {
        View child = null;
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (null != group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                child = group.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    private void setPickerLayout(NumberPicker numberPicker) {
        // Fixed 80-pixel width with 10-pixel margins on the left and right, in raw pixels that are
        // not scaled by density.
        LinearLayout.LayoutParams paramItem = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramItem.setMargins(10, 0, 10, 0);
        numberPicker.setLayoutParams(paramItem);
    }

    /**
     * Applies setPickerLayout to every picker that findNumberPickers returns for the frame.
     */
    private void styleNumberPickers(FrameLayout frameLayout) {
        NumberPicker picker;
        List<NumberPicker> NumberPickers = findNumberPickers(frameLayout);
        for (int k = 0; k < NumberPickers.size(); k++) {
            picker = NumberPickers.get(k);
            setPickerLayout(picker);
        }
    }

    /**
     * Opens ImagePagerActivity at position, passing the same index both as "ipos" and as
     * "image_index". The request code is 0.
     */
    protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> edreses) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", position); // 当前页位置
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", urls); // 显示的地址
        intent.putExtra("image_index", position); // 加载位置
        intent.putExtra("urldz", edreses);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        // Without a successful vote nothing is set, so the caller gets the default canceled
        // result. After one, it gets code 100 plus the user's own count ("myps") and the total
        // ("ps").
        if (resultDirty) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("myps", item.getIMyTpSl());
            returnIntent.putExtra("ps", item.getITpSl());
            setResult(100, returnIntent);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxtp_tpxxview);
        AppData = (MyApplication) getApplication();
        resultDirty = false;
        context = this;
        Intent intent = getIntent();
        // Precondition: the launching Intent must carry the entry under "xItem", since it is used
        // below with no null check.
        item = (Item_JsTp) intent.getSerializableExtra("xItem");

        voteMode = intent.getIntExtra("istp", 0);

        maxVotesPerPerson = intent.getIntExtra("zdtpsl", 0);
        pendingValue = intent.getIntExtra("id", 0);

        setStatusBarFullTransparent();
        // This replaces the visibility flags just set by setStatusBarFullTransparent. On M and
        // later, LAYOUT_STABLE is therefore dropped and dark status-bar icons are requested over
        // the transparent bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        backButton = (ImageView) findViewById(R.id.JxTp_TpXxView_ImgFh);
        picImage = (ImageView) findViewById(R.id.JxTp_TpXxView_ImgPic);
        contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
        picGrid = (GridView) findViewById(R.id.JxTp_TpXxView_Gv);
        voteLabel = (TextView) findViewById(R.id.JxTp_TpXxView_lblTp);

        if (voteMode == 0)
            voteLabel.setVisibility(View.VISIBLE);
        else
            voteLabel.setVisibility(View.GONE);

        candidateLabel = (TextView) findViewById(R.id.JxTp_TpXxView_lblCsr);
        voteCountText = (TextView) findViewById(R.id.JxTp_TpXxView_lblTpXx);
        contentText = (TextView) findViewById(R.id.JxTp_TpXxView_lblNr);

        // Splitting a non-empty string always yields at least one element, and the picUrls.get(0)
        // below relies on that.
        if (!item.getstrZpDzs().equals("")) {
            String[] strdzs = item.getstrZpDzs().split(",");
            for (int zi = 0; zi < strdzs.length; zi++) {
                picUrls.add(strdzs[zi]);
            }
        }

        candidateLabel.setText(item.getstrCsrBj() + ":" + item.getstrCsrName());
        voteCountText.setText("总共已投" + String.valueOf(item.getITpSl()) + "票" + "  我已投"
                + String.valueOf(item.getIMyTpSl()) + "票");
        contentText.setText(item.getstrTpNr());

        // With no pictures the whole picture area is hidden and no adapter is created.
        if (item.getstrZpDzs().equals(""))
            contentLayout.setVisibility(View.GONE);
        else {
            contentLayout.setVisibility(View.VISIBLE);
            loadImage("http://images.example:8803/" + picUrls.get(0), picImage);
            // One column per picture, giving a single row.
            picGrid.setNumColumns(picUrls.size());
            gridLayoutParams = (RelativeLayout.LayoutParams) picGrid.getLayoutParams();
            // Each cell is 80 units scaled by the profile factor getFblXs. For 3 pictures and a
            // factor of 1.5, the grid is 120 high and 360 wide.
            gridLayoutParams.height = (int) (80.0 * AppData.getP_MyInfo().get(0).getFblXs());
            gridLayoutParams.width = (int) (picUrls.size() * 80 * AppData.getP_MyInfo().get(0).getFblXs());
            picGrid.setLayoutParams(gridLayoutParams);
            // The adapter receives mHandler, which is the route by which message 51 can switch the
            // large picture.
            picAdapter = new Adp_Shop_GvPic(picUrls, context, mHandler, 0);
            picGrid.setAdapter(picAdapter);
            picAdapter.notifyDataSetChanged();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        picImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same list is passed both as the image URLs and as the addresses.
                imageBrower(currentPicIndex, picUrls, picUrls);
            }
        });

        voteLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: a balance below 10 coins first, then the per-person
                // limit. With a balance of 9 the user sees the coin notice. With 40 coins, 10
                // votes given and a limit of 10, the user sees the limit notice. Only when both
                // checks pass does the confirmation appear, naming the candidate and the 10-coin
                // price.
                if (AppData.getP_MyInfo().get(0).getIwdbSl() < 10) {
                    infoText.setText("您的剩余位动币已不足10个，每张票需要10个位动币！");
                    infoExtraText.setText("消息提示");
                    infoPopup.showAtLocation(infoPopupView, Gravity.CENTER, 0, 0);
                    voting = false;
                } else if (item.getIMyTpSl() >= maxVotesPerPerson) {
                    infoText.setText("您可以给一个人最多投票 " + String.valueOf(maxVotesPerPerson) + " 张！");
                    infoExtraText.setText("消息提示");
                    infoPopup.showAtLocation(infoPopupView, Gravity.CENTER, 0, 0);
                    voting = false;
                } else {
                    bmNameText.setText("您确定给：【" + item.getstrCsrBj() + ":" + item.getstrCsrName()
                            + "】投出您宝贵的一票吗？每张票10个位动币。");
                    bmConfirmButton.setText("立刻投票");
                    bmPopup.showAtLocation(bmView, Gravity.CENTER, 0, 0);
                }
            }
        });

        // The three popups are built after the listeners that use them. This works because no
        // click is delivered until onCreate returns. Each popup fills the screen (-1 is
        // MATCH_PARENT) and is not focusable.
        successView = View.inflate(this, R.layout.user_qd_ok, null); // 加载布局
        successPopup = new PopupWindow(successView, -1, -1); // 实例化窗口，确定大小
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successMessage = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblSm);
        successOkButton = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblOk);
        successImage = (ImageView) successView.findViewById(R.id.Yd_Lst_WdLwMx_Item_imgT);
        // 设置获取的属性
        successImage.setImageResource(R.drawable.t_jstp_tpsuccess);
        successOkButton.setText("确定");
        successOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });

        infoPopupView = View.inflate(this, R.layout.map_pop_newinfo_sethtyx_a, null); // 加载布局
        infoPopup = new PopupWindow(infoPopupView, -1, -1); // 实例化窗口，确定大小
        infoPopup.setFocusable(false);
        infoPopup.setBackgroundDrawable(new BitmapDrawable());
        infoText = (TextView) infoPopupView.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        infoOkButton = (TextView) infoPopupView.findViewById(R.id.Map_Pop_NewInfo_lblQx);
        infoExtraText = (TextView) infoPopupView.findViewById(R.id.textView1);
        // 设置获取的属性
        infoOkButton.setText("确定");
        infoOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.dismiss();
            }
        });

        // The confirmation popup's text and button label are filled each time the vote label opens
        // it.
        bmView = View.inflate(this, R.layout.shhd_pop_bm, null); // 加载布局
        bmPopup = new PopupWindow(bmView, -1, -1); // 实例化窗口，确定大小
        bmPopup.setFocusable(false);
        bmPopup.setBackgroundDrawable(new BitmapDrawable());
        bmNameText = (TextView) bmView.findViewById(R.id.Shhd_Pop_Bm_lblBmXm);
        bmConfirmButton = (TextView) bmView.findViewById(R.id.Shhd_Pop_Bm_lblBm);
        bmCancelButton = (TextView) bmView.findViewById(R.id.Shhd_Pop_Bm_lblQx);
        bmImage = (ImageView) bmView.findViewById(R.id.Shhd_Pop_Bm_ImgPic);
        // 设置获取的属性
        bmImage.setImageResource(R.drawable.t_shopv_pq_pq);
        bmCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bmPopup.dismiss();
            }
        });
        bmConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while an insert is running only shows a "processing" toast.
                if (voting) {
                    Toast.makeText(context, "数据正在处理中......", Toast.LENGTH_LONG).show();
                } else {
                    // Only the "vote now" label submits, and the vote label sets that text every
                    // time it opens this dialog.
                    if (bmConfirmButton.getText().equals("立刻投票")) {
                        voting = true;
                        // Builds a comma-separated value list and encrypts it. The list holds the
                        // entry id, the user id, the literal getdate(), then pendingValue and
                        // "class：name", each of those two in single quotes, with any quotes in the
                        // combined name doubled. For entry 7, user 12, id 3 and name X：Y'Z, the
                        // plain text is 7,12,getdate(),'3','X：Y''Z'.
                        String sqlZ = secretUtil.encrypt(String.valueOf(item.getIid()) + "," + String.valueOf(AppData
                            .getP_MyInfo().get(0)
                            .getIUserId())
                            + ",getdate(),'" +
                            String.valueOf(pendingValue) + "','" +
                            String.valueOf(AppData
                                .getP_MyInfo()
                                    .get(0).getstrBjMc() + "：" + AppData
                                        .getP_MyInfo().get(0)
                                        .getStrUserName()).replace("'", "''")
                                        + "'");
                        // The insert is given mHandler with 14 as its success code and 15 as its
                        // failure code, matching the cases handled there.
                        new Data_GgInsert(
                                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                                "eacf0da777ca6ecdc70f03d8eea00f271bb5d87a1a1bfeec95230b2e6a699e37cdee286e08d0f39d480a447dbb920063",
                                sqlZ, "56d83e23a310b603a550e4b0daa5f2003a78866b71cb8f631e2d9256bec689fb", mHandler, 14, 15, 0,
                                AppData.getstrQm()).start();
                    }

                    // The dialog closes right after submitting, before the result arrives.
                    bmPopup.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On Lollipop and later, the window draws the status bar itself in a transparent color, with
     * content laid out beneath it. On KitKat only the translucent-status flag is available. Older
     * versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
