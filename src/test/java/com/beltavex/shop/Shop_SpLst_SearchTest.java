package com.beltavex.shop;

import com.belvotia.pub.AppEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gxpb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

/** The search results page (商城 → 搜索). */
@RunWith(RobolectricTestRunner.class)
public class Shop_SpLst_SearchTest {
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

    /**
     * Opens the search page with an empty keyword.
     */
    static Shop_SpLst_Search open() {
        return Robolectric.buildActivity(Shop_SpLst_Search.class, new Intent().putExtra("nr", "")).setup().get();
    }

    @Test
    public void sortingShowsTheNewlyLoadedGoods() throws Exception {
        // Search results are read from the same goods table as followed goods.
        StandInServer.put(My_SpGz_LstTest.GOODS, Arrays.asList(ShopGoodsTest.goods(1, "跳绳"), ShopGoodsTest.goods(2, "羽毛球拍")));
        Shop_SpLst_Search screen = open();
        RecyclerView grid = screen.findViewById(R.id.Shop_SpSearchLst_Lv);
        AppEnv.waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // Reseeded before the tap, so the reload the sort triggers gets the new answer.
        StandInServer.put(My_SpGz_LstTest.GOODS, Arrays.asList(ShopGoodsTest.goods(3, "篮球")));
        screen.findViewById(R.id.Shop_SpSearchLst_lblXlPx).performClick();
        AppEnv.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void aThirdTapOnASortKeyTurnsItBackToDescending() throws Exception {
        TextView sales = open().findViewById(R.id.Shop_SpSearchLst_lblXlPx);
        sales.performClick();
        // Two taps leave the sort ascending; the third turns it back to descending.
        sales.performClick();
        assertEquals("销量↑", sales.getText().toString());
        sales.performClick();
        assertEquals("销量↓", sales.getText().toString());
    }

    @Test
    public void theClearIconShowsOnlyWhileThereIsAKeyword() throws Exception {
        Shop_SpLst_Search screen = open();
        screen.findViewById(R.id.Shop_SpSearchLst_imgSearch).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        View clear = screen.findViewById(R.id.Shop_SpSearchLst_ImgClose);

        // 111 with a "search" extra is how the keyword page's answer is delivered.
        shadowOf(screen).receiveResult(search, 111, new Intent().putExtra("search", "跳绳"));
        assertEquals(View.VISIBLE, clear.getVisibility());
        // An empty keyword hides the clear icon again.
        shadowOf(screen).receiveResult(search, 111, new Intent().putExtra("search", ""));
        assertEquals(View.GONE, clear.getVisibility());
    }
}
