package com.beltavex.game;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The game home: without stamina the map stays shut; a drink from the bag, as the server lists it, refills stamina up to the cap and opens the way. */
@RunWith(RobolectricTestRunner.class)
public class Game_MainTest {
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        app = AppEnv.signIn();
        // Gives every media source a 1000 ms duration, so the sounds the screen plays can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /**
     * The value field is the stamina one use adds, and wpsl is how many the bag holds.
     */
    private static Map<String, Object> drink(int id, String name, int value, int count) {
        Map<String, Object> r = new HashMap<>();
        for (String k : "id wpmc wpsl wpjb zbdl wplx value zblx zbpic locpic wpid".split(" ")) r.put(k, "");
        r.put("id", id);
        r.put("wpmc", name);
        r.put("wpsl", count);
        r.put("wplx", 1);
        r.put("value", value);
        r.put("wpid", 9);
        return r;
    }

    @Test
    public void aDrinkFromTheBagRefillsStaminaUpToTheCap() throws Exception {
        StandInServer.put(new SecretUtil().encrypt("JYAC_HYT.dbo.V_MyWp"), Arrays.asList(drink(5, "能量饮料", 2, 3)));
        Game_Main game = Robolectric.buildActivity(Game_Main.class).setup().get();
        // ls_zb is private and filled asynchronously. One entry means the bag has loaded.
        AppEnv.waitFor(() -> ((java.util.List<?>) field(game, "ls_zb")).size() == 1);

        game.findViewById(R.id.Game_Main_ImgStar).performClick();
        // Stamina starts at 0, so the map will not open.
        assertEquals("体力不足，请补充体力！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        game.findViewById(R.id.Game_Main_ImgPbR).performClick();
        ListView bag = ((android.view.View) field(game, "popView2")).findViewById(R.id.Game_Pop_Zb_Lst);
        assertEquals(1, bag.getAdapter().getCount());
        android.view.View row = bag.getAdapter().getView(0, null, bag);
        assertEquals("能量饮料", ((TextView) row.findViewById(R.id.User_Zb_Lst_Item_lblZbMc)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 0 + value 2 = 2.
        assertEquals(2, app.getP_MyInfo().get(0).getIgamesytl());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second drink gives 2 + 2 = 4, which is held at the cap of 3.
        assertEquals("体力值   3/3", ((TextView) game.findViewById(R.id.Game_Main_lblTl)).getText().toString());
        // Each use writes stamina once, asynchronously, so two uses mean two writes.
        AppEnv.waitFor(() -> stamina() == 2);
        assertEquals(2, stamina());

        game.findViewById(R.id.Game_Main_ImgStar).performClick();
        Intent toMap = shadowOf(game).getNextStartedActivity();
        assertEquals(Game_Map.class.getName(), toMap.getComponent().getClassName());
        // The map receives the stamina, 3, as "tl".
        assertEquals(3, toMap.getIntExtra("tl", 0));
    }

    /** Stamina writes the game home sent to the user table. */
    private static long stamina() {
        return StandInServer.requests().stream().filter(r -> r.path.equals("/App/Update")
                && "6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e".equals(r.field("tablename"))).count();
    }

    /**
     * Reads a private field by reflection. A missing name throws IllegalStateException, so a
     * renamed field fails the test loudly.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
