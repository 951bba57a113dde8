package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.StandInServer;

/** 人脸识别模板: the photo is sent, then the new template is read back. */
@RunWith(RobolectricTestRunner.class)
public class My_TxGx_RlSbBzTest {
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
    public void aTemplateThatCannotBeReadBackLetsTheUserTryAgain() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_RlSb_Gx(0," + AppEnv.USER + ",0)"),
                Collections.singletonList(Collections.singletonMap("id", "5")));
        My_TxGx_RlSbBz a = Robolectric.buildActivity(My_TxGx_RlSbBz.class).setup().get();
        a.mHandler.sendMessage(Message.obtain(null, 55, 1, 0)); // the face check found a face
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.My_TxGx_btnOk).performClick();
        String retry = "人脸模板更新识别，请重试!";
        AppEnv.waitFor(() -> retry.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(retry, ShadowToast.getTextOfLatestToast());
    }
}
