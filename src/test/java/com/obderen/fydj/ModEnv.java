package com.obderen.fydj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Item_BaseArr;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Signs user 42 in (the Item_MyInfo and Item_BaseArr that log-in would put in MyApplication) and waits on the main looper. */
public final class ModEnv {
    public static final long USER = 42;

    private static Object zeros(Constructor<?> c) throws Exception {
        Class<?>[] types = c.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == long.class) args[i] = 0L;
            else if (t == int.class) args[i] = 0;
            else if (t == double.class) args[i] = 0.0;
            else if (t == float.class) args[i] = 0f;
            else if (t == boolean.class) args[i] = false;
            else if (t == String.class) args[i] = "";
            else if (t == ArrayList.class) args[i] = new ArrayList<>();
        }
        if (c.getDeclaringClass() == Item_MyInfo.class) args[0] = USER;
        return c.newInstance(args);
    }

    public static MyApplication signIn() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getP_MyInfo().clear();
        app.getP_MyInfo().add((Item_MyInfo) zeros(Item_MyInfo.class.getConstructors()[0]));
        app.getP_BaseArr().clear();
        app.getP_BaseArr().add((Item_BaseArr) zeros(Item_BaseArr.class.getConstructors()[0]));
        app.setstrQm("token-1");
        return app;
    }

    /** Runs the main looper until the condition holds (replies come on network threads), at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ModEnv() {
    }
}
