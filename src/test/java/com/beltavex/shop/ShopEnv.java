package com.beltavex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Shop tests: signs a user in, waits on the main looper, finds the table token a screen sent. */
final class ShopEnv {
    static final long USER = 42;

    static MyApplication signIn() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getP_MyInfo().clear();
        app.getP_MyInfo().add(blank(Item_MyInfo.class, USER));
        app.setstrQm("token-1");
        return app;
    }

    /** An instance made by the first public constructor: the first argument given, the rest blank. */
    static <T> T blank(Class<T> type, Object first) throws Exception {
        Constructor<?> c = type.getConstructors()[0];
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
        args[0] = first;
        return type.cast(c.newInstance(args));
    }

    /** The "tablename" of the latest request whose "cols" starts with the prefix, or null. */
    static String token(String colsPrefix) {
        String t = null;
        for (StandInServer.Request r : StandInServer.requests()) {
            String c = r.field("cols");
            if (c != null && c.startsWith(colsPrefix)) t = r.field("tablename");
        }
        return t;
    }

    /** Runs the main looper until the condition holds (replies come on OkHttp threads), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShopEnv() {
    }
}
