package com.beltavex.booking;

import com.belvotia.ydgl.Item_YdCg;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** A venue as the venue list hands it on, the tokens the booking loaders send, and the requests they left. */
final class BookingEnv {
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Venue 3 at 30.0N 120.0E, bookable, at most 2 bookings a day. */
    static Item_YdCg venue() {
        return new Item_YdCg(3, "体育馆", "", "", "", 0, "", "", 30.0, 120.0, 0, "", "", "", "", "", "", 0, "", 0, 0,
                0, 2, "", 0, 1, "", "", "", 0);
    }

    static String token(String function) {
        return new SecretUtil().encrypt("WdhlSport.dbo." + function);
    }

    /** A row with every given column; columns are name, value pairs. */
    static Map<String, Object> row(Object... cols) {
        Map<String, Object> r = new HashMap<>();
        for (int i = 0; i < cols.length; i += 2) {
            r.put((String) cols[i], cols[i + 1]);
        }
        return r;
    }

    /** The requests sent to the given path. */
    static long sent(String path) {
        return StandInServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private BookingEnv() {
    }
}
