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
    /**
     * Formatted once when the class loads, in the default time zone; tokens holding it match only
     * when the screens send the same day.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Venue 3 at 30.0N 120.0E, bookable, at most 2 bookings a day. */
    static Item_YdCg venue() {
        return new Item_YdCg(3, "体育馆", "", "", "", 0, "", "", 30.0, 120.0, 0, "", "", "", "", "", "", 0, "", 0, 0,
                0, 2, "", 0, 1, "", "", "", 0);
    }

    /**
     * A new SecretUtil per call still gives equal keys, since these tests depend on encrypt giving
     * the same text for the same input.
     */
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

    /** A row of the venue lists (场馆预约 and 场馆管理 read the same function) for a venue in a region, with its phone. */
    static Map<String, Object> venueRow(int id, String region, String phone) {
        // Same position and daily limit of 2 as venue().
        return row("id", id, "cgmc", "体育馆" + id, "kfsj", "", "bzsm", "", "cgjj", "", "zt", 0, "lxr", "", "lxdh", phone,
                "icon", "", "wd", 30.0, "jd", 120.0, "url", "", "lx", "", "ssxq", region, "wz", "", "mname", "", "fzls", 0,
                "wechatserviceid", "", "myyysl", 0, "wclyysl", 0, "jryysl", 0, "wzqdjl", 0, "zdyycs", 2, "lysb", "",
                "wlymrycl", 0, "isyy", 1, "kfqsrq", "", "kfjsrq", "", "kfxq", "", "isyydt", 0);
    }

    /** The requests sent to the given path. */
    static long sent(String path) {
        // Counts requests to the path since the last clear, whatever table they name.
        return StandInServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private BookingEnv() {
    }
}
