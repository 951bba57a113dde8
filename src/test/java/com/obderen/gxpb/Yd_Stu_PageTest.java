package com.obderen.gxpb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Yd_Stu_PageTest {
    /** The signed-in user that log-in would put in MyApplication. */
    static void signIn() throws Exception {
        Constructor<?> c = Item_MyInfo.class.getConstructors()[0];
        Class<?>[] types = c.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            args[i] = t == long.class ? (Object) 0L : t == int.class ? (Object) 0 : t == double.class ? (Object) 0.0
                    : t == float.class ? (Object) 0f : t == boolean.class ? (Object) false
                    : t == String.class ? "" : t == ArrayList.class ? new ArrayList<>() : null;
        }
        args[0] = 42L;
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getP_MyInfo().clear();
        app.getP_MyInfo().add((Item_MyInfo) c.newInstance(args));
        app.setstrQm("token-1");
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void showsTheStudentsPageFromTheServer() throws Exception {
        StandInServer.start();
        signIn();
        Map<String, Object> r = new HashMap<>();
        String[] empty = {"usertx", "ydxy", "ticketnum", "fansnum", "zhye", "sc", "stepnum", "sfnum", "csnum", "hylx"};
        for (String k : empty) r.put(k, "");
        r.put("username", "李四");
        r.put("userxb", "男");
        r.put("ins2name", "体育学院");
        r.put("ins3name", "一班");
        r.put("mbgls", "100000");
        r.put("khgls", "25000");
        r.put("gls", "300500");
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_Sport_PersonalInfo(3)"), Collections.singletonList(r));

        Yd_Stu_Page a = Robolectric.buildActivity(Yd_Stu_Page.class, new Intent().putExtra("id", 3)).setup().get();
        TextView name = a.findViewById(R.id.Yd_Stu_Page_lblName);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("李四  男", name.getText().toString());
        assertEquals("体育学院 一班", ((TextView) a.findViewById(R.id.Yd_Stu_Page_lblBj)).getText().toString());
        assertEquals("考核 25/100 公里  完成 25%", ((TextView) a.findViewById(R.id.Yd_Stu_Page_lblKh)).getText().toString());
    }
}
