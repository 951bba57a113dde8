package com.beltavex.booking;

import com.belvotia.pub.AppEnv;

import static com.beltavex.booking.BookingEnv.row;
import static com.beltavex.booking.BookingEnv.token;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

/** A PE class's course plans list with their lesson counts. */
@RunWith(RobolectricTestRunner.class)
public class YdKc_JhTest {

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void listsTheSeededPlansOfTheClass() throws Exception {
        StandInServer.start();
        // Drops rows left by an earlier test, so only the row seeded below can answer.
        StandInServer.clear();
        AppEnv.signIn();
        // The token is the query the screen sends for class 5; kcnum 3 is what the item must show
        // as its lesson count.
        StandInServer.put(token("IFN_KcGl_Tyb_Plan(5,0)"), Arrays.asList(row("id", 1, "jhmc", "篮球基础", "jhfm", "", "jhjj", "运球",
                "kcnum", 3, "iscontaintwjs", 0, "twjs", "", "filename", "", "fileaddress", "", "wdsl", 0)));
        // tykid 5 must match the 5 in the seeded query, or the screen asks for a token with no
        // rows.
        YdKc_Jh a = Robolectric.buildActivity(YdKc_Jh.class, new Intent().putExtra("tykid", 5).putExtra("tyk", "篮球")).setup().get();
        ListView lv = a.findViewById(R.id.YdKc_Jh_Lv);
        // The adapter is set only after the server answers, so the test polls for it.
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("篮球基础", ((TextView) item.findViewById(R.id.Fx_Main_ItemJ_lblTitle)).getText().toString());
        // kcnum 3 becomes "共3课次".
        assertEquals("共3课次", ((TextView) item.findViewById(R.id.Fx_Main_ItemJ_lblType)).getText().toString());
    }
}
