package com.obderen.fydj;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obderen.gxpb.R;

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

/** The visitor home lists the user's visit applications from the SOAP service and guards the pass scan. */
@RunWith(RobolectricTestRunner.class)
public class FyFk_MainTest {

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

    static Map<String, Object> visit(int id, String unit, int zt, String xcm) {
        Map<String, Object> r = new HashMap<>();
        for (String c : "bfr bfsj bfsy dfbm dtjrcs fkdw fkfzmc iname jrhsbgjt jrmvala jrxcmjt shr shrid shsj shsm sjjrcs sqcq sqcs sqrdh sqrsfzh sqrxm sqsf sqsj txjsrq yjbfsj".split(" ")) {
            r.put(c, "");
        }
        r.put("id", id);
        r.put("qyid", 5);
        r.put("userid", 8);
        r.put("sqrid", 42);
        r.put("iname", unit);
        r.put("zt", zt);
        r.put("jrxcmjt", xcm);
        r.put("jrhsbgjt", xcm);
        r.put("jrmvala", xcm.isEmpty() ? "0" : "36.5");
        return r;
    }

    private ListView open() throws Exception {
        Map<String, Object> result = new HashMap<>();
        result.put("rows", Arrays.asList(visit(1, "一号楼", 1, ""), visit(2, "二号楼", 2, "x.png")));
        StandInServer.soap("TY_Select", JSON.toJSONString(result));
        FyFk_Main a = Robolectric.buildActivity(FyFk_Main.class).setup().get();
        final ListView lv = a.findViewById(R.id.Fy_Main_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void listsTheSeededVisitsWithTheirState() throws Exception {
        ListView lv = open();
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("二号楼", ((TextView) row.findViewById(R.id.Fy_Main_Item_lblDwMc)).getText().toString());
        assertEquals("拜访中", ((TextView) row.findViewById(R.id.Fy_Main_Item_lblZt)).getText().toString());
    }

    @Test
    public void scanWithoutTodaysEpidemicRecordIsRefused() throws Exception {
        ListView lv = open();
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.Fy_Main_Item_lblSm).performClick();
        AppEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登记今日防疫信息，在进行扫码通行!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((android.app.Activity) lv.getContext()).getNextStartedActivity());
    }
}
