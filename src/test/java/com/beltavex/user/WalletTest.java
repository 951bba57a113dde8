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
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Main;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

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
    static final String PAY_SETTINGS = "276753db1420162c8f68c7ed496fc50b81afa506818b4dc7f1f320a5494c951e";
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
    public void anUnpaidTopUpOf20CoinsReachesAlipayAndCreditsNothing() throws Exception {
        Map<String, Object> pay = new HashMap<>();
        pay.put("appid", "2021000000000001");
        pay.put("pid", "2088000000000001");
        pay.put("usermy", "rsa2-key");
        StandInServer.put(PAY_SETTINGS, Arrays.asList(pay));
        Map<String, Object> price = new HashMap<>();
        price.put("gj", "1");
        price.put("zsms", "10");
        price.put("zssm", "每10个赠送1个");
        StandInServer.put(new SecretUtil().encrypt("jyac_hyt.dbo.Ary_WdbJg"), Arrays.asList(price));
        MyApplication app = (MyApplication) Robolectric.buildActivity(Main.class).setup().get().getApplication();
        AppEnv.waitFor(() -> app.getP_strZfb_AppId() != null);
        My_Wdb_Cz a = Robolectric.buildActivity(My_Wdb_Cz.class).setup().get();
        AppEnv.waitFor(() -> !"".equals(((TextView) a.findViewById(R.id.Zf_User_WdbCz_lblDj)).getText().toString()));
        assertEquals("20个", ((TextView) a.findViewById(R.id.Zf_User_WdbCz_lbl_20)).getText().toString());
        a.findViewById(R.id.Zf_User_WdbCz_lbl_20).performClick();
        a.findViewById(R.id.Zf_User_WdbCz_btnOk).performClick();
        String unpaid = "您手机未安装支付宝或者网络因素，您购买位动币失败,请重试!";
        AppEnv.waitFor(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        for (StandInServer.Request r : StandInServer.requests()) {
            assertTrue(r.toString(), !r.path.equals("/App/Update"));
        }
    }

    @Test
    public void topUpScreenSaysSoWhenThePriceCannotBeReadOffline() throws Exception {
        StandInServer.stop();
        try {
            Robolectric.buildActivity(My_Wdb_Cz.class).setup().get();
            String failed = "数据读取失败,请查看网络是否正常!";
            AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.start();
        }
    }
}
