/*
 * Edits an existing team: the team id arrives in the launching intent, and a Data_TdSearch task
 * loads the record and posts message 3 to Hd, which fills the form. The type and nature fields are
 * chosen in a Gg_SelArr screen, whose result code (5 or 6) tells onActivityResult which field to
 * update. Saving validates the form, builds an encrypted assignment string and an encrypted filter
 * on the loaded team number, and starts a Data_GgEdit task. That task reports back to Hd with 2 on
 * success or 99 on failure. The busy flag is shared between the save click and Hd so that only one
 * save runs at a time.
 */
package com.beltavex.td;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.MSeekBar;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_SelArr;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Cl_Td_Mody extends Activity {
    /**
     * Application object; element 0 of getP_MyInfo() is the current user's record and supplies the
     * organization id, organization name and member limit.
     */
    public MyApplication AppData;
    private Context context;

    private ImageView backButton;
    private TextView submitButton;
    private TextView titleView;
    private EditText nameEdit;
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText remarkEdit;
    private EditText spareEdit;
    private EditText typeEdit;
    private EditText natureEdit;
    private MSeekBar memberSeekBar;
    private ImageView typeSelectButton;
    private ImageView natureSelectButton;
    private TextView organizationView;
    private ImageView checkImage;
    private RelativeLayout organizationLayout;
    private AlertDialog dialog;

    private int teamId;
    /**
     * Set when a save starts. Only message 99 clears it; message 2 closes the screen instead.
     */
    private boolean busy = false;
    /**
     * Created at the end of onCreate. Hd reads the loaded fields from it on message 3, and the
     * save click reads the team number from it.
     */
    private Data_TdSearch searchTask;
    /**
     * Toggled between 1 and 0 by checkImage, with the icon switched to match.
     */
    private int checkState = 1;
    private Data_GgEdit editTask;
    /**
     * Option lists handed to Gg_SelArr; natureList is filled in onCreate from the user's
     * organization settings.
     */
    private ArrayList<String> typeList = new ArrayList<>();
    private ArrayList<String> natureList = new ArrayList<>();

    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Created during field initialisation on the UI thread, so messages from both background tasks
     * are handled on the UI thread, where views can be touched.
     */
    public Handler Hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case   2:
                    // Result code 13 tells the calling screen that the team was saved.
                    setResult(13);
                    finish();
                    break;
                case 3 :
                    // The organization row is hidden in edit mode, although onCreate made it
                    // visible.
                    organizationLayout.setVisibility(View.GONE);
                    nameEdit.setText(searchTask.getStrTdMc());
                    contactEdit.setText(searchTask.getstrLxR());
                    phoneEdit.setText(searchTask.getstrLxDh());
                    remarkEdit.setText(searchTask.getstrBz());
                    typeEdit.setText(searchTask.getstrTdLx());
                    // A qyid of 0 marks a private team; any other value shows the user's own
                    // organization name.
                    if (searchTask.getIqyid()==0){
                        natureEdit.setText("私有团");
                    }else {
                        natureEdit.setText(AppData.getP_MyInfo().get(0).getstrGxMc());
                    }
                    // Caps the slider at the user's member limit. For example, with a limit of 50,
                    // a stored count of 80 shows as 50 and a count of 30 shows as 30.
                    memberSeekBar.setMax(AppData.getP_MyInfo().get(0).getItdcysl());
                    if (searchTask.getIsxrs()>AppData.getP_MyInfo().get(0).getItdcysl()){
                        memberSeekBar.setProgress(AppData.getP_MyInfo().get(0).getItdcysl());
                    }
                    else {
                        memberSeekBar.setProgress(searchTask.getIsxrs());
                    }

                    break;
                case 99:
                    // Clearing busy lets the user press save again after a failure.
                    busy = false;
                    Toast.makeText(Cl_Td_Mody.this, "团队添加失败!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_add);
        AppData = (MyApplication) getApplication();
        context=this;
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        typeList.add("活动组织");
        typeList.add("工作业务");
        typeList.add("出行安全");
        typeList.add("亲朋好友");
        typeList.add("其它");
        // finish only schedules the close, so the rest of onCreate still runs when the id is 0.
        teamId = getIntent().getIntExtra("id", 0);
        if (teamId == 0) {
            finish();
        }
        // Users without an organization id (0 or below) can choose only the private option;
        // otherwise getP_Bgxms decides which organization-team label is offered second.
        if (AppData.getP_MyInfo().get(0).getIGxId() > 0) {
            if (AppData.getP_Bgxms()) {
                natureList.add("私有团");
                natureList.add("校内活动组织团");
            } else {
                natureList.add("私有团");
                natureList.add("企业活动组织团");
            }
        } else {
            natureList.add("私有团");
        }

        backButton = (ImageView) findViewById(R.id.Cl_Td_Add_ImgFh);
        titleView = (TextView) findViewById(R.id.Cl_Td_Add_lblTitle);
        titleView.setText("团队修改");
        submitButton = (TextView) findViewById(R.id.Cl_Td_Add_lblJlTd);
        submitButton.setText("保存");
        nameEdit = (EditText) findViewById(R.id.Cl_Td_Add_txtMc);
        contactEdit = (EditText) findViewById(R.id.Cl_Td_Add_txtLxR);
        phoneEdit = (EditText) findViewById(R.id.Cl_Td_Add_txtLxDh);
        remarkEdit = (EditText) findViewById(R.id.Cl_Td_Add_txtBz);
        typeEdit = (EditText) findViewById(R.id.Cl_Td_Add_txtTdXz);
        // Placeholder until message 3 writes the loaded type.
        typeEdit.setText("活动组织");
        typeSelectButton = (ImageView) findViewById(R.id.Cl_Td_Add_imgTdLxSel);
        typeSelectButton.setVisibility(View.VISIBLE);
        typeSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "团队类型选择");
                // Gg_SelArr is given 5 here, and onActivityResult expects it back as the result
                // code for a type choice.
                intent.putExtra("ifh", 5);
                intent.putStringArrayListExtra("arr", typeList);
                intent.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
                startActivityForResult(intent, 0);
            }
        });
        typeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "团队类型选择");
                intent.putExtra("ifh", 5);
                intent.putStringArrayListExtra("arr", typeList);
                intent.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
                startActivityForResult(intent, 0);
            }
        });
        natureEdit = (EditText) findViewById(R.id.Cl_Td_Add_txtTdSs);
        natureEdit.setText("私有团");
        natureSelectButton = (ImageView) findViewById(R.id.Cl_Td_Add_imgTdXzSel);
        natureSelectButton.setVisibility(View.VISIBLE);
        natureSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "团队性质选择");
                // 6 marks a nature choice when it comes back as the result code.
                intent.putExtra("ifh", 6);
                intent.putStringArrayListExtra("arr", natureList);
                intent.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
                startActivityForResult(intent, 0);
            }
        });
        natureEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "团队性质选择");
                intent.putExtra("ifh", 6);
                intent.putStringArrayListExtra("arr", natureList);
                intent.setClass(Cl_Td_Mody.this, Gg_SelArr.class);
                startActivityForResult(intent, 0);
            }
        });
        memberSeekBar = (MSeekBar) findViewById(R.id.Cl_Td_Add_Mkb);
        // Starts at the user's member limit until the loaded count arrives in message 3.
        memberSeekBar.setProgress(AppData.getP_MyInfo().get(0).getItdcysl());
        memberSeekBar.setProgress(AppData.getP_MyInfo().get(0).getItdcysl());
        checkImage = (ImageView) findViewById(R.id.Cl_Td_Add_ImgGxSel);
        organizationLayout = (RelativeLayout) findViewById(R.id.Cl_Td_Add_relGx);
        organizationLayout.setVisibility(View.VISIBLE);
        checkState = 1;
        checkImage.setImageResource(R.drawable.t_gg_qx11);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkState == 1) {
                    checkState = 0;
                    checkImage.setImageResource(R.drawable.t_gg_qx10);
                } else {
                    checkState = 1;
                    checkImage.setImageResource(R.drawable.t_gg_qx11);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second save while one is still running.
                if (busy) {
                    Toast.makeText(Cl_Td_Mody.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                if (nameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(Cl_Td_Mody.this, "团队名称不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (typeEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(Cl_Td_Mody.this, "团队类型不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }

                // a private team is saved without the organization id
                int qyId = 0;
                // Any nature other than empty or the private label saves the user's organization
                // id. For example, picking the organization-team label with getIGxId 12 stores
                // qyid=12.
                if ((!natureEdit.getText().toString().equals(""))&&(!natureEdit.getText().toString().equals("私有团"))) {
                    qyId = AppData.getP_MyInfo().get(0).getIGxId();
                }
                busy = true;
                // Single quotes in each text field are doubled before being placed inside quoted
                // values, so O'Neil becomes O''Neil. sxrs and qyid go in unquoted as numbers, and
                // the whole assignment string is encrypted with SecretUtil.
                String dxnr = secretUtil.encrypt("tdmc='" + nameEdit.getText().toString().replace("'", "''") + "',lxr='" + contactEdit.getText().toString().replace("'", "''") + "',LxDh='" + phoneEdit.getText().toString().replace("'", "''") + "',bz='" + remarkEdit.getText().toString().replace("'", "''") +
                        "',tdlx='" + typeEdit.getText().toString().replace("'", "''") + "',sxrs=" + String.valueOf(memberSeekBar.getProgress()) + ",qyid=" + String.valueOf(qyId));
                // The filter clause selects the row by the team number loaded by searchTask and is
                // encrypted the same way. Hd receives what code 2 on success.
                editTask = new Data_GgEdit("d376226f6aacc2ab2d9f78526f76c1362c17094ae41c2e5b0f676e85b773a77d", secretUtil.encrypt("and tdbh=" + String.valueOf(searchTask.getItdno())), dxnr, Hd, Cl_Td_Mody.this, 2, 0, AppData.getstrQm(), 0);
                editTask.start();
            }
        });
        // Started only after every listener is set, so the form is complete when message 3 fills
        // it.
        searchTask = new Data_TdSearch(teamId, this, Hd, 3, AppData.getstrQm());
        searchTask.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back closes the screen without saving, the same as the back icon.
        finish();
    }
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, this makes the status bar
            // see-through over the layout.
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing a new type also resets nature to the private label, so the user must pick the
        // nature again.
        if (resultCode == 5) {
            typeEdit.setText(data.getStringExtra("mc"));
            natureEdit.setText("私有团");
        }
        if (resultCode == 6) {
            // Writes the chosen nature label, which the save click then maps to qyid.
            natureEdit.setText(data.getStringExtra("mc"));
        }
    }
}
