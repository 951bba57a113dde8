/*
 * Shows a search form whose four text fields (txtCs, txtMc, txtZdJe, txtZgJe) are prefilled from
 * the launching intent. A dialog lets the user fill txtCs from the fixed strCs list. On OK, the
 * four texts go back to the caller as extras, with result code 88, under the same keys they were
 * read from. The back image finishes without setting a result. The window is laid out under a
 * transparent status bar.
 */
package com.obderen.esxz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;

public class Esxz_Info_Search extends Activity {

    private EditText txtCs,txtMc,txtZdJe,txtZgJe;
    private Button btnOk;
    private TextView lblCs,lblMc;
    private ImageView imgFh;
    private AlertDialog Ad;
    /**
     * Options for the picker opened from lblCs. The chosen entry's text, not its index, is written
     * into txtCs.
     */
    private String[] strCs = {"全部","全新","9.8成新以上","9.5成新以上","9成新以上","8.5成新以上","8成新以上","7成新以上","6成新以上","5成新以上"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_search);

        //接件定义
        imgFh = (ImageView) findViewById(R.id.EsXz_Lst_Search_ImgFh);
        btnOk = (Button) findViewById(R.id.EsXz_Lst_Search_BtnOk);
        txtCs = (EditText) findViewById(R.id.EsXz_Lst_Search_txtWpCs);
        lblCs = (TextView) findViewById(R.id.EsXz_Lst_Search_lblWpCsXz);
        txtMc = (EditText) findViewById(R.id.EsXz_Lst_Search_txtWpMc);
        lblMc = (TextView) findViewById(R.id.EsXz_Lst_Search_lblWpMc);
        txtZdJe = (EditText) findViewById(R.id.EsXz_Lst_Search_txtJe_Zd);
        txtZgJe = (EditText) findViewById(R.id.EsXz_Lst_Search_txtJe_Zg);

        //取页面传值
        Intent intent = getIntent();
        // These four keys match the ones the OK button writes back, so a caller can pass the last
        // returned values in again to reopen the form with them.
        txtCs.setText(intent.getStringExtra("cs"));
        txtMc.setText(intent.getStringExtra("mc"));
        txtZdJe.setText(intent.getStringExtra("jgzd"));
        txtZgJe.setText(intent.getStringExtra("jgzg"));


        //设置沉浸式状态栏
        setStatusBarFullTransparent();

        // This runs after setStatusBarFullTransparent and replaces its visibility flags. On API
        // 23+ it drops LAYOUT_STABLE and adds dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //返回点击事件
        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //成色选择点击
        lblCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. Item 0 is always preselected, whatever
                // txtCs currently holds.
                Ad=new AlertDialog.Builder(Esxz_Info_Search.this)
                        .setTitle("物品成色选择")
                        .setSingleChoiceItems(strCs, 0,new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's position in strCs, so it always
                                // indexes inside the array.
                                txtCs.setText(strCs[which]);
                                dialog.dismiss();
                            }
                        }).create();
                Ad.show();
            }
        });

        //查找操作
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The texts are passed raw and unparsed. An empty field yields an empty string,
                // not null.
                i.putExtra("cs",String.valueOf(txtCs.getText()));
                i.putExtra("mc",String.valueOf(txtMc.getText()));
                i.putExtra("jgzd",String.valueOf(txtZdJe.getText()));
                i.putExtra("jgzg",String.valueOf(txtZgJe.getText()));

                // The caller must check for result code 88 to tell this apart from the back path,
                // which finishes with no result set.
                Esxz_Info_Search.this.setResult(88, i);

                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        } else {
            data.getIntExtra("Ires",0);
        }
    }

    //定义了设置状态栏颜色方法
    protected void setStatusBarFullTransparent() {
        // On API 21+ the translucent flag is cleared so the status bar colour can be set to
        // transparent while content is drawn beneath it. API 19–20 can only use the translucent
        // flag, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
