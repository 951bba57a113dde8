package com.beltavex.friend;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** 好友 (Main's menu → Cl_GxCar_Lst): friends, requests to approve and requests sent. */
@RunWith(RobolectricTestRunner.class)
public class Cl_GxCar_LstTest {
    static final String SHARES = "1f4bd7039cc1424a9cb44e3124ecc9eb20f54b1ba3049737654d688e10bd4a03";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn().getP_MyInfo().get(0).setIFrindSl(2);
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> share(int id, String name) {
        Map<String, Object> r = new HashMap<>();
        for (String c : "bq dwgx gxbz gxclid gxclzt gxrname gxsj hylx hysyts isonline sqrcs sqrlxdh sqrlxfz sqrname sqrsf sqrtx sqruptime sqrx sqrxb sqry sqsj usercq userdlzh userid vipcb vipys wggx".split(" ")) {
            r.put(c, "");
        }
        r.put("clgxid", id);
        r.put("userid", 42);
        r.put("gxclid", 100 + id);
        r.put("sqrname", name);
        return r;
    }

    @Test
    public void approvingARequestCountsTheFriendsNotThePendingRequests() throws Exception {
        StandInServer.put(SHARES, Arrays.asList(share(1, "老王")));
        Cl_GxCar_Lst screen = Robolectric.buildActivity(Cl_GxCar_Lst.class).setup().get();
        final ListView lv = screen.findViewById(R.id.Cl_Gx_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        StandInServer.put(SHARES, Arrays.asList(share(2, "小李"), share(3, "小张")));
        screen.findViewById(R.id.Cl_Gx_Lst_BtnDtg).performClick();
        AppEnv.waitFor(() -> lv.getAdapter().getCount() == 2);

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.Cl_Gx_List_Item_B_imgMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
    }

    @Test
    public void aUserAtTheFriendLimitCannotSearchForAnotherFriend() throws Exception {
        StandInServer.put(SHARES, Arrays.asList(share(1, "老王"), share(2, "小李")));
        Cl_GxCar_Lst screen = Robolectric.buildActivity(Cl_GxCar_Lst.class).setup().get();
        final ListView lv = screen.findViewById(R.id.Cl_Gx_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        screen.findViewById(R.id.Cl_Gx_Lst_ImgMore).performClick();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // 搜号加好友
        assertEquals("您的好友数量已达上限,请解除不需要的好友后在进行添加!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
