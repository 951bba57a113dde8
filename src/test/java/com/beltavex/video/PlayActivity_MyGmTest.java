package com.beltavex.video;

import com.belvotia.bbq.Item_SpKt;
import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** A bought course video (我的购买): the like icon tapped twice. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivity_MyGmTest {
    static final String LIKES = "225a4c54e05c8e00ed3794cbd35239e6126a9749ac52bf7ed7fab3b6b499cf8c";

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

    @Test
    public void aSecondLikeTapTakesTheLikeBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity_MyGm.class)
                .putExtra("item", AppEnv.make(Item_SpKt.class, 5));
        PlayActivity_MyGm screen = Robolectric.buildActivity(PlayActivity_MyGm.class, intent).setup().get();
        screen.findViewById(R.id.play_imgDz).performClick();
        screen.findViewById(R.id.play_imgDz).performClick();
        AppEnv.waitFor(() -> sent("/App/InsertID") + sent("/App/Delete") == 2);
        assertEquals(1, sent("/App/InsertID"));
        assertEquals(1, sent("/App/Delete"));
        assertEquals("0", ((TextView) screen.findViewById(R.id.play_lblDz)).getText().toString());
    }

    private static long sent(String path) {
        return StandInServer.requests().stream().filter(r -> r.path.equals(path) && LIKES.equals(r.field("tablename"))).count();
    }
}
