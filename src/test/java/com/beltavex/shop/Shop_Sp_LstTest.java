package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.obderen.gxpb.R;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

/** A shop's goods (查看小铺). */
@RunWith(RobolectricTestRunner.class)
public class Shop_Sp_LstTest {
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
    public void contactAndFollowWaitForTheShopInfo() throws Exception {
        StandInServer.stop();
        Shop_Sp_Lst screen = Robolectric.buildActivity(Shop_Sp_Lst.class, new Intent().putExtra("shopid", 7)).setup().get();
        screen.findViewById(R.id.Shop_ShSpLst_ImgLxKf).performClick();
        screen.findViewById(R.id.Shop_ShSpLst_lblShopGz).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void twoPullDownsInARowBothReload() throws Exception {
        StandInServer.put(My_ShGz_LstTest.SHOPS, Arrays.asList(My_ShGz_LstTest.shop(7, "校园小铺")));
        Shop_Sp_Lst screen = Robolectric.buildActivity(Shop_Sp_Lst.class, new Intent().putExtra("shopid", 7)).setup().get();
        RefreshListView list = screen.findViewById(R.id.Shop_ShSpLst_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        for (int pull = 1; pull <= 2; pull++) {
            ListAdapter shown = list.getAdapter();
            AppEnv.pullDown(list);
            AppEnv.waitFor(() -> list.getAdapter() != shown);
            assertNotSame("pull " + pull, shown, list.getAdapter());
        }
    }

    @Test
    public void theShopsGoodsAreListed() throws Exception {
        Shop_Sp_Lst screen = Robolectric.buildActivity(Shop_Sp_Lst.class, new Intent().putExtra("shopid", 7)).setup().get();
        RefreshListView list = screen.findViewById(R.id.Shop_ShSpLst_Lv);
        AppEnv.waitFor(() -> ShopEnv.token(ShopGoodsTest.GOODS_COLS) != null && list.getAdapter() != null);
        StandInServer.put(ShopEnv.token(ShopGoodsTest.GOODS_COLS), Arrays.asList(ShopGoodsTest.goods(1, "跳绳")));
        ListAdapter empty = list.getAdapter();
        AppEnv.pullDown(list);
        AppEnv.waitFor(() -> list.getAdapter() != empty);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
