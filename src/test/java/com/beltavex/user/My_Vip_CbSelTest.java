package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** VIP wings (VIP翅膀): 清除 then 确定 takes the wing off. */
@RunWith(RobolectricTestRunner.class)
public class My_Vip_CbSelTest {
    static final String USERS = "6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e";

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
    public void clearingWithNoWingListedTakesTheWingOff() throws Exception {
        My_Vip_CbSel screen = Robolectric.buildActivity(My_Vip_CbSel.class).setup().get();
        GridView wings = screen.findViewById(R.id.My_VipSeltxcb_Gv);
        AppEnv.waitFor(() -> wings.getAdapter() != null);
        screen.findViewById(R.id.My_VipSeltxcb_lblClear).performClick();
        screen.findViewById(R.id.My_VipSeltxcb_lblOk).performClick();
        String cleared = new SecretUtil().encrypt("vipcb=''");
        AppEnv.waitFor(() -> updates(cleared) == 1);
        assertEquals(1, updates(cleared));
    }

    private static long updates(String set) {
        return StandInServer.requests().stream()
                .filter(r -> r.path.equals("/App/Update") && USERS.equals(r.field("tablename")) && set.equals(r.field("SetValue")))
                .count();
    }
}
