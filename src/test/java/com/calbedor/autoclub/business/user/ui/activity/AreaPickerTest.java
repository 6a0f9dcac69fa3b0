/*
 * Checks UserChooseAreaActivity's index letters against the StubServer. The test polls the main
 * looper until the activity's adapter exists, then sends the letter G through a
 * BladeSelectListener. It lays the list out one row high, so the first visible flat position is
 * the row that the letter selected. That position must map to section 2 and to the same province
 * that the adapter's position for G names in picker.provinces.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The area picker's index letter scrolls the list to that letter's first province, below the location and selected rows. */
@RunWith(AppTestRunner.class)
public class AreaPickerTest {

    @Test
    public void indexLetterScrollsToTheFirstProvinceOfThatLetter() throws Exception {
        StubServer.start();
        UserChooseAreaActivity picker = Robolectric.buildActivity(UserChooseAreaActivity.class).setup().get();
        // Waits up to 15 seconds of real time for the background load, idling the looper in steps
        // of 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (picker.adapter == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The expected province index is read before the letter changes the list.
        int index = picker.adapter.getPositionByLetter("G");
        new BladeSelectListener(picker).onLetterChanged("G");
        // one row high, so the first visible row is the one selected
        picker.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        picker.listView.layout(0, 0, 480, 40);
        int flat = picker.listView.getFirstVisiblePosition();
        // The province rows are expected in section 2.
        assertEquals(2, picker.adapter.getSectionForPosition(flat));
        // The flat position is turned into a child index within section 2 to read the province at
        // the top.
        AreaEntity.Provinces first = (AreaEntity.Provinces) picker.adapter.getChild(2,
                picker.adapter.getPositionInSectionForPosition(flat));
        // index addresses picker.provinces while the adapter works in sections; both must name the
        // same province.
        assertEquals(picker.provinces.get(index).getProvinceName(), first.getProvinceName());
        assertEquals("G", first.getFirstCharacter());
    }
}
