/*
 * Lets the user edit four search filters (condition, name, lower and upper price) that arrive as
 * Intent extras, then hands them back to the calling activity as a result. onCreate fills the
 * fields from the incoming extras and styles the status bar. It also wires three click handlers:
 * the back image closes without a result, the condition label opens a single-choice dialog over
 * strCs, and the OK button packages the current text of all four fields. Values travel as plain
 * strings in both directions under the keys cs, mc, jgzd and jgzg.
 */
package com.obderen.shop;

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
    private ImageView imgFh;
    private Button btnOk;
    private TextView lblCs;      //成色
    private EditText txtCs;
    private EditText txtMc;
    private TextView lblMc;      //名称
    private EditText txtZdJe;
    private EditText txtZgJe;
    /**
     * The chosen entry's text, not its index, is what ends up in txtCs and in the returned result.
     */
    private String[] strCs = {"全部","全新","9.8成新以上","9.5成新以上","9成新以上","8.5成新以上",
            "8成新以上","7成新以上","6成新以上","5成新以上"};
    private AlertDialog Ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_search);
        imgFh = (ImageView)findViewById(R.id.EsXz_Lst_Search_ImgFh);
        btnOk = (Button)findViewById(R.id.EsXz_Lst_Search_BtnOk);
        txtCs = (EditText)findViewById(R.id.EsXz_Lst_Search_txtWpCs);
        lblCs = (TextView)findViewById(R.id.EsXz_Lst_Search_lblWpCsXz);
        txtMc = (EditText)findViewById(R.id.EsXz_Lst_Search_txtWpMc);
        lblMc = (TextView)findViewById(R.id.EsXz_Lst_Search_lblWpMc);
        txtZdJe = (EditText)findViewById(R.id.EsXz_Lst_Search_txtJe_Zd);;

        txtZgJe = (EditText)findViewById(R.id.EsXz_Lst_Search_txtJe_Zg);;

        //获得上个页面的数据
        Intent Int = getIntent();
        // A missing extra yields null, which a TextView shows as empty text, so opening the screen
        // with no extras starts with blank fields.
        txtCs.setText(Int.getStringExtra("cs"));
        txtMc.setText(Int.getStringExtra("mc"));
        txtZdJe.setText(Int.getStringExtra("jgzd"));
        txtZgJe.setText(Int.getStringExtra("jgzg"));
        //获得上个页面的数据

        //设置状态栏透明
        setStatusBarFullTransparent();
        //页面是否全屏
        if(Build.VERSION.SDK_INT>=23) {
            // setSystemUiVisibility replaces the flags rather than merging them, so this call must
            // stay after setStatusBarFullTransparent; on API 23 and up the LAYOUT_STABLE flag set
            // there is dropped.
            View decorView = getWindow().getDecorView();
            //状态栏使用深色图标
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //设置状态栏透明完毕
        //返回上个页面
        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult, so the caller receives the default canceled
                // result with no data.
                finish();
            }
        });
        //返回上个页面完毕
        lblCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog always opens with index 0 marked, whatever txtCs already holds.
                // Tapping entry which copies strCs[which] into txtCs and dismisses immediately, so
                // there is no separate confirm step.
                Ad = new AlertDialog.Builder(Esxz_Info_Search.this)
                        .setTitle("物品成色选择")
                        .setSingleChoiceItems(strCs, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                txtCs.setText(strCs[which]);
                                dialog.dismiss();
                            }
                        }).create();
                Ad.show();
            }
        });
        //返回查询条件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Int = new Intent();
                Int.putExtra("cs",txtCs.getText().toString());
                Int.putExtra("mc",txtMc.getText().toString());
                Int.putExtra("jgzd",txtZdJe.getText().toString());
                Int.putExtra("jgzg",txtZgJe.getText().toString());
                // 88 is the result code the caller must match on. The extras reuse the keys
                // onCreate reads, so the returned values can be passed straight back in to reopen
                // this screen with the same filter. Prices are sent as raw text and may be empty.
                setResult(88 , Int);
                finish();
            }
        });
        //返回查询条件完毕
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode 的意思是请求码，返回的时候也带回来，用于分类。
        // RESULT_CODE 返回的结果码。也可用于分类。

        if(data!=null) {
            int Ires = data.getIntExtra("Ires", 0);

        }
    }

    /**
     * On API 21 and up it clears the translucent flag and paints the bar transparent while letting
     * the layout extend beneath it. On API 19 and 20 it can only add the translucent flag, and
     * below 19 it changes nothing.
     */
    protected void setStatusBarFullTransparent() { //设置状态栏完全透明
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//in order for setStatusBarColor to work later on
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//needed!
            window.setStatusBarColor(Color.TRANSPARENT);//可以将透明改成最终的颜色
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
