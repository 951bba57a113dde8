package com.beltavex.bbq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

/**
 * 校园缘分：本校与我同年同月同日、同月同日、同名的人数（各分男女），数据来自 Data_GetXyYfCount。
 * 不限日期范围，地区取我所在城市。
 */
public class Bbq_YfMain extends Activity {

    public MyApplication AppData;
    private Data_GetXyYfCount countTask;
    private TextView lblZrs, lblTntytr, lblTytr, lblTxm;

    /**
     * Only message 1 fills the labels. The getters on countTask are read here, so they are valid
     * only once that message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lblZrs.setText("缘分总人数 " + countTask.getIzrs());
                lblTntytr.setText("同年同月同日 " + countTask.getIzrs_tntytr_zrs() + "人（男" + countTask.getIzrs_tntytr_zrs_boy() + " 女" + countTask.getIzrs_tntytr_zrs_girl() + "）");
                lblTytr.setText("同月同日 " + countTask.getIzrs_tytr_zrs() + "人（男" + countTask.getIzrs_tytr_zrs_boy() + " 女" + countTask.getIzrs_tytr_zrs_girl() + "）");
                lblTxm.setText("同名 " + countTask.getIzrs_xm_zrs() + "人（男" + countTask.getIzrs_xm_zrs_boy() + " 女" + countTask.getIzrs_xm_zrs_girl() + "）");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbq_yfmain);
        AppData = (MyApplication) getApplication();
        lblZrs = (TextView) findViewById(R.id.Bbq_YfMain_lblZrs);
        lblTntytr = (TextView) findViewById(R.id.Bbq_YfMain_lblTntytr);
        lblTytr = (TextView) findViewById(R.id.Bbq_YfMain_lblTytr);
        lblTxm = (TextView) findViewById(R.id.Bbq_YfMain_lblTxm);
        findViewById(R.id.Bbq_YfMain_ImgFh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two empty strings leave the date range open. The city comes from the first entry of
        // my info, which must already be loaded.
        countTask = new Data_GetXyYfCount(AppData.getP_MyInfo().get(0).getIGxId(), "", "",
                AppData.getP_MyInfo().get(0).getStrUserCs(), mHandler, 1, AppData.getstrQm());
        countTask.start();
    }
}
