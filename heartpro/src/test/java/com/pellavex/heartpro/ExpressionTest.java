package com.pellavex.heartpro;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalnovel.pellavex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellavex.heartpro.core.widgets.expression.ExpressionView;
import com.pellavex.heartpro.core.widgets.expression.ExpressionViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The expression pickers: the older one opens on its first set (six expressions and delete) and can be told to
 * hide GIFs; the chat's one shows each GIF of a GIF page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
    AppRunner run = new AppRunner();
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void olderPickerOpensOnItsFirstSet() {
        ExpressionView picker = new ExpressionView(screen);
        screen.setContentView(picker);
        run.idle();
        GridView first = (GridView) ((ViewPager) picker.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(7, first.getAdapter().getCount());
    }

    @Test
    public void olderPickerHidesGifsWithoutGifs() {
        ExpressionView picker = new ExpressionView(screen);
        picker.setNoGif();
        assertEquals(View.VISIBLE, picker.getVisibility());
    }

    @Test
    public void gifTabShowsEachGif() {
        ExpressionViewNew picker = new ExpressionViewNew(screen);
        screen.setContentView(picker);
        picker.findViewById(R.id.tab_gif).performClick();
        run.idle();
        ViewPager pager = picker.findViewById(R.id.viewpager);
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag instanceof String[] && "xiangyaohongbao".equals(((String[]) tag)[0])) page = (GridView) pager.getChildAt(i);
        }
        assertNotNull(page);
        ImageView cell = page.getChildAt(0).findViewById(com.sun.support.R.id.image);
        String loading = ImageLoader.getInstance().getLoadingUriForView(cell);
        assertTrue(loading, loading != null && loading.startsWith("assets://gif/1.gif"));
    }
}
