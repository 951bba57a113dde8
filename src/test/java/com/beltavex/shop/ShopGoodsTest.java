package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.shopv.Sp_Lst;
import com.belvotia.shop.Item_ShopInfo;
import com.obderen.gxpb.R;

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

/**
 * Shop home list, goods detail with its specs, and the virtual shop list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {
    /**
     * ORDER_COLS begins with this same prefix, so a match on it alone would also catch the orders
     * request.
     */
    static final String GOODS_COLS = "60355997a25108be";
    static final String SPECS = "d7ab9e523973db0d78b5dbeb3c62bdd85527dbf94101bbd5119013330c02ca23";
    /**
     * Every key the goods binding reads. Keys not set in goods() default to "".
     */
    static final String[] GOODS_KEYS = {"id", "shopid", "shopshortname", "shopsb", "kflxdh", "shopdj", "gname", "sppf",
            "limitbuynum", "bhsc", "shoplx", "splxmc", "gdescribe", "xscn", "zysm", "url", "yjfs", "imgurl", "spje",
            "postage", "tcyf", "postagexs", "pricewdb", "jysl", "isspgz", "pjr", "plsj", "sppl", "pjsl", "state",
            "zhycpf", "shoppf", "szcs", "szsf", "shopdz", "dx", "dy", "urllength", "wxqyid", "wxkfurl", "yjxjrq",
            "zwxfrq", "xxms", "dlsid", "myjysl", "pjrtx", "pjpic"};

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

    /**
     * Every goods row belongs to shop 7, "校园小铺". The price is text.
     */
    static Map<String, Object> goods(int id, String name) {
        Map<String, Object> r = new HashMap<>();
        for (String k : GOODS_KEYS) r.put(k, "");
        r.put("id", id);
        r.put("shopid", 7);
        r.put("shopshortname", "校园小铺");
        r.put("gname", name);
        r.put("spje", "19.9");
        r.put("jysl", 3);
        r.put("isspgz", 0);
        r.put("pjsl", 2);
        r.put("state", 1);
        r.put("xxms", 0);
        r.put("dlsid", 0);
        r.put("myjysl", 0);
        return r;
    }

    /**
     * A spec row. The stock is a number and the price is text.
     */
    static Map<String, Object> spec(String model, String colour, int stock, String price) {
        Map<String, Object> r = new HashMap<>();
        r.put("ggxh", model);
        r.put("spys", colour);
        r.put("kcsl", stock);
        r.put("spjg", price);
        r.put("spjgid", 1);
        r.put("fcfs", 0);
        r.put("fcvalue", 0);
        return r;
    }

    @Test
    public void homeListsSeededGoodsAndATapOpensTheirDetail() throws Exception {
        // The first launch only reveals the token; the second reads the seeded goods.
        Robolectric.buildActivity(Shop_SpLst_Main.class).setup();
        AppEnv.waitFor(() -> ShopEnv.token(GOODS_COLS) != null);
        StandInServer.put(ShopEnv.token(GOODS_COLS), Arrays.asList(goods(1, "跳绳"), goods(2, "羽毛球拍")));

        Shop_SpLst_Main home = Robolectric.buildActivity(Shop_SpLst_Main.class).setup().get();
        RecyclerView list = home.findViewById(R.id.Shop_Main_Lv);
        // The adapter is already set when the screen opens, so the wait is on the count.
        AppEnv.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // Message 11 with arg1 1 stands in for a tap on row 1, 羽毛球拍.
        home.mHandler.sendMessage(Message.obtain(home.mHandler, 11, 1, 0));
        AppEnv.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        Shop_SpView view = Robolectric.buildActivity(Shop_SpView.class, open).setup().get();
        assertEquals("羽毛球拍", ((TextView) view.findViewById(R.id.Shop_SpView_lblSpMc)).getText().toString());
        assertEquals("校园小铺", ((TextView) view.findViewById(R.id.Shop_SpView_lblShMc)).getText().toString());
    }

    @Test
    public void choosingAModelShowsThePriceAndStockOfItsColour() throws Exception {
        StandInServer.put(SPECS, Arrays.asList(spec("S", "红", 3, "10.5"), spec("L", "蓝", 0, "12")));
        Intent i = new Intent().putExtra("xItem", AppEnv.make(Item_ShopInfo.class, 5));
        Shop_SpView view = Robolectric.buildActivity(Shop_SpView.class, i).setup().get();
        GridView models = view.findViewById(R.id.Shop_SpView_GvGg);
        TextView price = view.findViewById(R.id.Shop_SpView_lblSpJg);
        TextView stock = view.findViewById(R.id.Shop_SpView_lblKc);
        AppEnv.waitFor(() -> models.getAdapter() != null);
        assertEquals(2, models.getAdapter().getCount());
        // The first model, S, shows before any choice: its price and its stock of 3.
        assertEquals("¥10.5", price.getText().toString());
        assertEquals("库存3件", stock.getText().toString());

        // Position 1 is model L. Its price "12" shows with one decimal, and a stock of 0 shows as
        // sold out.
        models.performItemClick(null, 1, 1);
        assertEquals("¥12.0", price.getText().toString());
        assertEquals("已售罄", stock.getText().toString());
    }

    @Test
    public void virtualShopListsTheSeededItems() throws Exception {
        Robolectric.buildActivity(Sp_Lst.class).setup();
        AppEnv.waitFor(() -> !StandInServer.requests().isEmpty());
        Map<String, Object> item = new HashMap<>();
        // Every other field is "1".
        for (String k : new String[] {"jyzt", "locpic", "pic1", "value", "wpcswdb", "wplx", "wpsm", "wpwdb", "zt"}) item.put(k, "1");
        item.put("id", 3);
        item.put("wpmc", "加速鞋");
        // The seeded answer goes under the table name of the screen's first request.
        StandInServer.put(StandInServer.requests().get(0).field("tablename"), Arrays.asList(item));

        ListView list = Robolectric.buildActivity(Sp_Lst.class).setup().get().findViewById(R.id.ShopV_Lst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
