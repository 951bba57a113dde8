package com.obderen.gxpb;

import com.belvotia.pub.AppEnv;
import com.belvotia.pub.Item_HasMap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import server.StandInServer;

/** A student's page, opened from a step ranking's student row. */
@RunWith(RobolectricTestRunner.class)
public class Yd_Stu_ViewTest {
    /**
     * This is compared with the request's "procedurename" field exactly as it is sent.
     */
    static final String SUMMARY = "6a0e859c96406305f67ce7baa32dbd45cf2e00020195e2a54ec0a0485600262144c49cfd583e891634cfbbd5ced20bf5";

    @After
    public void tearDown() {
        StandInServer.clear();
    }

    @Test
    public void theSummaryIsAskedForTheStudent() throws Exception {
        StandInServer.start();
        AppEnv.signIn();
        Intent intent = new Intent().putExtra("id", 3).putExtra("username", "李四").putExtra("userxb", "男")
                .putExtra("usertx", "").putExtra("userbj", "一班").putExtra("useryx", "体育学院");
        Robolectric.buildActivity(Yd_Stu_View.class, intent).setup();
        // Only the request's arrival is waited for; its parameters are checked below.
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(request -> SUMMARY.equals(request.field("procedurename"))));

        // The year and month are taken at run time, as the screen does, and Calendar.MONTH is
        // zero-based, hence the +1.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        // The expected value uses encrypt_No, not encrypt, and the parameter order matters because
        // the whole JSON string is compared.
        String expected = new SecretUtil().encrypt_No(JSON.toJSONString(Arrays.asList(new Item_HasMap("@userid", "3"),
                new Item_HasMap("@type", "3"), new Item_HasMap("@year", String.valueOf(now.get(Calendar.YEAR))),
                new Item_HasMap("@month", String.valueOf(now.get(Calendar.MONTH) + 1)))));
        assertEquals(expected, StandInServer.requests().stream().filter(request -> SUMMARY.equals(request.field("procedurename")))
                .findFirst().get().field("proparam"));
    }
}
