package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavex.sys.Opt_Menu_Lst_WdWdb;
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

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String SPENDING = "1f4bd7039cc1424a9cb44e3124ecc9eb383f989a47aadbc0795cdb0965c1fa5e";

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

    static Map<String, Object> spent(String name, String payType, String amount) {
        Map<String, Object> r = new HashMap<>();
        r.put("jlsj", "2024/05/01 08:00:00");
        r.put("xfmc", name);
        r.put("zclx", "课程");
        r.put("zflx", payType);
        r.put("xfje", amount);
        r.put("jfdx", "示例商户");
        r.put("bzsm", "");
        return r;
    }

    @Test
    public void spendingListShowsTheRecords() throws Exception {
        StandInServer.put(SPENDING, Arrays.asList(spent("游泳课", "位动币", "30"), spent("跑鞋", "支付宝", "199")));
        Lst_XfJl a = Robolectric.buildActivity(Lst_XfJl.class).setup().get();
        ListView lv = a.findViewById(R.id.My_XfJl_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        int rows = lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        assertEquals(2, rows);
        android.view.View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("游泳课", ((TextView) row.findViewById(R.id.My_XfJl_Lst_Item_lblMc)).getText().toString());
        assertEquals("2024-05-01", ((TextView) row.findViewById(R.id.My_XfJl_Lst_Item_txtXfRq)).getText().toString());
    }

    @Test
    public void coinMenuOpensTheEarnedCoinsList() throws Exception {
        Opt_Menu_Lst_WdWdb a = Robolectric.buildActivity(Opt_Menu_Lst_WdWdb.class).setup().get();
        a.mHandler.sendMessage(Message.obtain(a.mHandler, 3, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Lst_Wdb_HqJl.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unpaidTopUpCreditsNothing() throws Exception {
        My_Wdb_Cz a = Robolectric.buildActivity(My_Wdb_Cz.class).setup().get();
        java.util.Map<String, String> unpaid = new com.alipay.sdk.app.PayTask(a).payV2("", true);
        a.mHandler.sendMessage(Message.obtain(a.mHandler, 4, unpaid));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("失败"));
        Thread.sleep(300);
        for (StandInServer.Request r : StandInServer.requests()) {
            assertTrue(r.toString(), !r.path.equals("/App/Update"));
        }
    }
}
