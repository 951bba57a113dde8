package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.gift.Yd_Lst_MyLw;
import com.beltavex.gift.Yd_Lst_MyLw_Mx;
import com.obderen.gxpb.R;
import com.obderen.lw.Adp_YdLwBase;
import com.obderen.lw.Item_YdLwBase;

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
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {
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

    static Map<String, Object> gift(int id, String name, int count, int no, String fresh) {
        Map<String, Object> r = new HashMap<>();
        r.put("lwid", id);
        r.put("lwmc", name);
        r.put("lwsl", count);
        r.put("lwno", no);
        r.put("lwjz", 10);
        r.put("newlwsl", fresh);
        return r;
    }

    static Map<String, Object> given(int id, String giver, int no) {
        Map<String, Object> r = new HashMap<>();
        for (String k : new String[] {"oname", "userxb", "leavemessage", "optime", "usertx", "insname", "ins2name", "ins3name"}) r.put(k, "");
        r.put("id", id);
        r.put("username", giver);
        r.put("lwno", no);
        r.put("lwmc", "鲜花");
        r.put("state", 0);
        r.put("lwjz", 10);
        r.put("lwid", 1);
        r.put("giverid", 7);
        return r;
    }

    @Test
    public void myGiftsListTheSeededKindsAndOpenTheRecordsOfOne() throws Exception {
        Robolectric.buildActivity(Yd_Lst_MyLw.class).setup();
        AppEnv.waitFor(() -> ShopEnv.token("4c4ef7cd15eabda8") != null);
        StandInServer.put(ShopEnv.token("4c4ef7cd15eabda8"), Arrays.asList(gift(1, "鲜花", 2, 4001, ""), gift(2, "奖杯", 1, 4005, "1")));

        Yd_Lst_MyLw gifts = Robolectric.buildActivity(Yd_Lst_MyLw.class).setup().get();
        ListView list = gifts.findViewById(R.id.Yd_Lst_WdLw_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("礼物3个", ((Button) gifts.findViewById(R.id.Yd_Lst_WdLw_btnZlw)).getText().toString());

        list.getAdapter().getView(1, null, list).performClick();
        AppEnv.waitFor(() -> shadowOf(gifts).peekNextStartedActivity() != null);
        assertEquals("4005", shadowOf(gifts).getNextStartedActivity().getStringExtra("lwno"));
    }

    @Test
    public void giftRecordsShowOnlyTheChosenKind() throws Exception {
        Intent one = new Intent().putExtra("lwno", "4005");
        Robolectric.buildActivity(Yd_Lst_MyLw_Mx.class, one).setup();
        AppEnv.waitFor(() -> ShopEnv.token("656d8395a6237155") != null);
        StandInServer.put(ShopEnv.token("656d8395a6237155"), Arrays.asList(given(1, "张三", 4001), given(2, "李四", 4005)));

        Yd_Lst_MyLw_Mx records = Robolectric.buildActivity(Yd_Lst_MyLw_Mx.class, one).setup().get();
        ListView list = records.findViewById(R.id.Yd_Lst_WdLw_Mx_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        TextView giver = list.getAdapter().getView(0, null, list).findViewById(R.id.Yd_Lst_WdLw_Mx_Item_lblZsr);
        assertEquals("李四", giver.getText().toString());
    }

    @Test
    public void aGiftDearerThanTheWalletIsRefused() throws Exception {
        Robolectric.buildActivity(Yd_Lst_Lw.class).setup();
        AppEnv.waitFor(() -> !StandInServer.requests().isEmpty());
        Map<String, Object> flower = new HashMap<>();
        for (String k : new String[] {"lwzp", "lwsm"}) flower.put(k, "");
        flower.put("lwid", 1);
        flower.put("lwlx", 3);
        flower.put("lwno", 4001);
        flower.put("lwmc", "鲜花");
        flower.put("lwjz", 10);
        StandInServer.put(StandInServer.requests().get(0).field("tablename"), Arrays.asList(flower));

        Yd_Lst_Lw give = Robolectric.buildActivity(Yd_Lst_Lw.class, new Intent().putExtra("uid", 7)).setup().get();
        ListView list = give.findViewById(R.id.Yd_Lst_Lw_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.Yd_Lst_LwItem_lblLwZs).performClick();
        AppEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的位动币不够支付所选择的礼物!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledGiftRowDoesNotKeepThePreviousGiftsPicture() {
        ArrayList<Item_YdLwBase> gifts = new ArrayList<>(Arrays.asList(
                new Item_YdLwBase(1, "鲜花", 3, 4001, 10, "", "", 0, ""),
                new Item_YdLwBase(2, "奖杯", 3, 4002, 10, "lw/4002.png", "", 0, "")));
        Adp_YdLwBase adapter = new Adp_YdLwBase(gifts, RuntimeEnvironment.getApplication(), null);
        View row = adapter.getView(0, null, null);
        row = adapter.getView(1, row, null);
        ImageView pic = row.findViewById(R.id.Yd_Lst_LwItem_imgPic);
        assertEquals(R.drawable.gg_placeholder, shadowOf(pic.getDrawable()).getCreatedFromResId());
    }
}
