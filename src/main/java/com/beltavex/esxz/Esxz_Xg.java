package com.beltavex.esxz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.esxz.Item_EsxzInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.math.BigDecimal;

//闲置物品修改：Esxz_Info_Lst_Wd 以 xItem 传入所选物品，保存后返回 3 刷新列表
public class Esxz_Xg extends Activity {

    public MyApplication AppData;
    private Item_EsxzInfo xItem;
    private boolean busy = false;
    private EditText etName, etCategory, etCondition, etDelivery, etAttachments, etPostage, etPrice, etRemark, etPhone, etContact;

    private String[] conditionOptions = { "全新", "9.8成新", "9.5成新", "9成新",
            "8.5成新", "8成新", "7成新", "6成新", "5成新" };
    /**
     * Index for index, this array matches conditionOptions, for example 9.8成新 at index 1 pairs
     * with 0.98. Both arrays must keep the same order and length.
     */
    private double[] conditionValues = { 1, 0.98, 0.95, 0.9, 0.85, 0.8, 0.7, 0.6, 0.5 };
    private String[] categoryOptions = {"生活用品","学习资料与书籍","护肤品","手机及配件","电脑及配件",
            "手表及首饰","电子产品","小电器","服饰","鞋包","烟酒零食","家乡特产","储值卡(代金券)","游戏账号与装备","其它闲置"};
    private String[] deliveryOptions = {"自取","邮寄","自取或邮寄"};

    SecretUtil secretUtil = new SecretUtil();

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    busy = false;
                    Toast.makeText(Esxz_Xg.this, "闲置物品修改成功!", Toast.LENGTH_LONG).show();
                    // Result code 3 tells the calling list to refresh. The failure path (99) keeps
                    // the screen open.
                    setResult(3);
                    finish();
                    break;
                case 99:
                    busy = false;
                    Toast.makeText(Esxz_Xg.this, "闲置物品修改失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 单引号转义，避免拼接的SQL文本被破坏
    private static String escapeSql(String text) {
        // Each single quote is doubled, so O'Neil becomes O''Neil inside a quoted literal. The
        // text must not be null.
        return text.replace("'", "''");
    }

    // 数值文本规范化，无法解析为数字时返回null
    private static String toSqlNumber(String text) {
        try {
            // Spaces around the number are trimmed and scientific form is written out, so " 1E+3 "
            // gives "1000" and "12.50" stays "12.50". Empty or non-numeric text gives null. A
            // leading sign is accepted.
            return new BigDecimal(text.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(double d) {
        // Trailing zeros are dropped and no exponent is written, so 12.0 shows as "12" and 0.5 as
        // "0.5".
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_item_fbadd);
        AppData = (MyApplication) getApplication();
        // The item must be passed in as "xItem". Every field below reads from it.
        xItem = (Item_EsxzInfo) getIntent().getSerializableExtra("xItem");

        TextView tvSave = (TextView) findViewById(R.id.EsXz_Lst_Add_ImgAdd);
        tvSave.setText("保存");
        ((TextView) findViewById(R.id.EsXz_Lst_Add_lblSxWb)).setText("");
        etName = (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpMc);
        etCategory = (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpLx);
        etCondition = (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpCs);
        etDelivery = (EditText) findViewById(R.id.EsXz_Lst_Add_txtJyFs);
        etAttachments = (EditText) findViewById(R.id.EsXz_Lst_Add_txtFjQd);
        etPostage = (EditText) findViewById(R.id.EsXz_Lst_Add_txtYfJg);
        etPrice = (EditText) findViewById(R.id.EsXz_Lst_Add_txtWpJg);
        etRemark = (EditText) findViewById(R.id.EsXz_Lst_Add_txtBzSm);
        etPhone = (EditText) findViewById(R.id.EsXz_Lst_Add_txtLxDh);
        etContact = (EditText) findViewById(R.id.EsXz_Lst_Add_txtLxR);

        etName.setText(xItem.getstrWpMc());
        etCategory.setText(xItem.getstrWpFl());
        // The default is 全新. A stored condition only selects another option if it equals one of
        // the listed values exactly as a double.
        etCondition.setText(conditionOptions[0]);
        for (int i = 0; i < conditionValues.length; i++) {
            if (conditionValues[i] == xItem.getfwpCs()) etCondition.setText(conditionOptions[i]);
        }
        etDelivery.setText(xItem.getstrJyFs());
        etAttachments.setText(xItem.getstrWpFjQd());
        etPrice.setText(plain(xItem.getfwpJg()));
        etPostage.setText(plain(xItem.getfYfjg()));
        etRemark.setText(xItem.getstrBzSm());
        etContact.setText(xItem.getstrLxR());
        etPhone.setText(xItem.getstrLxDh());
        // These three fields are not typed into. Their values come only from the choose dialogs.
        etCategory.setEnabled(false);
        etCondition.setEnabled(false);
        etDelivery.setEnabled(false);

        choose(etCategory, (ImageView) findViewById(R.id.EsXz_Lst_Add_imgWpLx), "物品类型选择", categoryOptions);
        choose(etCondition, (ImageView) findViewById(R.id.EsXz_Lst_Add_imgWpCs), "物品成色选择", conditionOptions);
        choose(etDelivery, (ImageView) findViewById(R.id.EsXz_Lst_Add_imgJyFs), "邮寄方式选择", deliveryOptions);

        findViewById(R.id.EsXz_Lst_Add_ImgFh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The field and its arrow open the same dialog. Nothing is preselected (-1). Picking a row
     * writes its text and closes the dialog; dismissing it keeps the old text.
     */
    private void choose(final EditText target, ImageView arrow, final String title, final String[] options) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Esxz_Xg.this).setTitle(title)
                        .setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                target.setText(options[which]);
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        };
        target.setOnClickListener(click);
        arrow.setOnClickListener(click);
    }

    private void save() {
        // This guard blocks a second save while one is pending. Only the failure message clears
        // it, because success closes the screen.
        if (busy) {
            Toast.makeText(Esxz_Xg.this, "数据正在处理中,请等待......", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the name is trimmed. Contact and phone just have to be non-empty.
        if (etName.getText().toString().trim().equals("")) {
            Toast.makeText(Esxz_Xg.this, "物品名称不能为空!", Toast.LENGTH_LONG).show();
            return;
        }
        if (etContact.getText().toString().equals("")) {
            Toast.makeText(Esxz_Xg.this, "联系人不能为空!", Toast.LENGTH_LONG).show();
            return;
        }
        if (etPhone.getText().toString().equals("")) {
            Toast.makeText(Esxz_Xg.this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
            return;
        }
        String strPrice = toSqlNumber(etPrice.getText().toString());
        if (strPrice == null) {
            Toast.makeText(Esxz_Xg.this, "物品价格格式不正确!", Toast.LENGTH_LONG).show();
            return;
        }
        String strPostage = toSqlNumber(etPostage.getText().toString());
        if (strPostage == null) {
            Toast.makeText(Esxz_Xg.this, "运费格式不正确!", Toast.LENGTH_LONG).show();
            return;
        }
        // Condition text that matches no option saves as 1, the same value as 全新.
        double condition = 1;
        for (int i = 0; i < conditionOptions.length; i++) {
            if (conditionOptions[i].equals(etCondition.getText().toString())) condition = conditionValues[i];
        }
        busy = true;
        // Text columns are quoted and escaped. Price and postage go in unquoted, already
        // normalized by toSqlNumber. The condition is written as String.valueOf of the double, for
        // example 0.95 becomes "0.95".
        String strSet = "wpmc='" + escapeSql(etName.getText().toString())
                + "',wpfl='" + escapeSql(etCategory.getText().toString())
                + "',wpcs=" + String.valueOf(condition)
                + ",fjqd='" + escapeSql(etAttachments.getText().toString())
                + "',jyfs='" + escapeSql(etDelivery.getText().toString())
                + "',bzsm='" + escapeSql(etRemark.getText().toString())
                + "',wpjg=" + strPrice
                + ",yf=" + strPostage
                + ",lxr='" + escapeSql(etContact.getText().toString())
                + "',lxdh='" + escapeSql(etPhone.getText().toString()) + "'";
        // The row filter and the SET text are encrypted separately. The request reports 2 on
        // success and 99 on failure.
        new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2a651606b3b3666385eddd9e99f94b5cc",
                secretUtil.encrypt("and id=" + String.valueOf(xItem.getIesxzId())),
                secretUtil.encrypt(strSet), mHandler, Esxz_Xg.this, 2, 0, AppData.getstrQm(), 0).start();
    }
}
