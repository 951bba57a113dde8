package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import server.StandInServer;

/** The class step ranking of one college, opened as 学期步数榜 opens it: a tapped class opens its students. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Gx_YxBjPhLst_JbTest {
    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void aTappedClassOpensItsStudentRanking() throws Exception {
        StandInServer.start();
        AppEnv.signIn();
        // The id is given as the string "31", but the intent must carry it as the int 31.
        Map<String, Object> row = Yd_Lst_Ph_Ls_JbTest.row("体育1班", 1);
        row.put("id", "31");
        row.put("ins2name", "体育学院");
        // The key must match, character for character, the call the screen encrypts.
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_StepsRanking_Ins3(0,42,3,0,0)"), Collections.singletonList(row));

        Intent intent = new Intent().putExtra("id", 5).putExtra("yxmc", "体育学院");
        Yd_Gx_YxBjPhLst_Jb screen = Robolectric.buildActivity(Yd_Gx_YxBjPhLst_Jb.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.Fx_Pl_LstView);
        AppEnv.waitFor(() -> list.getAdapter() != null);
        // The tap goes to relativeLayout5 inside the row, not to the row itself.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.relativeLayout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Yd_Gx_BjXsPhLst.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("id", 0));
    }
}
