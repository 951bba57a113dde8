package com.beltavex.qy;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.Item_MyInfo;

import static org.junit.Assert.assertEquals;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** 企业组织 → 个人设置: what 确定 saves. */
@RunWith(RobolectricTestRunner.class)
public class Qy_Qx_SetTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void savingUntouchedKeepsTheShareScopeAndTheJobStatus() throws Exception {
        Item_MyInfo me = AppEnv.signIn().getP_MyInfo().get(0);
        // Set on the signed-in profile before the screen opens, so the screen starts from these
        // values.
        me.setIqydwqx(2);
        me.setstrQyZgQk("出差");
        Qy_Qx_Set settings = Robolectric.buildActivity(Qy_Qx_Set.class).setup().get();
        settings.findViewById(R.id.Cl_tdMycar_lblOk).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Update")));
        // Switches left untouched go out as 0. dwqx and jobzt carry the values set above, so an
        // untouched save keeps them.
        String saved = new SecretUtil().encrypt("dwqx=2,jobzt='出差',qxtel=0,qxvip=0,yjid=0,cjjl=0");
        assertEquals(saved, StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update")).findFirst().get().field("SetValue"));
        // The profile in memory still holds both values after saving.
        assertEquals(2, me.getIqydwqx());
        assertEquals("出差", me.getstrQyZgQk());
    }
}
