package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The club's check-ins of a day (俱乐部历史签到), as the club's member list opens it. */
@RunWith(RobolectricTestRunner.class)
public class St_HisQd_LstTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void aCheckInWhoseStartHasNoTimePartIsShownAsItIs() throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put("wdid", "3");
        row.put("kqsj", "08:30");
        row.put("kqjssj", "");
        row.put("ydsc", "0");
        row.put("yddbzt", "0");
        row.put("kqwz", "东操场");
        row.put("kqtx", "");
        row.put("kqcs", "1");
        row.put("userlxdh", "");
        row.put("lat", "0");
        row.put("lng", "0");
        row.put("oname", "张三");
        row.put("osex", "男");
        row.put("ins2name", "");
        row.put("ins3name", "");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_Groups_Members_KqCy(7," + today + ")"),
                Collections.singletonList(row));
        St_HisQd_Lst screen = Robolectric.buildActivity(St_HisQd_Lst.class, new Intent().putExtra("gid", 7)).setup().get();
        ListView lv = screen.findViewById(R.id.Yd_User_BjQd_His_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        TextView time = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.yd_User_StQdHis_Item_lblQdSj);
        assertEquals("08:30 开始，未结束", time.getText().toString());
    }
}
