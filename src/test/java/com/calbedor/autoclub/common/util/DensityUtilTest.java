package com.calbedor.autoclub.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calbedor.autoclub.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sizes screens lay out at a density of 1.5 (hdpi): dp and px round to nearest, sp follows the font scale. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "hdpi")
public class DensityUtilTest {

    @Test
    public void convertsAtTheScreensDensityAndFontScale() {
        RuntimeEnvironment.setFontScale(1.3f);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(5, DensityUtil.dpToPx(context, 3));
        assertEquals(67, DensityUtil.pxToDp(context, 100));
        assertEquals(20, DensityUtil.spToPx(context, 10));
    }
}
