package com.beltavex.user;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.Item_MyInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Weight records: 65.5 kg is chosen on the slider, and a second record follows the first in the same visit. */
@RunWith(RobolectricTestRunner.class)
public class My_TzRecLstTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn().getP_MyInfo().get(0).setIusersg(170);
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void twoWeightsAreAddedOneAfterTheOther() throws Exception {
        My_TzRecLst a = Robolectric.buildActivity(My_TzRecLst.class).setup().get();
        ListView lv = a.findViewById(R.id.User_Weight_Lst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        a.findViewById(R.id.User_Weight_Lst_ImgAdd).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SeekBar) pop.findViewById(R.id.User_Weight_PopTzAdd_SbTz)).setProgress(655);
        pop.findViewById(R.id.User_Weight_PopTzAdd_lblAdd).performClick();
        AppEnv.waitFor(() -> inserts() == 1 && !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        a.findViewById(R.id.User_Weight_Lst_ImgAdd).performClick();
        pop.findViewById(R.id.User_Weight_PopTzAdd_lblAdd).performClick();
        AppEnv.waitFor(() -> inserts() == 2);
        String weight = new SecretUtil().encrypt("42,65.5,0, 22.7,getdate()");
        assertEquals(2, StandInServer.requests().stream().filter(r -> weight.equals(r.field("SetValue"))).count());
    }

    private static long inserts() {
        return StandInServer.requests().stream().filter(r -> r.path.equals("/App/InsertID")).count();
    }
}
