package com.obderen.pub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GgScreensTest {

    @Test
    public void imagePagerShowsTheImagesItIsGiven() {
        // image_index is zero-based: 1 opens the second of three, and the label shows it as "2/3".
        Intent i = new Intent().putExtra("image_urls", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg")))
                .putExtra("image_index", 1);
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
        ViewPager vp = a.findViewById(R.id.Gg_ImagePager_Vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        assertEquals("2/3", ((TextView) a.findViewById(R.id.Gg_ImagePager_lblIndex)).getText().toString());
    }

    @Test
    public void searchHandsBackWhatItIsGivenUnderTheCallersCode() {
        // The "ifh" extra comes back as the result code.
        Gg_Search a = Robolectric.buildActivity(Gg_Search.class, new Intent().putExtra("ifh", 111)).setup().get();
        ((EditText) a.findViewById(R.id.Gg_Search_txtNr)).setText("篮球");
        a.findViewById(R.id.Gg_Search_lblOk).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(111, s.getResultCode());
        assertEquals("篮球", s.getResultIntent().getStringExtra("search"));
    }

    @Test
    public void selArrReturnsTheChosenOption() {
        Intent i = new Intent().putExtra("title", "团队类型选择").putExtra("ifh", 5)
                .putStringArrayListExtra("arr", new ArrayList<>(Arrays.asList("跑步", "篮球", "足球")));
        Gg_SelArr a = Robolectric.buildActivity(Gg_SelArr.class, i).setup().get();
        ListView lv = a.findViewById(R.id.Sel_City_lblLv);
        // populateItems lays out the rows; without it getChildAt has no children to return.
        shadowOf(lv).populateItems();
        // Child 1 is the second option, 篮球, since the list starts at its first item.
        lv.getChildAt(1).findViewById(R.id.Sel_City_Item_lblCs).performClick();
        // Idling lets the click's posted work set the result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("篮球", shadowOf(a).getResultIntent().getStringExtra("mc"));
    }

    @Test
    public void editInfoSzReturnsTheValueUnderItsCodeAndRefusesOneOverTheMax() {
        // "sz" fills the field, "max" is the upper limit and "nb" is the result code returned.
        Intent i = new Intent().putExtra("sz", 100).putExtra("max", 1000).putExtra("nb", 13).putExtra("title", "t");
        Activity a = Robolectric.buildActivity(Gg_EditInfo_Sz.class, i).setup().get();
        EditText t = a.findViewById(R.id.Gg_EditInfo_Sz_txtSz);
        assertEquals("100", t.getText().toString());
        // 1001 is one over the max of 1000, so OK leaves the screen open.
        t.setText("1001");
        a.findViewById(R.id.Gg_EditInfo_Sz_lblOk).performClick();
        assertEquals(false, a.isFinishing());
        t.setText("800");
        a.findViewById(R.id.Gg_EditInfo_Sz_lblOk).performClick();
        assertEquals(13, shadowOf(a).getResultCode());
        // The value comes back as an int under "nr", not as text.
        assertEquals(800, shadowOf(a).getResultIntent().getIntExtra("nr", 0));
    }
}
