package com.beltavex.tyst;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
public class St_Gg_LstTest {
    static final String NOTICES = "822a4f31707cc1ad31d8cae7dd497fc23b9c9f4c9c57cdd78154fe5ce927b344";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        StandInServer.put(NOTICES, Arrays.asList(row(1, "训练改期", 1), row(2, "周末集合", 0)));
        AppEnv.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    static Map<String, Object> row(int id, String title, int state) {
        Map<String, Object> r = new HashMap<>();
        r.put("id", id);
        r.put("gid", 7);
        r.put("title", title);
        r.put("contents", "内容" + id);
        r.put("username", "张三");
        r.put("state", state);
        r.put("userid", 42);
        r.put("addtime", "2024/05/01 08:00");
        return r;
    }

    private St_Gg_Lst open(int opt) throws Exception {
        Intent i = new Intent().putExtra("tdmc", "足球俱乐部").putExtra("tdno", 7).putExtra("opt", opt);
        final St_Gg_Lst a = Robolectric.buildActivity(St_Gg_Lst.class, i).setup().get();
        final ListView lv = a.findViewById(R.id.Cl_Td_GgLst_Lv);
        AppEnv.waitFor(() -> lv.getAdapter() != null);
        return a;
    }

    @Test
    public void managerSeesEveryNoticeOfTheClub() throws Exception {
        St_Gg_Lst a = open(1);
        ListView lv = a.findViewById(R.id.Cl_Td_GgLst_Lv);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("周末集合", ((TextView) row.findViewById(R.id.Cl_Td_GgLst_Item_C_lblTitle)).getText().toString());
    }

    @Test
    public void viewerAsksOnlyForPublishedNotices() throws Exception {
        open(0);
        List<StandInServer.Request> sent = StandInServer.requests();
        assertEquals(new SecretUtil().encrypt("and gid=7 and state=1"), sent.get(sent.size() - 1).field("strwhere"));
    }
}
