package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import com.obderen.gxpb.R;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 通知公告. */
@RunWith(RobolectricTestRunner.class)
public class User_Msg_GgLstTest {
    static final String NOTES = "822a4f31707cc1ad31d8cae7dd497fc2f8a279e6f2856ecfe179ea814b3d2025";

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

    @Test
    public void aPullDownAfterAFailedFirstLoadShowsTheNotices() throws Exception {
        StandInServer.stop();
        User_Msg_GgLst screen = Robolectric.buildActivity(User_Msg_GgLst.class).setup().get();
        String failed = "可能由于网络问题,信息查询失败,请稍后再试!";
        AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        StandInServer.start();
        Map<String, Object> note = new HashMap<>();
        note.put("id", 1);
        note.put("title", "停水通知");
        note.put("rtime", "2024-05-01 08:00:00");
        note.put("contents", "周六停水");
        StandInServer.put(NOTES, Arrays.asList(note));
        RefreshListView list = screen.findViewById(R.id.Cl_BjInfo_Lst_Lv);
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
