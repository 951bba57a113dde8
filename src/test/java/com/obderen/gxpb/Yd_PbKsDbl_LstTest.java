package com.obderen.gxpb;

import com.belvotia.gxpb.Item_BjPbDbl;
import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** 跑步考试达标率: the classes ranked by rate, 100 to a page. */
@RunWith(RobolectricTestRunner.class)
public class Yd_PbKsDbl_LstTest {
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
    public void theSecondPageRanksOnFromTheFirst() throws Exception {
        Yd_PbKsDbl_Lst a = Robolectric.buildActivity(Yd_PbKsDbl_Lst.class).setup().get();
        final ListView lv = a.findViewById(R.id.Cl_BjInfo_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Map<String, Object> r = new HashMap<>();
            for (String c : "insname standardname bdatetime edatetime joinnum donenum undonenum examid".split(" ")) {
                r.put(c, "");
            }
            r.put("rate", "50");
            page.add(r);
        }
        StandInServer.put(StandInServer.requests().get(0).field("tablename"), page);
        AppEnv.pullDown(lv);
        AppEnv.waitFor(() -> rows(lv).getCount() == 100);
        a.mHandler.sendEmptyMessage(20);
        AppEnv.waitFor(() -> rows(lv).getCount() == 200);
        assertEquals(101, ((Item_BjPbDbl) rows(lv).getItem(100)).getIxh());
    }

    private static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
