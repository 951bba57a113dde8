package com.beltavex.td;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** The applicants to the creator's teams (申请成员处理), as the team list's 有N位成员申请加入 label opens it. */
@RunWith(RobolectricTestRunner.class)
public class Cl_Td_CyLst_OptLstTest {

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
    public void tappingAnApplicantsNameAsksForThatUser() throws Exception {
        Map<String, Object> applicant = new HashMap<>();
        // Every field gets a value; only yhid, username and tdbh matter here.
        for (String key : new String[] {"usertx", "usersex", "userlxdh", "insname", "ins2name", "ins3name", "usersf", "usercs",
                "bz", "spsj", "sqsj", "tdmc", "uptime", "x", "y", "vipsyts", "vipcb", "hylx", "vipys", "yxtel"}) {
            applicant.put(key, "");
        }
        for (String key : new String[] {"cjrid", "yxjk", "cyzt", "yddz", "zhye", "gzsl", "lwsl", "sfgz", "sfhy", "isonline", "wsxfz"}) {
            applicant.put(key, "0");
        }
        applicant.put("yhid", "77");
        applicant.put("username", "李雷");
        applicant.put("tdbh", "31");
        // The key is the encrypted query text, so the screen's query must match it character for
        // character, 42 included.
        StandInServer.put(new SecretUtil().encrypt("JYAC_HYT.dbo.A_IFN_TdCyInfo_Mx(42)"), Collections.singletonList(applicant));
        Cl_Td_CyLst_OptLst screen = Robolectric.buildActivity(Cl_Td_CyLst_OptLst.class, new Intent()).setup().get();
        ListView listView = screen.findViewById(R.id.Cl_tdcy_Lv);
        AppEnv.waitFor(() -> listView.getAdapter() != null);
        // Tapping the name, not the row, starts the user query.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.Cl_TdCy_Lst_Item_B_lblName).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/App/Query")));
        StandInServer.Request sent = StandInServer.requests().stream().filter(r -> r.path.equals("/App/Query")).findFirst().get();
        // The where clause uses the row's yhid 77, not its tdbh.
        assertEquals(new SecretUtil().encrypt("and userid=77"), sent.field("strwhere"));
    }
}
