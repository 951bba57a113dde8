package com.beltavex.esxz;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.obderen.esxz.Esxz_Info_Search;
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

/** 我的闲置: the user's own idle items, in tabs that show their counts. */
@RunWith(RobolectricTestRunner.class)
public class Esxz_Info_Lst_WdTest {
    static final String COUNT_COLS = "7d42cf64819ce2c08230e50491183bedcfaee2ce6b705cdbdb617275422817a2c6a6292f11c47cd14770ee5b08a1d799";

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

    /** The "tablename" the count request sent, or null. */
    static String countToken() {
        for (StandInServer.Request request : StandInServer.requests()) {
            if (COUNT_COLS.equals(request.field("cols"))) return request.field("tablename");
        }
        return null;
    }

    static Map<String, Object> counts(int notListed) {
        Map<String, Object> row = new HashMap<>();
        row.put("wfbsl", notListed);
        row.put("dqfbsl", 0);
        row.put("yxjsl", 0);
        row.put("yscsl", 0);
        row.put("wpgzsl", 0);
        return row;
    }

    @Test
    public void aSearchRefreshesTheTabCounts() throws Exception {
        Esxz_Info_Lst_Wd mine = Robolectric.buildActivity(Esxz_Info_Lst_Wd.class).setup().get();
        TextView notListed = mine.findViewById(R.id.Esxz_Lst_Wfb_btnWFb);
        AppEnv.waitFor(() -> "未上架(0)".equals(notListed.getText().toString()));
        StandInServer.put(countToken(), Arrays.asList(counts(3)));
        mine.findViewById(R.id.Esxz_Lst_Wfb_imgSearch).performClick();
        Intent asked = shadowOf(mine).getNextStartedActivity();
        Esxz_Info_Search search = Robolectric.buildActivity(Esxz_Info_Search.class, asked).setup().get();
        ((EditText) search.findViewById(R.id.EsXz_Lst_Search_txtWpMc)).setText("台灯");
        search.findViewById(R.id.EsXz_Lst_Search_BtnOk).performClick();
        shadowOf(mine).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppEnv.waitFor(() -> "未上架(3)".equals(notListed.getText().toString()));
        assertEquals("未上架(3)", notListed.getText().toString());
    }

    @Test
    public void aPullDownThatFailedLetsTheNextOneReload() throws Exception {
        Esxz_Info_Lst_Wd mine = Robolectric.buildActivity(Esxz_Info_Lst_Wd.class).setup().get();
        RefreshListView list = mine.findViewById(R.id.Esxz_Lst_Wfb_Lv);
        TextView notListed = mine.findViewById(R.id.Esxz_Lst_Wfb_btnWFb);
        AppEnv.waitFor(() -> list.getAdapter() != null && "未上架(0)".equals(notListed.getText().toString()));
        StandInServer.stop();
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> "数据读取失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据读取失败!", ShadowToast.getTextOfLatestToast());

        StandInServer.start();
        ListAdapter shown = list.getAdapter();
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> list.getAdapter() != shown);
        assertNotSame(shown, list.getAdapter());
    }
}
