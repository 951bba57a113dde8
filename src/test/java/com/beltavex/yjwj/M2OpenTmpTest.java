package com.beltavex.yjwj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.obderen.fydj.ModEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M2OpenTmpTest {
    @Test
    public void open() throws Exception {
        ModEnv.signIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] all = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : all) {
            if (!info.name.matches("com\\.(beltavex|obderen|belvotia)\\.(game|jstp|lw|qgjx|qy|sjbz|yjbj|yjgl|yjwj)\\..*") && !info.name.endsWith("Yd_MyBjQx_Set")
                && !info.name.endsWith("Qy_Qx_Set") && !info.name.endsWith("St_Set") && !info.name.endsWith("Cl_Td_MyCar_Set") && !info.name.endsWith("Dw_JgSjSz")) continue;
            try {
                Class<? extends Activity> c = Class.forName(info.name).asSubclass(Activity.class);
                Robolectric.buildActivity(c, new Intent()).setup();
                System.out.println("OPENED " + info.name);
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder(info.name + ": " + t);
                for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.")) { sb.append(" @ ").append(e); break; }
                Throwable c = t.getCause(); if (c != null) sb.append(" cause ").append(c);
                failed.add(sb.toString());
            }
        }
        assertTrue("failed:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
