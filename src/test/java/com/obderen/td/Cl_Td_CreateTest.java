package com.obderen.td;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Cl_Td_CreateTest {
    private Cl_Td_Create form;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        AppEnv.signIn();
        form = Robolectric.buildActivity(Cl_Td_Create.class).setup().get();
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSent() {
        // The name field is left empty.
        form.findViewById(R.id.Cl_Td_Add_lblJlTd).performClick();
        assertEquals("团队名称不能为空!", ShadowToast.getTextOfLatestToast());
        // The refusal must come before any request reaches the server.
        assertTrue(StandInServer.requests().isEmpty());
    }

    @Test
    public void newTeamIsPostedAndTheFormClosesOnTheReply() throws Exception {
        ((EditText) form.findViewById(R.id.Cl_Td_Add_txtMc)).setText("晨跑团");
        ((TextView) form.findViewById(R.id.Cl_Td_Add_txtTdXz)).setText("跑步");
        form.findViewById(R.id.Cl_Td_Add_lblJlTd).performClick();
        // The form finishes only after the server's reply, so waiting on it also waits for the
        // request.
        AppEnv.waitFor(() -> form.isFinishing());
        StandInServer.Request sent = StandInServer.requests().get(0);
        assertEquals("/Special/EditTeamInfo", sent.path);
        // The request carries the sign-in token in the Tokensign header.
        assertEquals("token-1", sent.headers.get("Tokensign"));
        assertEquals(12, shadowOf(form).getResultCode());
    }
}
