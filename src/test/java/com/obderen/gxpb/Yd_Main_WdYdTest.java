package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 我的运动: the year's running summary. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Main_WdYdTest {
    @After
    public void tearDown() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        StandInServer.stop();
        AppEnv.signIn();
        Robolectric.buildActivity(Yd_Main_WdYd.class).setup();
        AppEnv.waitFor(() -> "数据查询失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据查询失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noYearlyGoalShowsZeroPercent() throws Exception {
        StandInServer.start();
        AppEnv.signIn();
        Map<String, String> row = new HashMap<>();
        for (String key : new String[] {"username", "usertx", "userxb", "usersg", "userweight"}) row.put(key, "");
        for (String key : new String[] {"ydnmb", "rundays", "runsc", "runtimes", "runkcal", "ydnjbmb", "stepnum", "ydntsmb",
                "tsnum", "ydnywqzmb", "ywqznum", "ydnytxsmb", "ytxsnum", "ydnfwcmb", "fwcnum"}) row.put(key, "0");
        row.put("rungls", "5000");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        StandInServer.put(new SecretUtil().encrypt("JYAC_HYT.dbo.A_IFN_Wd_PS(" + AppEnv.USER + "," + year + ")"),
                Collections.singletonList(row));
        Yd_Main_WdYd activity = Robolectric.buildActivity(Yd_Main_WdYd.class).setup().get();
        TextView percent = activity.findViewById(R.id.Main_Pb_WdYd__lblPbWcBfb);
        TextView done = activity.findViewById(R.id.Main_Pb_WdKh_lblPbWcGls);
        AppEnv.waitFor(() -> "5.000".equals(done.getText().toString()));
        assertEquals("0.0", percent.getText().toString());
    }
}
