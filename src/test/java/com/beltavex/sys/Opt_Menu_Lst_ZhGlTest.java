package com.beltavex.sys;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import server.StandInServer;

/** 账号管理 (设置 → 账号管理). */
@RunWith(RobolectricTestRunner.class)
public class Opt_Menu_Lst_ZhGlTest {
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

    static List<String> updates() {
        return StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update"))
                .map(r -> r.field("SetValue")).collect(Collectors.toList());
    }

    @Test
    public void unbindingWeChatRightAfterBindingClearsItsId() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("wdkp1", Context.MODE_PRIVATE).edit()
                .putString("responseInfo", "{\"openid\":\"o-1\",\"unionid\":\"u-1\",\"headimgurl\":\"\",\"nickname\":\"小明\"}").commit();
        Opt_Menu_Lst_ZhGl screen = Robolectric.buildActivity(Opt_Menu_Lst_ZhGl.class).setup().get();
        AppEnv.waitFor(() -> updates().size() == 1);

        screen.mHandler.sendMessage(Message.obtain(screen.mHandler, 3, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> updates().size() == 2);
        assertEquals(new SecretUtil().encrypt("WeChatID='',weunid='',wetx='',username=''"), updates().get(1));
    }
}
