/*
 * Tests PublishAdapter.ConvertH264Task by calling its conversion steps, convertVideo and then
 * onConvertFinished, directly on the test thread. One case converts a real clip copied into the
 * cache dir, and the other points at a raw path that does not exist. The checks read the rows'
 * compressed flag, the complete callback and how a picture result is handled when no row was
 * picked.
 */
package com.calbedor.autoclub.business.club.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The publish rows' background video conversion. */
@RunWith(AppTestRunner.class)
public class PublishAdapterTest {

    @Test
    public void aVideoStillConvertingWhenARowIsAddedAboveIsMarkedOnItsOwnRow() throws Exception {
        // The activity is only built and not set up; the adapter only needs it as its owner.
        PublishAdapter adapter = new PublishAdapter(Robolectric.buildActivity(PublishTopicActivity.class).get());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        PublishEntity video = new PublishEntity();
        video.setType(PublishEntity.VIDEO_TEXT);
        // The test clip is copied into the cache dir as the raw input, and the converted file is
        // written beside it.
        video.setRawVideoDir(Files.copy(new File("src/test/resources/start/clip.mp4").toPath(), new File(dir, "raw.mp4").toPath()).toString());
        video.setVideoDir(new File(dir, "h264.mp4").getPath());
        adapter.getEntities().add(video);
        // The task is made for row 0 while the video is still that row.
        PublishAdapter.ConvertH264Task task = adapter.new ConvertH264Task(RuntimeEnvironment.getApplication(), 0, null);
        PublishEntity text = new PublishEntity();
        text.setType(PublishEntity.ONLY_TEXT);
        // Inserting a text row at 0 moves the video to index 1, so the checks require the mark to
        // land on the video entity and not on whatever row now sits at index 0.
        adapter.getEntities().add(0, text);
        task.convertVideo();
        task.onConvertFinished(null);
        assertTrue(video.isCompressed());
        assertFalse(text.isCompressed());
    }

    @Test
    public void aFailedConversionDoesNotPublishAndAPickerResultWithNoPickedRowIsIgnored() throws Exception {
        PublishAdapter adapter = new PublishAdapter(Robolectric.buildActivity(PublishTopicActivity.class).get());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        PublishEntity video = new PublishEntity();
        video.setType(PublishEntity.VIDEO_TEXT);
        // The raw video path does not exist, so the conversion must fail.
        video.setRawVideoDir(new File(dir, "missing.mp4").getPath());
        video.setVideoDir(new File(dir, "h264.mp4").getPath());
        adapter.getEntities().add(video);
        final List<Long> published = new ArrayList<Long>();
        adapter.setCompleteCallback(new PublishAdapter.CompleteCallback() {
            @Override
            public void onComplete(long size) {
                published.add(size);
            }
        });
        PublishAdapter.ConvertH264Task task = adapter.new ConvertH264Task(RuntimeEnvironment.getApplication(), 0, null);
        // The task is asked to report completion, which makes the empty list after a failed run
        // meaningful.
        task.setNotifyComplete(true);
        task.convertVideo();
        task.onConvertFinished(null);
        assertEquals(0, published.size());
        assertFalse(video.isCompressed());

        // As after the screen is recreated while the picture editor is open: no row was picked.
        adapter.handleActivityResult(adapter.requestCode, Activity.RESULT_OK, new Intent().putExtra("url", "/sdcard/a.jpg"));
        // The video row's image is still the empty string, so the result's "url" was not applied
        // to any row.
        assertEquals("", video.getImage());
    }
}
