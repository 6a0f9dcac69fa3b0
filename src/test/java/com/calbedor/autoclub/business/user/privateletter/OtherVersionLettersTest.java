package com.calbedor.autoclub.business.user.privateletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.ui.fragment.PrivateLetterTest;
import com.calbedor.stubserver.StubServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The other version's letter screens: they open on their intents and send text and pictures. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherVersionLettersTest {

    @Test
    public void theCorrespondentsOpenToAConversationThatSendsTextAndAPicture() throws Exception {
        StubServer.start();
        PrivateLetterTest.login("zhangwei", "zw123456");
        PrivateLetterUserActivity users = Robolectric.buildActivity(PrivateLetterUserActivity.class)
                .create().start().postCreate(null).resume().get();
        PrivateLetterTest.waitUntil(() -> users.adapter.getCount() > 0);
        assertEquals("李娜", users.adapter.getItem(0).getFriendName());

        users.onItemClick(null, null, 0, 0);
        Intent open = shadowOf(users).getNextStartedActivityForResult().intent;
        PrivateLetterMessageActivity chat = Robolectric.buildActivity(PrivateLetterMessageActivity.class, open)
                .create().start().postCreate(null).resume().get();
        PrivateLetterTest.waitUntil(() -> chat.messageAdapter.getCount() > 0);

        chat.messageEdit.setText("另一版也能发");
        chat.findViewById(R.id.tv_sendmsg).performClick();
        List<PrivateLetterMessageEntity> shown = chat.messageAdapter.getEntities();
        PrivateLetterMessageEntity text = shown.get(shown.size() - 1);
        PrivateLetterTest.waitUntil(() -> text.getLetterid() > 0);

        // The camera writes its picture where it was asked; the letter carries the uploaded picture's URL.
        chat.findViewById(R.id.layout_camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        PrivateLetterMessageEntity picture = shown.get(shown.size() - 1);
        PrivateLetterTest.waitUntil(() -> picture.getLetterid() > text.getLetterid());
        assertTrue(picture.getImageNetUrl(), picture.getImageNetUrl().startsWith("http://img.pictures.example/letter/"));
    }
}
