package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 其他明细's + : a push-up record, as Yd_Lst_QtYd_My opens it. */
@RunWith(RobolectricTestRunner.class)
public class Yd_QtYd_AddTest {
    @Before
    public void setUp() throws Exception {
        // No server is started here, because the test stops and restarts it itself.
        AppEnv.signIn();
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.start();
        StandInServer.clear();
    }

    @Test
    public void aSaveThatFailedCanBeSavedAgain() throws Exception {
        // With the server stopped the first save fails and shows the network message.
        StandInServer.stop();
        // These extras are what the list's + sends when it opens a new record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Yd_QtYd_Add.class).putExtra("uid", AppEnv.USER)
                .putExtra("type", 0).putExtra("qyid", 0).putExtra("opt", 0).putExtra("id", 0);
        Yd_QtYd_Add activity = Robolectric.buildActivity(Yd_QtYd_Add.class, intent).setup().get();
        activity.findViewById(R.id.Yd_QtYd_Add_lblSave).performClick();
        AppEnv.waitFor(() -> "由于网络原因,运动数据记录失败,请重新保存!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("由于网络原因,运动数据记录失败,请重新保存!", ShadowToast.getTextOfLatestToast());
        StandInServer.start();
        // The same activity saves again, so a failed save has to leave the form able to save.
        activity.findViewById(R.id.Yd_QtYd_Add_lblSave).performClick();
        // Finishing is the sign that the second save went through.
        AppEnv.waitFor(activity::isFinishing);
        assertEquals("运动数据记录完成!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
