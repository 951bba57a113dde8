/*
 * Picker screen that lists the same records as Yj_Info_Mg and returns the chosen record's id and
 * name with result code 22. It has no edit or delete. It loads with Data_YjLst into an
 * Adp_YjInfoSel, and row actions come back through mHandler. The add button opens Yj_Info_Mg, and
 * the list reloads when a child screen returns result code 1.
 */
package com.beltavex.yjgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_NrView;

public class Yj_Info_Sel extends Activity {

    public MyApplication AppData;
    private ListView listView;
    private TextView titleLabel;
    private ArrayAdapter listAdapter;
    private Adp_YjInfoSel adapter;
    private Data_GgEdit editRequest;
    private ArrayAdapter spareAdapter;
    private ImageView backButton;
    private ImageView addButton;
    //以上是标准属性定义

    private String tempStr;
    private ImageView thumbImage, extraImage;
    private PopupWindow popupWindow;
    private int tempInt;
    private String[] tempArray;
    private Data_YjLst listRequest;
    private String selectedKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reuses the Yj_Info_Mg layout, which is why the view ids carry that prefix. Only the
        // title text is changed, below.
        setContentView(R.layout.yj_info_mg);
        AppData = (MyApplication) getApplication();

        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //以下是标准的初始化程序段
        backButton = (ImageView) findViewById(R.id.Yj_Info_Mg_ImgFh);
        addButton = (ImageView) findViewById(R.id.Yj_Info_Mg_imgAdd);
        titleLabel = (TextView) findViewById(R.id.Yj_Info_Mg_lblTitle);

        titleLabel.setText("越界选择");
        //以上是控件的定义

        listView = (ListView) findViewById(R.id.Yj_Info_Mg_Lv);


        // Opens the management screen with request code 0. The list reloads only when that screen
        // returns result code 1.
        addButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent it = new Intent();
                it.setClass(Yj_Info_Sel.this, Yj_Info_Mg.class);
                startActivityForResult(it, 0);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Result code 0 with no data means nothing was chosen, unlike result codes 22 and
                // 3.
                Yj_Info_Sel.this.setResult(0);

                Yj_Info_Sel.this.finish();

            }
        });
        // Same initial load as the management screen. Data_YjLst replies with code 1, and case 1
        // reads its arrays.
        listRequest = new Data_YjLst(this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1, AppData.getstrQm());
        listRequest.start();
    }

    /**
     * These fields hold the last picked row and start at 0 and "". They are filled only just
     * before the result is returned in case 3.
     */
    private int selectedId = 0;
    private String selectedName = "";
    private int selectedPos = 0;
    private AlertDialog alertDialog;// 提示信息Dialog
    private View dialogView;// 提示信息View
    private EditText nameEdit, remarkEdit;

    public Handler mHandler = new Handler() {


        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    // Same binding as the management screen, but with the selection adapter.
                    adapter = new Adp_YjInfoSel(
                            Yj_Info_Sel.this,
                            listRequest.getYjName(),
                            listRequest.getYjBz(),
                            listRequest.getStrYjDate(),
                            listRequest.getYjId(),
                            mHandler,
                            AppData.getIfcace());
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);

                    break;
                // No busy flag is needed here because this screen starts no writes, so failure
                // codes only show a toast.
                case 100:
                    Toast.makeText(Yj_Info_Sel.this, "数据操作失败!", Toast.LENGTH_LONG).show();
                    break;

                case 99:
                    Toast.makeText(Yj_Info_Sel.this, "数据操作失败!", Toast.LENGTH_LONG).show();
                    break;

                // Here msg.arg1 is a row position, not an id. The id and name are read from the
                // current listRequest arrays; for example, position 2 gives getYjId()[2] and
                // getYjName()[2].
                case 3:
                    selectedPos = msg.arg1;
                    selectedId = listRequest.getYjId()[selectedPos];
                    selectedName = listRequest.getYjName()[selectedPos];

                    Intent it = new Intent();

                    it.putExtra("id", selectedId);
                    it.putExtra("mc", selectedName);
                    // The caller receives the id under "id" and the name under "mc".
                    Yj_Info_Sel.this.setResult(22, it);
                    Yj_Info_Sel.this.finish();
                    break;
                // Opens the map for record msg.arg1, as on the management screen.
                case 7:

                    selectedId = msg.arg1;
                    Intent it5 = new Intent();

                    it5.putExtra("id", selectedId);
                    it5.setClass(Yj_Info_Sel.this, Yj_MapView.class);
                    startActivityForResult(it5, 0);

                    break;
                // Returns msg.arg1 as "Iyid" with result code 3, the same contract as the
                // management screen.
                case 4:
                    selectedId = msg.arg1;
                    Intent it2 = new Intent();

                    it2.putExtra("Iyid", selectedId);
                    Yj_Info_Sel.this.setResult(3, it2);
                    Yj_Info_Sel.this.finish();
                    break;

                case 6:

                    // Splits on every underscore and shows only the third field; for example,
                    // "5_N_text" shows "text". Fewer than three parts throws.
                    String[] s = msg.obj.toString().split("_");


                    Intent x = new Intent();

                    x.putExtra("nr", s[2]);
                    x.setClass(Yj_Info_Sel.this, Gg_NrView.class);
                    startActivityForResult(x, 0);


                    break;


            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only result code 1 from a child screen reloads the list. Every other result leaves it as
        // it is.
        if (resultCode == 1) {
            listRequest = new Data_YjLst(Yj_Info_Sel.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1, AppData.getstrQm());
            listRequest.start();
        }

    }

    /**
     * Same status bar setup as Yj_Info_Mg: a transparent bar drawn over the content on API 21 and
     * later, and the translucent flag on API 19 and 20.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
            Window window = getWindow();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //状态栏半透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
