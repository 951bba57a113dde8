package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 我的运动's 目标设置: saving the yearly targets. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Main_WdYd_MbSzTest {
    @Before
    public void setUp() throws Exception {
        AppEnv.signIn();
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    @Test
    public void aSaveThatFailedCanBeSavedAgain() throws Exception {
        StandInServer.stop();
        Yd_Main_WdYd_MbSz activity = Robolectric.buildActivity(Yd_Main_WdYd_MbSz.class).setup().get();
        activity.findViewById(R.id.Main_Pb_WdYd_MbSz_lblSave).performClick();
        AppEnv.waitFor(() -> "目标参数设置失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("目标参数设置失败!", ShadowToast.getTextOfLatestToast());
        StandInServer.start();
        activity.findViewById(R.id.Main_Pb_WdYd_MbSz_lblSave).performClick();
        AppEnv.waitFor(activity::isFinishing);
        assertEquals("您的目标参数已设置完成!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
