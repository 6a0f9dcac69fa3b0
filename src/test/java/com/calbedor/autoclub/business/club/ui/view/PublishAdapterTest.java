package com.calbedor.autoclub.business.club.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The publish rows' background video conversion. */
@RunWith(AppTestRunner.class)
public class PublishAdapterTest {

    @Test
    public void aVideoStillConvertingWhenARowIsAddedAboveIsMarkedOnItsOwnRow() throws Exception {
        PublishAdapter adapter = new PublishAdapter(Robolectric.buildActivity(PublishTopicActivity.class).get());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        PublishEntity video = new PublishEntity();
        video.setType(PublishEntity.VIDEO_TEXT);
        video.setRawVideoDir(Files.copy(new File("src/test/resources/start/clip.mp4").toPath(), new File(dir, "raw.mp4").toPath()).toString());
        video.setVideoDir(new File(dir, "h264.mp4").getPath());
        adapter.getEntities().add(video);
        PublishAdapter.ConvertH264Task task = adapter.new ConvertH264Task(RuntimeEnvironment.getApplication(), 0, null);
        PublishEntity text = new PublishEntity();
        text.setType(PublishEntity.ONLY_TEXT);
        adapter.getEntities().add(0, text);
        task.convertVideo();
        task.onConvertFinished(null);
        assertTrue(video.isCompressed());
        assertFalse(text.isCompressed());
    }
}
