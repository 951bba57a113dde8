package com.beltavex.user;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.StandInServer;

/** Registration's code screen, opened by Login_main → 注册 with a new number. */
@RunWith(RobolectricTestRunner.class)
public class User_RegYzmTest {
    static final String UNUSED_CODE_CHECK = "6edbe5805e59fe8c78e5ba03f647194e75170b54d5e998e9a6de42aab91a6b98";
    static final String UNUSED_CODE = "6ed2088603b888882df2d6bf59415a827b26165754486b5cda0739ca6b0144b1";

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
    public void anUnusedCodeAlreadyShownIsTakenWhenEntered() throws Exception {
        StandInServer.put(UNUSED_CODE_CHECK, Collections.singletonList(Collections.singletonMap("yzm", "4821")));
        StandInServer.put(UNUSED_CODE, Collections.singletonList(Collections.singletonMap("yzm", "4821")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User_RegYzm.class);
        intent.putExtra("sjh", "13800000002");
        intent.putExtra("pwd", "pw123456");
        User_RegYzm screen = Robolectric.buildActivity(User_RegYzm.class, intent).setup().get();
        TextView shown = screen.findViewById(R.id.User_RegYzm_lblYzm);
        AppEnv.waitFor(() -> shown.getText().toString().equals("验证码已发送"));

        ((EditText) screen.findViewById(R.id.User_RegYzm_Pd)).setText("4821");
        screen.findViewById(R.id.User_RegYzm_lblReg).performClick();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/Special/UserReg")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/Special/UserReg")));
    }

    @Test
    public void theCodeTextedToANewNumberIsNotShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User_RegYzm.class);
        intent.putExtra("sjh", "13800000003");
        intent.putExtra("pwd", "pw123456");
        User_RegYzm screen = Robolectric.buildActivity(User_RegYzm.class, intent).setup().get();
        AppEnv.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/common/SendMessage")));
        assertEquals("验证码已发送", ((TextView) screen.findViewById(R.id.User_RegYzm_lblYzm)).getText().toString());
    }
}
