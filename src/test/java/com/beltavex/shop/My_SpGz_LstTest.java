package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.StandInServer;

/** 已关注商品 (商城 → 更多 → 关注商品). */
@RunWith(RobolectricTestRunner.class)
public class My_SpGz_LstTest {
    /** The goods table as user 42 sees it: followed goods and search results both come from it. */
    static final String GOODS = new SecretUtil().encrypt("WdhlMall.dbo.IFN_Goods(" + AppEnv.USER + ")");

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

    /** The list of the screen once its first answer is shown. */
    static RefreshListView shownList(My_SpGz_Lst screen) throws InterruptedException {
        RefreshListView list = screen.findViewById(R.id.Shop_Lst_SpGz_Lv);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** A view of a freshly bound row (the list's header comes first). */
    static View rowView(RefreshListView list, int row, int id) {
        // Passing a null convertView makes the adapter build and bind a new row view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(id);
    }

    @Test
    public void contactingTheSellerCallsTheShopsNumber() throws Exception {
        Map<String, Object> rope = ShopGoodsTest.goods(1, "跳绳");
        rope.put("kflxdh", "13800000000");
        StandInServer.put(GOODS, Arrays.asList(rope));
        // Granted up front, so the tap can start the call intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        My_SpGz_Lst screen = Robolectric.buildActivity(My_SpGz_Lst.class).setup().get();

        rowView(shownList(screen), 0, R.id.Shop_SpGzLst_Item_lblLxKf).performClick();
        // The call may start after queued work, so the test waits for it rather than reading at
        // once.
        AppEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void unfollowingTheSecondRowDeletesThatRow() throws Exception {
        StandInServer.put(GOODS, Arrays.asList(ShopGoodsTest.goods(1, "跳绳"), ShopGoodsTest.goods(2, "羽毛球拍")));
        My_SpGz_Lst screen = Robolectric.buildActivity(My_SpGz_Lst.class).setup().get();
        RefreshListView list = shownList(screen);

        rowView(list, 1, R.id.Shop_SpGzLst_Item_lblDel).performClick();
        AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button confirms the unfollow here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> !deletes().isEmpty());
        // Exactly one delete is sent, and its condition names spid 2, the second row.
        assertEquals(Arrays.asList(new SecretUtil().encrypt("and userid=" + AppEnv.USER + " and spid=2")), deletes());
        // The removed row also leaves the list shown, without a reload from the server.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("跳绳", ((TextView) rowView(list, 0, R.id.Shop_SpGzLst_Item_lblSpMc)).getText().toString());
    }

    @Test
    public void twoPullDownsInARowBothReload() throws Exception {
        // No goods are seeded. Only the replacement of the adapter on each pull is checked.
        RefreshListView list = shownList(Robolectric.buildActivity(My_SpGz_Lst.class).setup().get());
        for (int pull = 1; pull <= 2; pull++) {
            ListAdapter shown = list.getAdapter();
            AppEnv.pullDown(list);
            AppEnv.waitFor(() -> list.getAdapter() != shown);
            assertNotSame("pull " + pull, shown, list.getAdapter());
        }
    }

    /** The conditions of the deletes sent to the server. */
    static List<String> deletes() {
        // The strwhere values come in the order the requests were sent, still encrypted.
        return StandInServer.requests().stream().filter(request -> request.path.equals("/App/Delete"))
                .map(request -> request.field("strwhere")).collect(Collectors.toList());
    }
}
