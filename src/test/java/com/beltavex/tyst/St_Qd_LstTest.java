package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class St_Qd_LstTest {

    static Map<String, Object> punch(int id, String startArea, String endArea) {
        Map<String, Object> r = new HashMap<>();
        for (String k : new String[]{"kqtx", "username", "osex", "vipcb", "kqjstx", "ssyy", "sshf", "yxqssj", "yxjssj"})
            r.put(k, "");
        for (String k : new String[]{"dbzt", "hylx", "vipsyts", "sszt", "state", "dkjszt", "wd", "jd"})
            r.put(k, 0);
        r.put("id", id);
        r.put("kqsj", "2024-03-04 07:00:00");
        r.put("kqjssj", "2024-03-04 07:50:00");
        r.put("ydsc", 50);
        r.put("weekday", 2);
        r.put("dkrq", "2024-03-04");
        r.put("sqdkqymc", startArea);
        r.put("jsdkqymc", endArea);
        return r;
    }

    @Test
    public void aPunchWithBothAreasShowsThem() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_Groups_KqJl_DqKhq(42,7,45,'2024-03-01','2024-06-30')"),
                Arrays.asList(punch(1, "东操场", "西操场")));
        AppEnv.signIn();
        St_Qd_Lst list = Robolectric.buildActivity(St_Qd_Lst.class, new Intent().putExtra("gid", 7).putExtra("zssc", 45)
                .putExtra("dkqsrq", "2024-03-01").putExtra("dkjsrq", "2024-06-30")).setup().get();
        final ListView lv = list.findViewById(R.id.Cl_Td_GgLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        TextView area = lv.getAdapter().getView(0, null, lv).findViewById(R.id.Yd_User_StQd_Item_lblQdDd);
        assertEquals("起始签到区域：东操场;  结束签到区域：西操场", area.getText().toString());
    }
}
