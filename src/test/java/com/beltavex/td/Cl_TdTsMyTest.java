package com.beltavex.td;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Cl_TdTsMyTest {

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
    public void complaintIsPostedAsTeamUserTextStateAndName() throws Exception {
        Cl_TdTsMy a = Robolectric.buildActivity(Cl_TdTsMy.class, new Intent().putExtra("tdno", "31")).setup().get();
        a.findViewById(R.id.Cl_TdTs_Lst_ImgAdd).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.Gg_Ts_txtNr)).setText("训练时间一再临时更改不通知");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
        StandInServer.Request sent = StandInServer.requests().stream()
                .filter(r -> r.path.equals("/App/InsertID")).findFirst().get();
        assertEquals(new SecretUtil().encrypt("31,42,'训练时间一再临时更改不通知',0,''"), sent.field("SetValue"));
    }
}
