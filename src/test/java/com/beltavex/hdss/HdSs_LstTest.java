package com.beltavex.hdss;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The events list shows the seeded events and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class HdSs_LstTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_HdSs(0," + AppEnv.USER + ")"),
                Arrays.asList(event(1, "校运会", 1), event(2, "篮球赛", 2)));
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> event(int id, String name, int state) {
        Map<String, Object> r = new HashMap<>();
        for (String c : "bmjsrq bmqsrq bzsm grbmxmsx hdfl hdjj hdjsrq hdlx hdqsrq hdxmcount joincampus joinins2 joinsession leftrs lxdh lxr membercount qxbmjsrq".split(" ")) {
            r.put(c, "");
        }
        r.put("id", id);
        r.put("hdmc", name);
        r.put("runstate", state);
        return r;
    }

    @Test
    public void listsTheSeededEventsAndOpensTheTappedOne() throws Exception {
        HdSs_Lst a = Robolectric.buildActivity(HdSs_Lst.class).setup().get();
        final ListView lv = a.findViewById(R.id.ShHd_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals("共有2个活动赛事", ((TextView) a.findViewById(R.id.ShHd_Lst_lblTj)).getText().toString());
        View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(1, null, lv);
        assertEquals("篮球赛", ((TextView) row.findViewById(R.id.ShHd_Lst_Item_lblMc)).getText().toString());
        assertEquals("报名已结束", ((TextView) row.findViewById(R.id.ShHd_Lst_Item_lblZt)).getText().toString());
        row.performClick();
        AppEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HdSs_Lst_View.class.getName(), next.getComponent().getClassName());
    }
}
