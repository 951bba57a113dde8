package com.beltavex.bbq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

/**
 * 举报一条表白墙信息：写明原因后把这条信息的审核状态设为 -2（被举报），原因记入审核说明。
 * 我的表白墙把 -2 显示为“被举报”，删除时只标记不真删。
 */
public class JbTs_Add extends Activity {

    public MyApplication AppData;
    private EditText txtNr;
    private int xxId = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(JbTs_Add.this, "举报已提交,等待审核处理", Toast.LENGTH_LONG).show();
                    // Result 1 tells the caller that a report was filed, so it can refresh.
                    setResult(1);
                    finish();
                    break;
                case 99:
                    Toast.makeText(JbTs_Add.this, "可能由于网络问题,举报提交失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jbts_add);
        AppData = (MyApplication) getApplication();
        // The id defaults to 0 when the extra is missing.
        xxId = getIntent().getIntExtra("id", 0);
        txtNr = (EditText) findViewById(R.id.JbTs_Add_txtNr);
        findViewById(R.id.JbTs_Add_ImgFh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.JbTs_Add_btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a reason made only of spaces counts as empty and is
                // rejected.
                String nr = txtNr.getText().toString().trim();
                if (nr.equals("")) {
                    Toast.makeText(JbTs_Add.this, "请填写举报原因!", Toast.LENGTH_LONG).show();
                    return;
                }
                SecretUtil secretUtil = new SecretUtil();
                // The reason goes inside a single-quoted SQL literal, so each quote is doubled:
                // it's → 'it''s'. shzt -2 marks the entry as reported.
                new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2903f31732e091101e175d804d5b796b1",
                        secretUtil.encrypt("and id=" + String.valueOf(xxId)),
                        secretUtil.encrypt("shzt=-2,shsm='" + nr.replace("'", "''") + "'"),
                        mHandler, JbTs_Add.this, 1, 0, AppData.getstrQm(), 0).start();
            }
        });
    }
}
