/*
 * Builds the title bar from an attribute set made in code. It checks the bar's id, that the centre
 * title and a clickable left button appear, and that the parts given no attribute stay hidden or
 * inert.
 */
package com.calbedor.autoclub.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calbedor.autoclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.calbedor.autoclub.AppTestRunner;

/** The title bar every screen shows, built from its XML attributes through the generated resources. */
@RunWith(AppTestRunner.class)
public class TitleBarLayoutTest {

    @Test
    public void showsTitleAndLeftTextFromAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes are built in code instead of inflated, so the view reads textCenter and
        // textLeft as it would from a layout.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textCenter, "论坛")
                .addAttribute(R.attr.textLeft, "返回")
                .build();
        TitleBarLayout bar = new TitleBarLayout(activity, attrs);

        assertEquals(R.id.titlebar_layout, bar.getId());
        assertEquals("论坛", ((TextView) bar.findViewById(R.id.title_text)).getText().toString());
        View left = bar.findViewById(R.id.title_btn_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertTrue(left.isClickable());
        // Only the centre and left texts are given, so the right button layout is expected gone
        // and the centre button not clickable.
        assertEquals(View.GONE, bar.findViewById(R.id.title_btn_right_layout).getVisibility());
        assertFalse(bar.findViewById(R.id.title_btn_center).isClickable());
    }
}
