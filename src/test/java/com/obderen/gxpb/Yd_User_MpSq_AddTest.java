package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The exemption request: a type and a reason go to the server; a missing reason stops at the form. */
@RunWith(RobolectricTestRunner.class)
public class Yd_User_MpSq_AddTest {
    private ActivityController<Yd_User_MpSq_Add> ctl;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
        ctl = Robolectric.buildActivity(Yd_User_MpSq_Add.class, new Intent()).setup();
        // the type picker answers "id,type,mode" with result code 1
        ctl.get().findViewById(R.id.Yd_User_MpSq_Add_lblMpLx).performClick();
        shadowOf(ctl.get()).receiveResult(shadowOf(ctl.get()).getNextStartedActivity(), 1,
                new Intent().putExtra("csmc", "3,伤病,1"));
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void anEmptyReasonIsRefusedBeforeAnyRequest() throws Exception {
        ctl.get().findViewById(R.id.Yd_User_MpSq_Add_lblOk).performClick();
        assertEquals("请填写免跑原因!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(StandInServer.requests().stream().noneMatch(r -> r.path.equals("/App/InsertID")));
    }

    @Test
    public void aReasonIsPostedAndTheListIsAskedToReload() throws Exception {
        ((EditText) ctl.get().findViewById(R.id.Yd_User_MpSq_Add_txtSm)).setText("膝盖受伤");
        ctl.get().findViewById(R.id.Yd_User_MpSq_Add_lblOk).performClick();
        AppEnv.waitFor(() -> ctl.get().isFinishing());
        assertTrue(ctl.get().isFinishing());
        assertEquals(1, shadowOf(ctl.get()).getResultCode());
        StandInServer.Request req = StandInServer.requests().stream()
                .filter(r -> r.path.equals("/App/InsertID")).findFirst().get();
        assertTrue(com.alibaba.fastjson.JSON.parseObject(req.body).getString("SetValue")
                .equals(new SecretUtil().encrypt("0,42,'膝盖受伤','',getdate(),0,3,0")));
    }

    @Test
    public void theListDoesNotOpenTheFormWhenTheStatusQueryFails() throws Exception {
        Yd_User_MpSq_Lst list = Robolectric.buildActivity(Yd_User_MpSq_Lst.class).setup().get();
        AppEnv.waitFor(() -> StandInServer.requests().size() >= 2);
        Thread.sleep(300);
        StandInServer.stop();
        list.findViewById(R.id.Yd_User_MpSqLst_ImgAdd).performClick();
        AppEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("可能由于网络问题,信息查询失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
    }
}
