package com.beltavex.td;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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

/** The team screen's menu as the team list (Cl_Td_Lst_Qy) opens it: what each tap starts; a member's complaint as it is posted. */
@RunWith(RobolectricTestRunner.class)
public class Cl_Td_CyLst_QyTest {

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

    private Cl_Td_CyLst_Qy open(int createUid) {
        Intent i = new Intent().putExtra("TdMc", "晨跑团").putExtra("TdNo", 31).putExtra("CreateUid", createUid)
                .putExtra("lxdh", "").putExtra("tzname", "张三");
        return Robolectric.buildActivity(Cl_Td_CyLst_Qy.class, i).setup().get();
    }

    private Intent tap(Cl_Td_CyLst_Qy a, String label) {
        GridView gv = a.findViewById(R.id.Cl_tdcy_A_Gv);
        shadowOf(gv).populateItems();
        for (int p = 0; p < gv.getChildCount(); p++) {
            if (((TextView) gv.getChildAt(p).findViewById(R.id.Fx_Main_Txt_Title)).getText().toString().equals(label)) {
                gv.performItemClick(gv.getChildAt(p), p, p);
            }
        }
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void creatorManagesComplaintsAndPostsNotices() {
        Cl_Td_CyLst_Qy a = open((int) AppEnv.USER);
        Intent ts = tap(a, "投诉管理");
        assertEquals(Cl_TdTsMy.class.getName(), ts.getComponent().getClassName());
        assertEquals("31", ts.getStringExtra("tdno"));
        assertEquals(1, ts.getIntExtra("opt", 0));
        assertEquals(Cl_TdGg_Lst.class.getName(), tap(a, "公告管理").getComponent().getClassName());
    }

    @Test
    public void memberReadsTheNotices() {
        assertEquals(Cl_TdGg_Lst_A.class.getName(), tap(open(7), "公告").getComponent().getClassName());
    }

    @Test
    public void complaintIsPostedAsTeamUserTextStateAndName() throws Exception {
        Cl_TdTsMy a = Robolectric.buildActivity(Cl_TdTsMy.class, new Intent().putExtra("tdno", "31")).setup().get();
        a.findViewById(R.id.Cl_TdTs_Lst_ImgAdd).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.Gg_Ts_txtNr)).setText("训练时间一再临时更改不通知");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
        StandInServer.Request sent = StandInServer.requests().stream()
                .filter(r -> r.path.equals("/App/InsertID")).findFirst().get();
        assertEquals(new SecretUtil().encrypt("31,42,'训练时间一再临时更改不通知',0,''"), sent.field("SetValue"));
    }
}
