/*
 * Tests the topic page's two page-choosing popups, each built on a bare Activity, and records
 * every page they report through a listener into a list. The picker derives its page labels from a
 * reply count and a page size; the input popup builds a page number digit by digit and rejects
 * digits that leave the range from one to the page count.
 */
package com.calbedor.autoclub.business.club.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The topic page's page picker and page input: page counts from replies, bounds of a typed page. */
@RunWith(AppTestRunner.class)
public class PagePickerTest {

    @Test
    public void pickerCountsPagesAndKeepsThemWhenThePageChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagePickerPopup picker = new PagePickerPopup(activity);
        List<Integer> picked = new ArrayList<Integer>();
        picker.setOnPageSelectedListener(picked::add);
        // 45 replies at 20 a page round up to 3 pages, and 40 replies give exactly 2.
        picker.setPageCount(45, 20);
        assertEquals(Arrays.asList("第1页", "第2页", "第3页"), picker.pageItems);
        picker.setPageCount(40, 20);
        assertEquals(2, picker.pageItems.size());
        // the page shown now is what OK picks; the wheel keeps every page
        picker.setCurrentPage(1);
        assertEquals(2, picker.pageItems.size());
        picker.onClick(picker.okButton);
        // The first-page button reports page 1 as well, so both taps add 1.
        picker.onClick(picker.firstButton);
        assertEquals(Arrays.asList(1, 1), picked);
    }

    @Test
    public void typedPageMustBeFromOneToThePageCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageInputPopup input = new PageInputPopup(activity);
        List<Integer> picked = new ArrayList<Integer>();
        input.setPageSelectListener(picked::add);
        input.setPageCount(3);
        // With 3 pages, 4 is out of range and is dropped.
        input.onClick(input.num4View);
        assertEquals("", input.pageNumEdit.getText().toString());
        // A leading 0 is dropped, so the field stays empty.
        input.onClick(input.num0View);
        assertEquals("", input.pageNumEdit.getText().toString());
        // OK with an empty field reports nothing; the final list holds only 3.
        input.onClick(input.okView);
        input.onClick(input.num2View);
        // Appending 1 to "2" would make 21, which exceeds 3, so the field stays "2".
        input.onClick(input.num1View);
        assertEquals("2", input.pageNumEdit.getText().toString());
        input.onClick(input.deleteView);
        input.onClick(input.num3View);
        input.onClick(input.okView);
        assertEquals(Arrays.asList(3), picked);
    }
}
