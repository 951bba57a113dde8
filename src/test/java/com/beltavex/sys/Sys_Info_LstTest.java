package com.beltavex.sys;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obderen.gxpb.R;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** 系统消息. */
@RunWith(RobolectricTestRunner.class)
public class Sys_Info_LstTest {
    static final String MESSAGES = "bce9d65a0799a9f2865efab7b03f60dd82e00901c3168b01bbd30f0b35e8bbcd";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    static Map<String, Object> message(int id, String title) {
        Map<String, Object> r = new HashMap<>();
        r.put("id", id);
        r.put("xxbt", title);
        r.put("xxnr", "");
        r.put("fbsj", "2024-05-01");
        r.put("ydcs", 0);
        r.put("zt", 0);
        return r;
    }

    @Test
    public void aPullDownAfterAFailedFirstLoadShowsTheMessages() throws Exception {
        StandInServer.stop();
        Sys_Info_Lst screen = Robolectric.buildActivity(Sys_Info_Lst.class).setup().get();
        String failed = "可能由于网络问题,信息查询失败,请稍后再试!";
        AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        StandInServer.start();
        StandInServer.put(MESSAGES, Arrays.asList(message(1, "系统维护通知")));
        RefreshListView list = screen.findViewById(R.id.Cl_BjInfo_Lst_Lv);
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aPullDownWhileTheNextPageLoadsIsTurnedAway() throws Exception {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            page.add(message(i, "通知" + i));
        }
        StandInServer.put(MESSAGES, page);
        Sys_Info_Lst screen = Robolectric.buildActivity(Sys_Info_Lst.class).setup().get();
        RefreshListView list = screen.findViewById(R.id.Cl_BjInfo_Lst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);

        screen.mHandler.sendEmptyMessage(20);
        screen.mHandler.sendEmptyMessage(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数据正在加载当中,请等待...", ShadowToast.getTextOfLatestToast());
    }
}
