package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.shop.Item_ShopJyInfo;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
    static final String ORDER_COLS = "60355997a25108be1ccb485e7ebfb65f3544d458";
    static final String[] ORDER_KEYS = {"cdts", "ddbh", "gmbz", "gmrid", "gmsl", "id", "imgurl", "jycn", "jysj", "jyzt",
            "kflxdh", "plid", "plsj", "qgsj", "shdz", "shfs", "shid", "shopdx", "shopdy", "shopdz", "shopsb",
            "shopshortname", "shr", "shrdh", "sjzfje", "spggxh", "spid", "spjg", "spmc", "spms_jx", "sppl", "spys",
            "spzhpf", "syts", "tkid", "tkzt", "tsid", "tszt", "wdbdks", "wlmc", "wxkfurl", "wxqyid", "ydbh", "yf",
            "yjbz", "yslxid", "yzbm", "zfjybh", "zflx", "ztm", "ztsj", "zwqrrq"};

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

    static Map<String, Object> order(int id, String goods, int state) {
        Map<String, Object> r = new HashMap<>();
        for (String k : ORDER_KEYS) r.put(k, "0");
        for (String k : new String[] {"ddbh", "gmbz", "shdz", "shr", "spggxh", "spys", "wlmc", "ydbh", "ztm", "imgurl"}) r.put(k, "");
        r.put("id", id);
        r.put("spmc", goods);
        r.put("jyzt", state);
        r.put("gmsl", 1);
        r.put("shopshortname", "校园小铺");
        return r;
    }

    @Test
    public void ordersListTheSeededRowsAndOpenTheirDetail() throws Exception {
        Robolectric.buildActivity(My_Jy_Lst.class).setup();
        AppEnv.waitFor(() -> ShopEnv.token(ORDER_COLS) != null);
        StandInServer.put(ShopEnv.token(ORDER_COLS), Arrays.asList(order(11, "跳绳", 0), order(12, "羽毛球拍", 2)));

        My_Jy_Lst orders = Robolectric.buildActivity(My_Jy_Lst.class).setup().get();
        ListView list = orders.findViewById(R.id.Shop_Lst_Wjy_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        orders.mHandler.sendMessage(Message.obtain(orders.mHandler, 8, 1, 0));
        AppEnv.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        My_JyMx_View view = Robolectric.buildActivity(My_JyMx_View.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("羽毛球拍", ((TextView) view.findViewById(R.id.Shop_JyMx_View_lblSpMc)).getText().toString());
        assertEquals("待收货", ((TextView) view.findViewById(R.id.Shop_JyMx_View_lblZt)).getText().toString());
    }

    @Test
    public void adOrdersThatCannotLoadSayTheNetworkFailedNotThatThereAreNone() throws Exception {
        StandInServer.stop();
        Robolectric.buildActivity(My_Jy_Lst_Gg.class).setup();
        String failed = "由于网络问题,数据加载失败!";
        AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        Robolectric.buildActivity(My_Jy_Lst.class).setup();
        AppEnv.waitFor(() -> ShopEnv.token(ORDER_COLS) != null);
        List<Map<String, Object>> first = new ArrayList<>(), second = new ArrayList<>();
        for (int id = 1; id <= 20; id++) first.add(order(id, "跳绳" + id, 0));
        for (int id = 21; id <= 25; id++) second.add(order(id, "跳绳" + id, 0));
        StandInServer.put(ShopEnv.token(ORDER_COLS), first);

        My_Jy_Lst orders = Robolectric.buildActivity(My_Jy_Lst.class).setup().get();
        ListView list = orders.findViewById(R.id.Shop_Lst_Wjy_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
        StandInServer.put(ShopEnv.token(ORDER_COLS), second);
        orders.mHandler.sendEmptyMessage(20);
        AppEnv.waitFor(() -> list.getAdapter().getCount() - 2 == 25);
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("跳绳1", ((Item_ShopJyInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getstrSpMc());
    }

    @Test
    public void delayRequestNeedsAReasonThenMovesTheConfirmDate() throws Exception {
        Intent i = new Intent().putExtra("jyid", 11).putExtra("shid", 7).putExtra("spmc", "跳绳");
        Sp_ShYqSq_Add form = Robolectric.buildActivity(Sp_ShYqSq_Add.class, i).setup().get();
        form.findViewById(R.id.Shop_ShYqSq_Add_BtnOk).performClick();
        assertEquals("延期收货原因不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.requests().isEmpty());

        ((EditText) form.findViewById(R.id.Shop_ShYqSq_Add_txtYqYy)).setText("出差在外");
        form.findViewById(R.id.Shop_ShYqSq_Add_BtnOk).performClick();
        AppEnv.waitFor(form::isFinishing);
        List<StandInServer.Request> sent = StandInServer.requests();
        assertEquals(new SecretUtil().encrypt("and id=11"), sent.get(sent.size() - 1).field("strwhere"));
        assertEquals(299, shadowOf(form).getResultCode());
    }

    @Test
    public void followUpCommentIsPostedAndTheReviewReloads() throws Exception {
        Sp_PjHf_Add form = Robolectric.buildActivity(Sp_PjHf_Add.class, new Intent().putExtra("pjid", 3)).setup().get();
        ((EditText) form.findViewById(R.id.Shop_PjHf_Add_txtHfNr)).setText("用了一周,很结实");
        form.findViewById(R.id.Shop_PjHf_Add_BtnOk).performClick();
        AppEnv.waitFor(form::isFinishing);
        assertEquals("/App/InsertID", StandInServer.requests().get(0).path);
        assertEquals(10, shadowOf(form).getResultCode());
    }
}
