package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The yearly ranking of one customer lists the rows the server holds. */
@RunWith(RobolectricTestRunner.class)
public class Yd_HisPhTest {
    /**
     * The request key for this ranking; the put below answers only this exact string.
     */
    static final String YEARS = "822a4f31707cc1ad31d8cae7dd497fc28457790b8931b1f5375e5077a8431ceca39c64bde7de8fe7bad5d7a55c0a0281";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        StandInServer.put(YEARS, Arrays.asList(row("化学学院", "化学1班", "3500"), row("化学学院", "化学2班", "120500")));
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    /**
     * khgls is in metres as a string. It is shown in kilometres with two decimals, so "120500"
     * becomes "120.50公里".
     */
    static Map<String, Object> row(String ins2, String ins3, String metres) {
        Map<String, Object> r = new HashMap<>();
        r.put("ins2name", ins2);
        r.put("ins3name", ins3);
        r.put("khydts", "20");
        r.put("khsc", "31");
        r.put("khgls", metres);
        r.put("oname", "一中");
        r.put("usertx", "");
        return r;
    }

    @Test
    public void listsEachYearWithItsClassAndKilometres() throws Exception {
        // khid and khmc are the extras Yd_HisPhMy passes when a term is tapped.
        Intent i = new Intent().putExtra("khid", 5).putExtra("khmc", "2023学年");
        Yd_HisPh a = Robolectric.buildActivity(Yd_HisPh.class, i).setup().get();
        final ListView lv = a.findViewById(R.id.Yd_HisPhLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        // The college name and the class name are joined with "/".
        assertEquals("化学学院/化学2班", ((TextView) row.findViewById(R.id.Yd_HisPh_Item_lblBjYx)).getText().toString());
        assertEquals("120.50公里", ((TextView) row.findViewById(R.id.Yd_HisPh_Item_lblGls)).getText().toString());
    }
}
