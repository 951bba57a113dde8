/*
 * Shows a search form whose four text fields (cs, mc, jgzd, jgzg) are filled from the launching
 * Intent's extras. Tapping lblCs opens a single-choice dialog built from strCs. The chosen entry
 * is copied into txtCs. The back image closes the screen with finish() and sets no result here.
 * The OK button puts the four field texts back under the same extra keys and sets result code 0x58
 * before finishing. The status bar is made transparent in onCreate before any listener is
 * attached.
 */
package com.obderen.qgjx;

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

public class Esxz_Info_Search  extends Activity {

    private ImageView imgFh;
    private TextView lblMc,lblCs;
    private EditText txtCs,txtMc,txtZdJe,txtZgJe;
    private Button btnOk;

    /**
     * Options for the lblCs dialog; the dialog's which index maps straight to the text copied into
     * txtCs, so index 0 gives "全部".
     */
    private String[] strCs={"全部","全新","9.8成新以上","9.5成新以上","9成新以上","8.5成新以上","8成新以上","7成新以上","6成新以上","5成新以上"};
    /**
     * Holds only the most recent dialog; each tap on lblCs builds a new one and overwrites this
     * reference.
     */
    private AlertDialog Ad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_search);
        imgFh=findViewById(R.id.EsXz_Lst_Search_ImgFh);
        btnOk=findViewById(R.id.EsXz_Lst_Search_BtnOk);
        txtCs=findViewById(R.id.EsXz_Lst_Search_txtWpCs);
        lblCs=findViewById(R.id.EsXz_Lst_Search_lblWpCsXz);

        txtMc=findViewById(R.id.EsXz_Lst_Search_txtWpMc);
        lblMc=findViewById(R.id.EsXz_Lst_Search_lblWpMc);
        txtZdJe=findViewById(R.id.EsXz_Lst_Search_txtJe_Zd);
        txtZgJe=findViewById(R.id.EsXz_Lst_Search_txtJe_Zg);

        // getStringExtra returns null for an absent key and TextView treats null text as empty, so
        // a launch without extras shows a blank form.
        Intent it= getIntent();
        txtCs.setText(it.getStringExtra("cs"));
        txtMc.setText(it.getStringExtra("mc"));
        txtZdJe.setText(it.getStringExtra("jgzd"));
        txtZgJe.setText(it.getStringExtra("jgzg"));

        //透明状态栏
        setStatusBarFullTransparent();
        // On API 23+ this call runs after setStatusBarFullTransparent and replaces its visibility
        // flags, so LAYOUT_STABLE is dropped and FULLSCREEN plus LIGHT_STATUS_BAR remain.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏中字体为暗色
        }

        imgFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//退出窗口
            }
        });

        lblCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked item is index 0 on every opening, whatever txtCs holds; picking an
                // item writes it and dismisses at once, so the dialog has no confirm button.
                Ad=new AlertDialog.Builder(Esxz_Info_Search.this)
                        .setTitle("物品成色选择")
                        .setSingleChoiceItems(strCs, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                txtCs.setText(strCs[which]);
                                dialog.dismiss();
                            }
                        })
                        .create();
                Ad.show();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Texts are passed as typed, with no parsing or comparison of the two amounts; an
                // empty field yields an empty string, and the caller must match result code 0x58
                // (88).
                Intent it=new Intent();
                it.putExtra("cs",txtCs.getText().toString());
                it.putExtra("mc",txtMc.getText().toString());
                it.putExtra("jgzd",txtZdJe.getText().toString());
                it.putExtra("jgzg",txtZgJe.getText().toString());
                setResult(0x58,it);
                finish();//退出窗口
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            int ires=data.getIntExtra("Ires", 0);
        }
    }

    /**
     * Picks one of three paths by SDK level: 21+ clears translucency and paints the bar
     * transparent, 19–20 only sets the translucent flag, and below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, hence the clear and add before it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
