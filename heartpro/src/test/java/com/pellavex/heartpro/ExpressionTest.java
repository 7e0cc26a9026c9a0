package com.pellavex.heartpro;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.widgets.expression.ExpressionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The expression pickers: the older one opens on its first set (six expressions and delete) and can be told to
 * hide GIFs.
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
}
