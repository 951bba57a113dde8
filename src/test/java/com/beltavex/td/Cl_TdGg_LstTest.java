package com.beltavex.td;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.obderen.gxpb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The team's notices as the creator manages them (公告管理). */
@RunWith(RobolectricTestRunner.class)
public class Cl_TdGg_LstTest {

    @Before
    public void setUp() throws Exception {
        AppEnv.signIn();
    }

    @Test
    public void aNoticeWhoseInsertFailedCanBePostedAgain() throws Exception {
        StandInServer.stop(); // no server answers, so the insert fails
        Intent in = new Intent().putExtra("tdmc", "晨跑团").putExtra("tdno", 31);
        Cl_TdGg_Lst a = Robolectric.buildActivity(Cl_TdGg_Lst.class, in).setup().get();
        AppEnv.waitFor(() -> "信息查询失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast())); // the list's load fails first
        ShadowToast.reset();
        a.findViewById(R.id.Cl_Td_GgLst_imgAdd).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) first.findViewById(R.id.Fx_Pl_Add_txtAdd)).setText("周六晨跑改到七点");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> "信息查询失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("信息查询失败,请稍后再试!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.Cl_Td_GgLst_imgAdd).performClick();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNoticeAddedAfterAFailedFirstLoadDoesNotCrashTheScreen() throws Exception {
        StandInServer.stop(); // the first load fails
        Intent in = new Intent().putExtra("tdmc", "晨跑团").putExtra("tdno", 31);
        Cl_TdGg_Lst a = Robolectric.buildActivity(Cl_TdGg_Lst.class, in).setup().get();
        AppEnv.waitFor(() -> "信息查询失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.start(); // the network is back: the notice is stored
        StandInServer.clear();
        a.findViewById(R.id.Cl_Td_GgLst_imgAdd).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) first.findViewById(R.id.Fx_Pl_Add_txtAdd)).setText("周六晨跑改到七点");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/InsertID")));
        int[] ticks = {0};
        AppEnv.waitFor(() -> ++ticks[0] > 20); // the insert's reply comes in

        a.findViewById(R.id.Cl_Td_GgLst_imgAdd).performClick();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }
}
