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
    /** The "tablename" of the latest request whose "cols" starts with the prefix, or null. */
    static String token(String colsPrefix) {
        // Later matches overwrite earlier ones, so the last matching request wins. The result is
        // null before any match.
        String t = null;
        for (StandInServer.Request r : StandInServer.requests()) {
            String c = r.field("cols");
            // Requests without a "cols" field are skipped.
            if (c != null && c.startsWith(colsPrefix)) t = r.field("tablename");
        }
        return t;
    }

    private ShopEnv() {
    }
}
