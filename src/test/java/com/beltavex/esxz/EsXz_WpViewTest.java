package com.beltavex.esxz;

import com.belvotia.esxz.Item_EsxzInfo;
import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** An idle item's detail as a list opens it (the row's Item_EsxzInfo as "xItem"). */
@RunWith(RobolectricTestRunner.class)
public class EsXz_WpViewTest {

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
    public void aSubmittedWantRaisesTheWantCount() throws Exception {
        Item_EsxzInfo item = AppEnv.make(Item_EsxzInfo.class, 7);
        EsXz_WpView detail = Robolectric.buildActivity(EsXz_WpView.class, new Intent().putExtra("xItem", item)).setup().get();
        TextView wantCount = detail.findViewById(R.id.EsXz_Lst_Item_B_lblXyRs);
        assertEquals("有0人想要", wantCount.getText().toString());
        detail.findViewById(R.id.EsXz_Lst_Itme_B_lblWxY).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivity();
        Esxz_VpView_Wxy want = Robolectric.buildActivity(Esxz_VpView_Wxy.class, asked).setup().get();
        ((EditText) want.findViewById(R.id.EsXz_Wxy_txtLy)).setText("还在吗");
        want.findViewById(R.id.EsXz_Wxy_BtnOk).performClick();
        AppEnv.waitFor(want::isFinishing);
        shadowOf(detail).receiveResult(asked, shadowOf(want).getResultCode(), shadowOf(want).getResultIntent());
        assertEquals("有1人想要", wantCount.getText().toString());
    }

    @Test
    public void aFailedFollowLetsTheNextTapThrough() throws Exception {
        Item_EsxzInfo item = AppEnv.make(Item_EsxzInfo.class, 7);
        EsXz_WpView detail = Robolectric.buildActivity(EsXz_WpView.class, new Intent().putExtra("xItem", item)).setup().get();
        AppEnv.waitFor(() -> StandInServer.requests().size() >= 2);
        TextView follow = detail.findViewById(R.id.EsXz_Lst_Item_B_lblGz);
        StandInServer.stop();
        follow.performClick();
        String failed = "数据处理失败,请重试！";
        AppEnv.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        StandInServer.start();
        follow.performClick();
        AppEnv.waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("取消关注", follow.getText().toString());
    }
}
