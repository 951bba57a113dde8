package com.beltavex.userwp;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.belvotia.userwp.Item_MyWpInfo;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** My goods (我的物品): a full first page, then the next page at the list's last row. */
@RunWith(RobolectricTestRunner.class)
public class MyWp_LstTest {
    static final String GOODS = "1e9676db984684ebd2f5d1213aab8191d9523140367be166aebcf141beda2656";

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
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        StandInServer.put(GOODS, goods("跑鞋", 20));
        MyWp_Lst screen = Robolectric.buildActivity(MyWp_Lst.class).setup().get();
        RefreshListView list = screen.findViewById(R.id.User_Zb_Lst_Lv);
        AppEnv.waitFor(() -> shown(list) != null && shown(list).getCount() == 20);
        StandInServer.put(GOODS, goods("护腕", 3));
        screen.mHandler.sendEmptyMessage(20); // what the list's onLoadingMore posts at its last row
        AppEnv.waitFor(() -> shown(list).getCount() != 20);
        assertEquals(23, shown(list).getCount());
        assertEquals("跑鞋1", ((Item_MyWpInfo) shown(list).getItem(0)).getstrSpMc());
        assertEquals("护腕1", ((Item_MyWpInfo) shown(list).getItem(20)).getstrSpMc());
    }

    @Test
    public void aSaleRecordTheServerCannotTakeIsReportedAsFailed() throws Exception {
        StandInServer.put(GOODS, goods("跑鞋", 1));
        MyWp_Lst screen = Robolectric.buildActivity(MyWp_Lst.class).setup().get();
        RefreshListView list = screen.findViewById(R.id.User_Zb_Lst_Lv);
        AppEnv.waitFor(() -> shown(list) != null && shown(list).getCount() == 1);
        StandInServer.stop(); // the server can't be reached
        try {
            // the wallet record a sale writes (case 37), told to the screen's handler
            new Data_UserSrZc_Add_New(AppEnv.USER, 0, "10", "11", "出售 跑鞋 1个,获得10个位动币", 0, 0, "", "", "", 0, 0,
                    screen, screen.mHandler, 0, "token-1").start();
            String failed = "物品卖出失败，请重新卖出!";
            AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.start();
        }
    }

    private static ListAdapter shown(RefreshListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static List<Map<String, Object>> goods(String name, int n) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", i);
            r.put("wpid", i);
            r.put("wpsl", 1);
            r.put("wpjb", 1);
            r.put("wplx", 1);
            r.put("wpmc", name + i);
            r.put("wpwdb", 10);
            r.put("wpcswdb", 5);
            r.put("wpsm", "");
            r.put("zt", 1);
            r.put("jyzt", 0);
            r.put("value", 1);
            for (int p = 1; p <= 5; p++) {
                r.put("pic" + p, "");
            }
            r.put("locpic", "t_main_wdb1");
            rows.add(r);
        }
        return rows;
    }
}
