package com.belvotia.pub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obderen.pub.Item_BaseArr;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Signs user 42 in (the Item_MyInfo and Item_BaseArr that log-in and Main put in MyApplication), builds items, waits on the main looper, pulls a list down. */
public final class AppEnv {
    public static final long USER = 42;

    /** An instance made by the first public constructor: the first argument given, the rest blank or 0. */
    public static <T> T make(Class<T> type, Object first) throws Exception {
        // The order of getConstructors() is not specified, so the types passed here should have a
        // single public constructor.
        Constructor<?> c = type.getConstructors()[0];
        Class<?>[] types = c.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            // Parameters of any other type stay null.
            if (t == long.class) args[i] = 0L;
            else if (t == int.class) args[i] = 0;
            else if (t == double.class) args[i] = 0.0;
            else if (t == float.class) args[i] = 0f;
            else if (t == boolean.class) args[i] = false;
            else if (t == String.class) args[i] = "";
            else if (t == ArrayList.class) args[i] = new ArrayList<>();
        }
        // first overrides parameter 0 and must fit its type, or newInstance throws
        // IllegalArgumentException. A boxed Long fits a long parameter.
        if (first != null) args[0] = first;
        return type.cast(c.newInstance(args));
    }

    public static MyApplication signIn() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The lists are cleared first so that index 0 is always this user, which tests read
        // through get(0).
        app.getP_MyInfo().clear();
        app.getP_MyInfo().add(make(Item_MyInfo.class, USER));
        app.getP_BaseArr().clear();
        app.getP_BaseArr().add(make(Item_BaseArr.class, null));
        app.setstrQm("token-1");
        return app;
    }

    /** Runs the main looper until the condition holds (replies come on network threads), at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms gives at most 10 s. On timeout it returns without failing, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drags a pull-to-refresh list down past its header and lets go, as a finger does to reload it. */
    public static void pullDown(ListView list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The list is moved 1000 px down, far past any header height, before release.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
    }

    private AppEnv() {
    }
}
