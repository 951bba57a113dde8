package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;
import com.view.dll.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 关注商户 (商城 → 更多 → 关注商户). */
@RunWith(RobolectricTestRunner.class)
public class My_ShGz_LstTest {
    /**
     * Seeding only works if the key equals what the screen sends. The test relies on encrypting
     * the same text giving the same value each time.
     */
    static final String SHOPS = new SecretUtil().encrypt("WdhlMall.dbo.IFN_ShopMg(" + AppEnv.USER + ")");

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
     * A followed-shop row. Every other field is an empty string so that binding finds each key.
     */
    static Map<String, Object> shop(int id, String name) {
        Map<String, Object> r = new HashMap<>();
        for (String k : new String[] {"shopjj", "shopsb", "kflxr", "kflxdh", "szsf", "szcs", "shopdz", "shopdj", "shoppf", "dx",
                "dy", "gzsl", "isgz", "gzsj", "wxqyid", "wxkfurl"}) r.put(k, "");
        r.put("id", id);
        r.put("shopname", name);
        r.put("shopshortname", name);
        return r;
    }

    static RefreshListView shownList(My_ShGz_Lst screen) throws InterruptedException {
        RefreshListView list = screen.findViewById(R.id.Shop_Lst_SpGz_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void unfollowingTheSecondShopDeletesThatShop() throws Exception {
        StandInServer.put(SHOPS, Arrays.asList(shop(1, "校园小铺"), shop(2, "体育用品店")));
        RefreshListView list = shownList(Robolectric.buildActivity(My_ShGz_Lst.class).setup().get());

        // Row indexes count from the first data row; rowView adds the header.
        My_SpGz_LstTest.rowView(list, 1, R.id.Shop_GzLst_Item_ImgQxGz).performClick();
        AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // In this dialog the negative button is the one that confirms unfollowing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> !My_SpGz_LstTest.deletes().isEmpty());
        assertEquals(Arrays.asList(new SecretUtil().encrypt("and userid=" + AppEnv.USER + " and ShopId=2")), My_SpGz_LstTest.deletes());
        // Only data rows are counted: the header and footer are taken off the adapter's count.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("校园小铺", ((TextView) My_SpGz_LstTest.rowView(list, 0, R.id.Shop_GzLst_Item_lblShMc)).getText().toString());
    }

    @Test
    public void twoPullDownsInARowBothReload() throws Exception {
        // Nothing is seeded. Only whether each pull installs a new adapter is checked.
        RefreshListView list = shownList(Robolectric.buildActivity(My_ShGz_Lst.class).setup().get());
        for (int pull = 1; pull <= 2; pull++) {
            ListAdapter shown = list.getAdapter();
            AppEnv.pullDown(list);
            // A second pull right after the first must reload too, seen as yet another adapter
            // object.
            AppEnv.waitFor(() -> list.getAdapter() != shown);
            assertNotSame("pull " + pull, shown, list.getAdapter());
        }
    }
}
