/*
 * Runs a thumbnail load task directly on the test thread for a picture path with no file behind
 * it. It then drains the main looper and expects the row to be left with no drawable.
 */
package com.calbedor.autoclub.common.view;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.business.club.bean.PublishEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A post's picture rows, loaded from the phone's files off the main thread. */
@RunWith(AppTestRunner.class)
public class NativeImageViewTest {

    @Test
    public void aTurnedPictureWhoseFileIsGoneLeavesItsRowEmpty() {
        NativeImageView row = new NativeImageView(RuntimeEnvironment.getApplication());
        new ThumbImageLoadRunnable(row, "/sdcard/DCIM/gone.jpg", new PublishEntity(), 1, 90, 0).run();
        // Draining the main looper runs whatever the task posted back to the main thread, so the
        // assertion sees the row after that work and not before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row.getDrawable());
    }
}
