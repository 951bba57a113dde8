package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Yd_Stu_PageTest {
    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void showsTheStudentsPageFromTheServer() throws Exception {
        StandInServer.start();
        AppEnv.signIn();
        Map<String, Object> r = new HashMap<>();
        // Fields the screen reads but this test doesn't check are set to empty strings.
        String[] empty = {"usertx", "ydxy", "ticketnum", "fansnum", "zhye", "sc", "stepnum", "sfnum", "csnum", "hylx"};
        for (String k : empty) r.put(k, "");
        r.put("username", "李四");
        r.put("userxb", "男");
        r.put("ins2name", "体育学院");
        r.put("ins3name", "一班");
        // Distances are in metres and shown in kilometres: 25000 of 100000 reads "25/100 公里" and
        // 25%.
        r.put("mbgls", "100000");
        r.put("khgls", "25000");
        r.put("gls", "300500");
        // The 3 in the query is the "id" extra the screen is opened with.
        StandInServer.put(new SecretUtil().encrypt("WdhlSport.dbo.IFN_Sport_PersonalInfo(3)"), Collections.singletonList(r));

        Yd_Stu_Page a = Robolectric.buildActivity(Yd_Stu_Page.class, new Intent().putExtra("id", 3)).setup().get();
        TextView name = a.findViewById(R.id.Yd_Stu_Page_lblName);
        // Loading is asynchronous, so the test waits for the name before checking the labels.
        AppEnv.waitFor(() -> name.getText().length() > 0);
        // Name and sex are joined by two spaces, while college and class are joined by one.
        assertEquals("李四  男", name.getText().toString());
        assertEquals("体育学院 一班", ((TextView) a.findViewById(R.id.Yd_Stu_Page_lblBj)).getText().toString());
        assertEquals("考核 25/100 公里  完成 25%", ((TextView) a.findViewById(R.id.Yd_Stu_Page_lblKh)).getText().toString());
    }
}
