package com.obderen.pub;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** An edit through the stand-in server: what it posts for the values given, and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class Data_GgEditTest {

    @After
    public void tearDown() {
        // The server is stopped before clearing, so no late request lands after the clear.
        StandInServer.stop();
        StandInServer.clear();
    }

    @Test
    public void editPostsTokensSignedAndReportsTheRowIndex() throws Exception {
        StandInServer.start();
        final Message[] got = new Message[1];
        // The handler is on the main looper, so waitFor must let that looper run for the message
        // to arrive.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles it once handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };
        // The 6 and 3 come back as what and arg1, and "qm" is sent as the Tokensign header.
        new Data_GgEdit("aa11", "bb22", "cc33", h, null, 6, 3, "qm", 0).start();
        AppEnv.waitFor(() -> got[0] != null);
        assertNotNull(got[0]);
        assertEquals(6, got[0].what);
        assertEquals(3, got[0].arg1);

        StandInServer.Request req = StandInServer.requests().stream()
                .filter(r -> r.path.equals("/App/Update")).findFirst().get();
        assertEquals(7702, req.port);
        JSONObject body = JSON.parseObject(req.body);
        assertEquals("aa11", body.getString("tablename"));
        assertEquals("bb22", body.getString("strwhere"));
        assertEquals("cc33", body.getString("SetValue"));
        assertEquals("qm", req.headers.get("Tokensign"));
        // The signature is the MD5 hex of the sorted characters of timestamp plus body; for
        // example, timestamp "21" and body "{}" sort to "12{}".
        char[] chars = (req.headers.get("Timestamp") + req.body).toCharArray();
        Arrays.sort(chars);
        assertEquals(DigestUtils.md5Hex(String.valueOf(chars)), req.headers.get("Signature"));
    }
}
