/*
 * Checks in a Robolectric activity that a top toast given a status view uses that view's measured
 * height as its vertical offset.
 */
package com.calbedor.autoclub.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.calbedor.autoclub.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The top toast the screens show. */
@RunWith(AppTestRunner.class)
public class AHToastTipsTest {

    @Test
    public void toastGivenAStatusViewSitsJustBelowIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View status = new View(activity);
        // The status view is measured at exactly 320 by 30 px; the assertion below expects that
        // measured height of 30 as the toast's offset.
        status.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        assertEquals(30, new AHToastTips(activity, "已保存", status).getYOffset());
    }
}
