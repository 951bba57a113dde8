package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * Lists a club's rules and deletes one from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class St_DkGz_LstTest {
    /**
     * Encrypted keys: RULES holds the rows the list reads, and RULE_TABLE is what the delete
     * request must name.
     */
    static final String RULES = "0bf7440d0f65799946a3bdf6b1881f0bd5edb6569036bc75ad301e796909a260";
    static final String RULE_TABLE = "822a4f31707cc1ad31d8cae7dd497fc24f8350fd2ec4739b88f3473d850be6c9";

    static Map<String, Object> rule(int id, String days) {
        Map<String, Object> r = new HashMap<>();
        r.put("id", id);
        r.put("kqqssj", "07:00:00");
        r.put("kqjssj", "08:30:00");
        r.put("kqxq", days);
        r.put("dkqyfw", "东操场");
        return r;
    }

    private St_DkGz_Lst list;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        StandInServer.put(RULES, Arrays.asList(rule(11, "周一,周三"), rule(12, "周五")));
        AppEnv.signIn();
        list = Robolectric.buildActivity(St_DkGz_Lst.class,
                new Intent().putExtra("tdno", 7).putExtra("tdmc", "足球俱乐部")).setup().get();
        lv = list.findViewById(R.id.Cl_Td_GgLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
    }

    @Test
    public void listsTheRulesOfTheClub() {
        assertEquals(2, lv.getAdapter().getCount());
        // The first request filters by the gid taken from the tdno extra, 7.
        assertEquals(new SecretUtil().encrypt("and gid=7"), StandInServer.requests().get(0).field("strwhere"));
    }

    @Test
    public void deletingARuleRemovesItsRowAndDeletesThatRecord() throws Exception {
        // Position 1 is rule 12.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Cl_DkGz_Item_lblDel).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().size() > 1);
        // The row leaves the adapter as well, so only rule 11 remains.
        assertEquals(1, lv.getAdapter().getCount());
        List<StandInServer.Request> sent = StandInServer.requests();
        // The delete is the second request; its body carries the table and the encrypted id=12
        // clause.
        assertEquals(true, sent.get(1).body.contains(RULE_TABLE));
        assertEquals(true, sent.get(1).body.contains(new SecretUtil().encrypt("and id=12")));
    }
}
