/*
 * Checks the main screen's pager and tabs: the "tab" extra picks the starting page from three
 * indicators, and clicking a tab moves the pager. The first tab switches the title from text to
 * image. The brands page lists four brands, and opening the first one shows a product list titled
 * with its name.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.staging.product.ProductListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MainScreenTest extends AppTest {
    @Test
    public void threeTabsAndTheTabExtraPicksOne() {
        grantPermissions();
        // The extra value 2 selects the third page, and the third indicator becomes selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 2)).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_page);
        assertEquals(2, pager.getCurrentItem());
        ViewGroup tabs = main.findViewById(R.id.tab_indicator);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(2).isSelected());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("发现", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        tabs.getChildAt(0).performClick();
        // On the first tab the image title replaces the text title.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_title).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void brandsTabListsFourBrandsAndOpensOne() {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 1)).setup().get();
        // The pager's second child is taken as the brands page.
        View found = ((ViewPager) main.findViewById(R.id.vp_page)).getChildAt(1);
        assertEquals(Arrays.asList("A家", "乐和居", "好轻", "Bong 3"), texts(found, R.id.tv_name));

        views(found, R.id.iv_product).get(0).performClick();
        ProductListActivity list = follow(main, ProductListActivity.class);
        assertEquals("A家", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The product list must show all 7 names before its contents are checked.
        waitFor(() -> texts(list.getWindow().getDecorView(), R.id.tv_name).size() == 7);
        assertTrue(texts(list.getWindow().getDecorView(), R.id.tv_name).contains("A家家具 餐桌餐椅组合"));
    }
}
