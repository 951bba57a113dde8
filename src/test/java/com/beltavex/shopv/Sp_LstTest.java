package com.beltavex.shopv;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.belvotia.shopv.Item_SpInfo;
import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The virtual shop: a row's tap opens the sale popup, whose 确定购买 inserts the purchase. */
@RunWith(RobolectricTestRunner.class)
public class Sp_LstTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn().getP_MyInfo().get(0).setIwdbsl(100);
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    static Map<String, Object> goods(int id, String name, int coins) {
        Map<String, Object> row = new HashMap<>();
        for (String key : new String[] {"wplx", "wpcswdb", "zt", "jyzt", "value"}) row.put(key, 0);
        for (String key : new String[] {"wpsm", "pic1", "pic2", "pic3", "pic4", "pic5", "locpic"}) row.put(key, "");
        row.put("id", id);
        row.put("wpmc", name);
        row.put("wpwdb", coins);
        return row;
    }

    private void buyTheFirstRow(Sp_Lst shop) {
        ListView list = shop.findViewById(R.id.ShopV_Lst_Lv);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.relativeLayout2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ShopV_Pop_Sale_lblOk).performClick();
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        Robolectric.buildActivity(Sp_Lst.class).setup();
        AppEnv.waitFor(() -> !StandInServer.requests().isEmpty());
        String goods = StandInServer.requests().get(0).field("tablename");
        List<Map<String, Object>> first = new ArrayList<>(), second = new ArrayList<>();
        for (int id = 1; id <= 20; id++) first.add(goods(id, "头像框" + id, 10));
        for (int id = 21; id <= 25; id++) second.add(goods(id, "头像框" + id, 10));
        StandInServer.put(goods, first);

        Sp_Lst shop = Robolectric.buildActivity(Sp_Lst.class).setup().get();
        ListView list = shop.findViewById(R.id.ShopV_Lst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        StandInServer.put(goods, second);
        shop.mHandler.sendEmptyMessage(20);
        AppEnv.waitFor(() -> list.getAdapter().getCount() - 2 == 25);
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("头像框1", ((Item_SpInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getstrSpMc());
    }

    @Test
    public void aFailedPurchaseLetsTheNextOneThrough() throws Exception {
        Robolectric.buildActivity(Sp_Lst.class).setup();
        AppEnv.waitFor(() -> !StandInServer.requests().isEmpty());
        StandInServer.put(StandInServer.requests().get(0).field("tablename"), Arrays.asList(goods(5, "头像框", 10)));
        Sp_Lst shop = Robolectric.buildActivity(Sp_Lst.class).setup().get();
        ListView list = shop.findViewById(R.id.ShopV_Lst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);

        StandInServer.stop();
        buyTheFirstRow(shop);
        String failed = "商品购买失败，请重新购买!";
        AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        StandInServer.start();
        buyTheFirstRow(shop);
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
    }
}
