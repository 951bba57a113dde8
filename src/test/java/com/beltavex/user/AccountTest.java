package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordChangeSendsTheNewPassword() throws Exception {
        My_MmXg a = Robolectric.buildActivity(My_MmXg.class).setup().get();
        type(a, R.id.My_MmXg_txtYmm, "old123");
        type(a, R.id.My_MmXg_txtXmm, "new12345");
        type(a, R.id.My_MmXg_txtQrMm, "new12345");
        a.findViewById(R.id.My_MmXg_btnOk).performClick();
        AppEnv.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        List<StandInServer.Request> sent = StandInServer.requests();
        StandInServer.Request r = sent.get(sent.size() - 1);
        assertEquals("/App/Update", r.path);
        assertEquals(new SecretUtil().encrypt("userpwd='new12345'"), r.field("SetValue"));
    }

    @Test
    public void passwordChangeRefusesAMismatchedConfirmation() throws Exception {
        My_MmXg a = Robolectric.buildActivity(My_MmXg.class).setup().get();
        type(a, R.id.My_MmXg_txtYmm, "old123");
        type(a, R.id.My_MmXg_txtXmm, "new12345");
        type(a, R.id.My_MmXg_txtQrMm, "new1234");
        a.findViewById(R.id.My_MmXg_btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入的新密码不一致!", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.requests().isEmpty());
    }

    @Test
    public void phoneChangeNeedsTheCodeSentToTheNewNumber() throws Exception {
        My_BdHmGh a = Robolectric.buildActivity(My_BdHmGh.class).setup().get();
        type(a, R.id.My_BdHmGh_txtSjh, "13800000000");
        type(a, R.id.My_BdHmGh_txtYzm, "0000");
        a.findViewById(R.id.My_BdHmGh_btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先获取新手机号的验证码!", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.requests().isEmpty());
    }

    @Test
    public void vipBenefitsOpenAgainAfterALookUpFailsOnTheNetwork() throws Exception {
        My_Vip a = Robolectric.buildActivity(My_Vip.class).setup().get();
        StandInServer.stop();
        try {
            a.mHandler.sendMessage(Message.obtain(a.mHandler, 3, 1, 0));
            String failed = "可能由于网络问题,信息查询失败,请稍后再试!";
            AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.start();
        }
        a.mHandler.sendMessage(Message.obtain(a.mHandler, 3, 1, 0));
        AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
