/*
 * Collects the details of a second-hand item, checks them, and submits them as a new listing paid
 * for from the user's coin balance. onCreate fills the form with defaults and the cached user's
 * contact details. It also wires the category, condition and delivery fields to single-choice
 * dialogs served by one shared RadioOnClick. The publish click validates every field, runs the
 * word filter, builds an encrypted value list and starts background requests for the insert, the
 * balance deduction and an income/expense record. Results come back through mHandler, which clears
 * the busy flag and either moves on to Esc_PicAdd with the new id or shows a failure toast.
 */
package com.beltavex.esxz;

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

import com.obderen.pub.Item_BaseArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.SecretUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//分类信息我的发布添加事件
public class Esxz_My_Add extends Activity {

    // 公共类
    public MyApplication AppData;
    private AlertDialog dialog;
    private Context context;
    private ImageView ivBack;
    private TextView tvCost;
    /**
     * Set only after every check on the publish click passes, and cleared only by handler messages
     * 2 and 99, so a second tap while requests are running shows a wait toast instead of
     * submitting twice.
     */
    private boolean busy=false;
    private TextView tvPublish;
    private EditText etName;
    private EditText etCategory;
    private EditText etCondition;
    private EditText etDelivery;
    private EditText etAttachments;
    private EditText etPostage;
    private EditText etPrice;
    private EditText etRemark;
    private EditText etPhone;
    private EditText etContact;

    private ImageView ivCategoryArrow;
    private ImageView ivConditionArrow;
    private ImageView ivDeliveryArrow;

    /**
     * Initial text of the three selection fields; each equals index 0 of its options array, which
     * agrees with the shared listener's starting choice of 0.
     */
    private String defaultCondition="全新";
    private String defaultDelivery="自取";
    private String defaultCategory="生活用品";

    /**
     * These labels are compared verbatim on publish to turn the condition into a factor between
     * 0.5 and 1, so renaming an entry changes the submitted value.
     */
    private String[] conditionOptions = { "全新", "9.8成新", "9.5成新", "9成新",
            "8.5成新", "8成新", "7成新", "6成新", "5成新" };
    /**
     * RadioOnClick indexes these arrays with the position the dialog reports, so each dialog and
     * its lookup must use the same array.
     */
    private String[] categoryOptions={"生活用品","学习资料与书籍","护肤品","手机及配件","电脑及配件",
            "手表及首饰","电子产品","小电器","服饰","鞋包","烟酒零食","家乡特产","储值卡(代金券)","游戏账号与装备","其它闲置"};
    private String[] deliveryOptions={"自取","邮寄","自取或邮寄"};

    private int unusedStatus=0;
    private double unusedAmount=0;
    private double unusedTotal=0;

    // 加密工具
    SecretUtil secretUtil = new SecretUtil();
    /**
     * One listener serves all three dialogs; its type decides which field it writes, and its
     * choice is the last position picked in any of them. Example: after picking 8成新 (index 5),
     * opening the category dialog preselects index 5, 手表及首饰.
     */
    private RadioOnClick radioListener = new RadioOnClick(0);




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Runs on the main thread and receives the results of the background requests started on
     * publish. Case 2 carries the new record's id in arg1, which is forwarded as extra id so
     * Esc_PicAdd can work on that record. Case 99 only resets busy so the form can be submitted
     * again. Case 7 returns result code 3 to the caller and closes.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();

            switch (msg.what) {
                case 2:
                    //二手商品添加成功
                    busy = false;
                    Toast.makeText(Esxz_My_Add.this, "请添加闲置物品图片！", Toast.LENGTH_LONG).show();
                    intent.putExtra("id", msg.arg1);
                    intent.setClass(Esxz_My_Add.this, Esc_PicAdd.class);
                    startActivity(intent);
                    finish();

                    break;
                case 7:
                    setResult(3);
                    finish();

                    break;
                case 99:
                    busy = false;
                    //二手商品添加失败
                    Toast.makeText(Esxz_My_Add.this, "二手商品发布失败!", Toast.LENGTH_LONG)
                            .show();


                    break;

            }

            super.handleMessage(msg);
        }
    };

    /**
     * Walks the children depth-first, collecting direct NumberPicker children and descending only
     * into LinearLayout children. As soon as a nested LinearLayout yields any picker, that nested
     * list is returned alone, and pickers already gathered at this level are dropped. A null group
     * or no match gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> rList = new ArrayList<NumberPicker>();
        if(viewGroup!=null){
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    rList.add((NumberPicker) child);
                }
                else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup)child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return rList;
    }

    private void setPickerLayout(NumberPicker numberPicker) {
        // Width is a fixed 80 pixels, not dp, with 10-pixel side margins; the params type assumes
        // the picker sits in a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        numberPicker.setLayoutParams(params);
    }

    /**
     * Applies the fixed width and margins to each picker found under the layout, following the
     * search rules of findNumberPickers.
     */
    private void layoutPickers(FrameLayout layout) {
        List<NumberPicker> rList2 = findNumberPickers(layout);
        for(NumberPicker np:rList2){
            setPickerLayout(np);
        }
    }

    // 单引号转义，避免拼接的SQL文本被破坏
    private static String escapeSql(String text) {
        // Each single quote is doubled, e.g. Bob's becomes Bob''s, so the value stays inside the
        // quoted literal it is later wrapped in; the input must not be null.
        return text.replace("'", "''");
    }

    // 数值文本规范化，无法解析为数字时返回null
    private static String toSqlNumber(String text) {
        try {
            // BigDecimal accepts signed decimals and exponents after trimming, and toPlainString
            // drops the exponent: " 12.50 " gives 12.50 and 1e3 gives 1000. Blank or non-numeric
            // text throws NumberFormatException, which is reported as null so callers can reject
            // it.
            return new BigDecimal(text.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_item_fbadd);
		AppData = (MyApplication) getApplication();
        context=Esxz_My_Add.this;
        // The M+ branch below calls setSystemUiVisibility again, and that call replaces the flags
        // set here, so on 6.0 and later LAYOUT_STABLE is no longer set.
        setStatusBarFullTransparent();

        // 6.0及以上使用浅色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ivBack = (ImageView) findViewById(R.id.EsXz_Lst_Add_ImgFh);
        tvPublish = (TextView) findViewById(R.id.EsXz_Lst_Add_ImgAdd);
        tvPublish.setText("发布");
        tvCost= (TextView) findViewById(R.id.EsXz_Lst_Add_lblSxWb);
        etName= (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpMc);
        etName.setText("");
        etCondition= (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpCs);
        etCondition.setText(defaultCondition);
        // Condition, delivery and category are disabled for typing; their text changes only
        // through the choice dialogs.
        etCondition.setEnabled(false);
        etDelivery= (EditText) findViewById(R.id.EsXz_Lst_Add_txtJyFs);
        etDelivery.setText(defaultDelivery);
        etDelivery.setEnabled(false);
        etPrice= (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpJg);
        // Price and postage start at 0, which passes both the empty check and the number check on
        // publish.
        etPrice.setText("0");

        etPostage= (EditText) findViewById(R.id.EsXz_Lst_Add_txtYfJg);
        etPostage.setText("0");

        etCategory= (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpLx);
        etCategory.setText(defaultCategory);
        etCategory.setEnabled(false);

        etAttachments= (EditText) findViewById(R.id.EsXz_Lst_Add_txtFjQd);
        etAttachments.setText("");

        etRemark= (EditText) findViewById(R.id.EsXz_Lst_Add_txtBzSm);
        etRemark.setText("");

        etPhone = (EditText) findViewById(R.id.EsXz_Lst_Add_txtLxDh);

        etContact= (EditText) findViewById(R.id.EsXz_Lst_Add_txtLxR);
        // Contact and phone are prefilled from the first cached user entry, so that list must hold
        // at least one element before this screen opens; both fields stay editable.
        etContact.setText(AppData.getP_MyInfo().get(0).getStrUserName());
        etPhone.setText(AppData.getP_MyInfo().get(0).getStrUserDh());

        ivCategoryArrow= (ImageView) findViewById(R.id.EsXz_Lst_Add_imgWpLx);
        ivConditionArrow= (ImageView) findViewById(R.id.EsXz_Lst_Add_imgWpCs);
        ivDeliveryArrow= (ImageView) findViewById(R.id.EsXz_Lst_Add_imgJyFs);

        // Shows the publishing cost from the first base-settings entry and the user's current
        // balance, read once here; the label is not refreshed when the balance is reduced on
        // publish.
        tvCost.setText("所需"+ String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())+"币"+"(剩余:"+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())+"币)");

        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type must be set before the dialog shows, because RadioOnClick switches on
                // it to pick the field it writes.
                radioListener.setType("物品分类");
                AlertDialog alertDialog = new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品类型选择")
                        .setSingleChoiceItems(categoryOptions, radioListener.getChoice(),radioListener).create();
                alertDialog.show();
            }
        });
        // The arrow icon opens the same category dialog as the field itself; the condition and
        // delivery arrows below mirror their fields the same way.
        ivCategoryArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioListener.setType("物品分类");
                AlertDialog alertDialog = new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品类型选择")
                        .setSingleChoiceItems(categoryOptions, radioListener.getChoice(),radioListener).create();
                alertDialog.show();
            }
        });

        etCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioListener.setType("物品成色");
                AlertDialog alertDialog = new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品成色选择")
                        .setSingleChoiceItems(conditionOptions, radioListener.getChoice(), radioListener).create();
                alertDialog.show();
            }
        });
        ivConditionArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioListener.setType("物品成色");
                AlertDialog alertDialog = new AlertDialog.Builder(Esxz_My_Add.this).setTitle("物品成色选择")
                        .setSingleChoiceItems(conditionOptions, radioListener.getChoice(), radioListener).create();
                alertDialog.show();
            }
        });

        etDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioListener.setType("交易方式");
                AlertDialog alertDialog = new AlertDialog.Builder(Esxz_My_Add.this).setTitle("邮寄方式选择")
                        .setSingleChoiceItems(deliveryOptions, radioListener.getChoice(), radioListener).create();
                alertDialog.show();
            }
        });
        ivDeliveryArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioListener.setType("交易方式");
                AlertDialog alertDialog = new AlertDialog.Builder(Esxz_My_Add.this).setTitle("邮寄方式选择")
                        .setSingleChoiceItems(deliveryOptions, radioListener.getChoice(), radioListener).create();
                alertDialog.show();
            }
        });

        //返回首页
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without submitting; nothing is sent until every publish check passes.
                finish();
            }
        });
        //发布
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (busy)
                {
                    Toast.makeText(Esxz_My_Add.this, "数据正在处理中,请等待......", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // A balance equal to the cost is allowed. Example: with a cost of 5 and 5 coins
                // left, publishing passes and the deduction leaves 0.
                if (AppData.getP_MyInfo().get(0).getIwdbSl()<AppData.getP_BaseArr().get(0).getIxxfbWdb())
                {
                    Toast.makeText(Esxz_My_Add.this, "发布信息需要" + String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())+"位动币,"+"您当前的位动币为"
                                    + ":" + String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl())
                                    + "个",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the name is trimmed before its empty check. The other text checks compare
                // the raw text, so a field of spaces passes them.
                if (etName.getText().toString().trim().equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "物品名称不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etCategory.getText().toString().equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "物品分类不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etCondition.getText().toString().equals("") ) {
                    Toast.makeText(Esxz_My_Add.this, "物品成色不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                double unusedCondition;
                // Maps the condition label to a numeric factor that is sent in place of the text.
                // The first branch sets 1 either way and each later match overrides it, so a label
                // not in the list is sent as 1. Example: 8.5成新 gives 0.85.
                if (etCondition.getText().toString().equals("全新"))
                {
                    unusedCondition=1;
                }
                else{
                    unusedCondition=1;
                }
                if (etCondition.getText().toString().equals("9.8成新"))
                {
                    unusedCondition=0.98;
                }
                if (etCondition.getText().toString().equals("9.5成新"))
                {
                    unusedCondition=0.95;
                }
                if (etCondition.getText().toString().equals("9成新"))
                {
                    unusedCondition=0.9;
                }
                if (etCondition.getText().toString().equals("8.5成新"))
                {
                    unusedCondition=0.85;
                }
                if (etCondition.getText().toString().equals("8成新"))
                {
                    unusedCondition=0.8;
                }
                if (etCondition.getText().toString().equals("7成新"))
                {
                    unusedCondition=0.7;
                }
                if (etCondition.getText().toString().equals("6成新"))
                {
                    unusedCondition=0.6;
                }
                if (etCondition.getText().toString().equals("5成新"))
                {
                    unusedCondition=0.5;
                }

                // Price is only checked for emptiness here; its number format is checked after the
                // word filter.
                if (etPrice.getText().toString().equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "物品价格不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etDelivery.getText().toString().equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "邮寄方式不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etPostage.getText().toString().equals("") )
                {
                    Toast.makeText(Esxz_My_Add.this, "运费不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etContact.getText().toString().equals("") )
                {
                    Toast.makeText(Esxz_My_Add.this, "联系人不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (etPhone.getText().toString().equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }

                // The filter's word list is loaded from a raw resource on every publish tap. A
                // non-empty result from doFilter stops publishing and is shown after the field's
                // label. Attachments, remark and name are checked in that order; contact and phone
                // are not filtered.
                WordFilter filter = new WordFilter(getResources().openRawResource(
                        R.raw.word));
                String strAttachments = filter.doFilter(etAttachments.getText().toString());
                if (!strAttachments.equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "附件清单 " + strAttachments, Toast.LENGTH_SHORT).show();
                    return;
                }
                String strRemark= filter.doFilter(etRemark.getText().toString());
                if (!strRemark.equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "物品备注 " + strRemark, Toast.LENGTH_SHORT).show();
                    return;
                }
                String strName = filter.doFilter(etName.getText().toString());
                if (!strName.equals("")) {
                    Toast.makeText(Esxz_My_Add.this, "物品名称 " + strName, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The normalized text is what gets submitted, so an input of 1e2 is sent as 100,
                // and a negative number also passes this check.
                String strPrice = toSqlNumber(etPrice.getText().toString());
                if (strPrice == null) {
                    Toast.makeText(Esxz_My_Add.this, "物品价格格式不正确!", Toast.LENGTH_LONG).show();
                    return;
                }
                String strPostage = toSqlNumber(etPostage.getText().toString());
                if (strPostage == null) {
                    Toast.makeText(Esxz_My_Add.this, "运费格式不正确!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Set only now, after every early return, so a rejected form never blocks later
                // taps.
                busy = true;

                // Builds one positional, comma-separated value list. It holds the quoted,
                // quote-escaped text fields, the condition factor, the unquoted getdate() text, a
                // literal 0, the user id, the normalized price and postage, contact, phone, and
                // the getUserDx and getUserDy values of the first cached user. Example: name Bob's
                // lamp with condition 9成新 starts the list as 'Bob''s lamp','生活用品',0.9,. The whole
                // string is encrypted before sending.
                String strPara=secretUtil.encrypt(
                        "'"+
                                escapeSql(etName.getText().toString())+
                                "','"+
                                escapeSql(etCategory.getText().toString())+
                                "',"+
                                String.valueOf(unusedCondition)+
                                ",'"+
                                escapeSql(etAttachments.getText().toString())+
                                "','"+
                                escapeSql(etDelivery.getText().toString())+
                                "','"+
                                escapeSql(etRemark.getText().toString())+
                                "',getdate()"+
                                ","+
                                0+
                                ","+
                                String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+
                                ","+
                                strPrice+
                                ","+
                                strPostage+
                                ",'"+
                                escapeSql(etContact.getText().toString())+
                                "','"+
                                escapeSql(etPhone.getText().toString())+
                                "',"+
                                String.valueOf(AppData.getP_MyInfo().get(0).getUserDx())+
                                ","+
                                String.valueOf(AppData.getP_MyInfo().get(0).getUserDy())
                );
                //二手商品添加提交
                new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"4017ef2616e163a826d699c7b0b54dc70568f1ec0dd7f961da00797c7cfdc9210b7d2fab4f2950c275ba1aed8bb321b6581b88b9dbf13eb2a3870aff4579b520d0c0a26a5af9bb02e964964f84194953", strPara,
                        "822a4f31707cc1ad31d8cae7dd497fc2a651606b3b3666385eddd9e99f94b5cc", mHandler, 2, 99, 0, AppData.getstrQm())
                        .start();
                //更新币数量
                AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-AppData.getP_BaseArr().get(0).getIxxfbWdb());
                // By this point the insert has been started with codes 2 and 99, which the handler
                // treats as success and failure, and the cached balance has already been reduced
                // by the cost. This request applies the same deduction to the stored balance
                // through an encrypted condition and set clause. It and the record request below
                // start right away, without waiting for the insert's result.
                new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                        secretUtil.encrypt("and userid="
                                +
                                String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                        secretUtil.encrypt("zhye=zhye-" +
                                String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())),
                        mHandler, Esxz_My_Add.this, 0, 0, AppData.getstrQm(), 0).start();


                //添加收支记录
                new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(), 1, String.valueOf(
                        AppData.getP_BaseArr().get(0).getIxxfbWdb()), "3", "闲置物品信息发布", 0, 0, "", "", "", 0,
                        AppData.getP_MyInfo().get(0).getIdlsid(), Esxz_My_Add.this, mHandler, 0, AppData.getstrQm())
                        .start();

                // Broadcasts the action with info=userinfo so receivers registered for it can
                // react to the changed balance; the activity itself stays open until the handler
                // gets message 2.
                Intent intent = new Intent();
                intent.setAction("com.obderen.pub.info");
                intent.putExtra("info", "userinfo");
                sendBroadcast(intent);





            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On 5.0 and later, the translucent flag is cleared and the window draws the status bar
     * background itself, in transparent, with the layout extending under it. On 4.4, only the
     * translucent flag is set. Older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //移除半透明状态栏标识，内容延伸到状态栏下
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //添加状态栏全透明标识
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Shared by the three choice dialogs; it stores the tapped position, writes the matching label
     * into the field selected by type, and closes the dialog.
     */
    class RadioOnClick implements DialogInterface.OnClickListener {
        private int choice;
        private String type;


        public RadioOnClick(int choice) {
            this.choice = choice;
        }

        public int getChoice() {
            return choice;
        }

        public String getType() {
            return type;
        }

        public void setChoice(int choice) {
            this.choice = choice;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which indexes the array the open dialog was built from, so choice is in range for
            // the lookup below.
            setChoice(which);
            // Switching on a null type throws NullPointerException, so every caller sets the type
            // before showing a dialog. An unknown type writes nothing but still closes the dialog.
            switch (type) {
                case "物品成色":
                    etCondition.setText( conditionOptions[choice]);
                    break;
                case "物品分类":
                    etCategory.setText( categoryOptions[choice]);
                    break;
                case "交易方式":
                    etDelivery.setText( deliveryOptions[choice]);
                    break;
            }

            dialog.dismiss();

        }

    }
}
