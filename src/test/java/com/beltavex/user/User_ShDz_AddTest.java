package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Adding a delivery address from the address list: the filled form is saved, closes, and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class User_ShDz_AddTest {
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
    public void aFilledFormIsSavedAndTheListShowsTheNewAddress() throws Exception {
        User_ShAddressLst list = Robolectric.buildActivity(User_ShAddressLst.class).setup().get();
        ListView lv = list.findViewById(R.id.Yd_Lst_Lw_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        list.findViewById(R.id.Yd_Lst_Lw_ImgAdd).performClick();
        // This Intent is kept and handed back to the list later as the request that the form
        // answered.
        Intent add = shadowOf(list).getNextStartedActivity();
        User_ShDz_Add a = Robolectric.buildActivity(User_ShDz_Add.class, add).setup().get();
        ((EditText) a.findViewById(R.id.User_ShDzAdd_txtShDz)).setText("体育东路1号");
        ((EditText) a.findViewById(R.id.User_ShDzAdd_txtYzBm)).setText("510000");
        ((EditText) a.findViewById(R.id.User_ShDzAdd_txtName)).setText("张三");
        ((EditText) a.findViewById(R.id.User_ShDzAdd_txtLxDh)).setText("13800000000");
        a.findViewById(R.id.User_ShDzAdd_RefSelDw).performClick();
        // Result codes 21 and 22 tell the form which picker answered. Each passes its name in
        // "csmc".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 21, new Intent().putExtra("csmc", "广东省"));
        a.findViewById(R.id.User_ShDzAdd_RelSelBm).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 22, new Intent().putExtra("csmc", "广州市"));
        a.findViewById(R.id.User_ShDzAdd_lblOk).performClick();
        AppEnv.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("收货地址添加完成!", ShadowToast.getTextOfLatestToast());
        assertEquals(10, shadowOf(a).getResultCode());

        Map<String, Object> row = new HashMap<>();
        row.put("id", 1001); row.put("shdz", "体育东路1号"); row.put("shr", "张三"); row.put("lxdh", "13800000000");
        row.put("yzbm", "510000"); row.put("zt", 1); row.put("usersf", "广东省"); row.put("usercs", "广州市");
        // The reload is answered under the table name that the list's first request, its initial
        // load, asked for. Seeding happens only now, so the first load came back empty.
        StandInServer.put(StandInServer.requests().get(0).field("tablename"), Collections.singletonList(row));
        shadowOf(list).receiveResult(add, 10, new Intent());
        AppEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        TextView shown = lv.getAdapter().getView(0, null, lv).findViewById(R.id.User_AddressLst_Item_lblShDz);
        // The address, four spaces, then the postcode label.
        assertEquals("体育东路1号    邮编：510000", shown.getText().toString());
    }
}
