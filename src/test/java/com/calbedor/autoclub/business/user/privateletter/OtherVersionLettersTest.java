/*
 * Drives the PrivateLetterUserActivity list and the PrivateLetterMessageActivity chat with
 * Robolectric against the StubServer. It logs in through PrivateLetterTest.login and waits with
 * that class's waitUntil. One test goes from the correspondent list, through its paging, into a
 * conversation and sends a text. It then answers an album pick through a content provider
 * registered under the media authority, which returns the path of a JPEG the test wrote. The other
 * test opens a chat directly, answers the album pick with a Uri that no provider serves, and
 * checks that no letter is added. The chat controller is kept in a field so that @After can tear
 * the activity down before resetting the owner.
 */
package com.calbedor.autoclub.business.user.privateletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.user.ui.fragment.PrivateLetterTest;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** The other version's letter screens: they open on their intents and send text and pictures. */
@RunWith(AppTestRunner.class)
public class OtherVersionLettersTest {

    /**
     * Holds the controller so logOut can pause, stop and destroy the chat. It stays null if a test
     * fails before building one.
     */
    private ActivityController<PrivateLetterMessageActivity> chat;

    /** The owner stays with the process: leave none logged in for the tests that follow. */
    @After
    public void logOut() {
        // Closing the conversation cancels its 5-second poll, which would read later tests' letters.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        // An empty OwnerEntity replaces the logged-in member.
        MyApplication.getInstance2().setOwnerInfo(new OwnerEntity());
    }

    @Test
    public void theCorrespondentsOpenToAConversationThatSendsTextAndAPicture() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrivateLetterTest.login("zhangwei", "zw123456");
        // The lifecycle is driven up to resume without visible(), which setup() would add.
        PrivateLetterUserActivity users = Robolectric.buildActivity(PrivateLetterUserActivity.class)
                .create().start().postCreate(null).resume().get();
        // The correspondents arrive from a background request.
        PrivateLetterTest.waitUntil(() -> users.adapter.getCount() > 0);
        assertEquals("李娜", users.adapter.getItem(0).getFriendName());
        // The list's end loads the next page; once the short last page is in, the end asks for no other.
        int[] asked = {0};
        AHListView list = (AHListView) users.findViewById(R.id.user_private_letter_list_fragment_listview);
        list.setOnPullRefreshListener(new AHListView.PullRefreshListener() {
            public void onRefreshRequested(AHListView view) {}
            public void onLoadMoreRequested(AHListView view) { asked[0]++; }
        });
        // onScroll with first 0, visible 10 and total 10 puts the last row on screen (0 + 10
        // reaches 10), which asks for the next page.
        list.onScroll(list, 0, 10, 10);
        PrivateLetterTest.waitUntil(() -> users.adapter.getCount() > 20);
        // The same end-of-list scroll after the short page must not raise the count past 1.
        list.onScroll(list, 0, 10, 10);
        assertEquals(1, asked[0]);

        // Tapping row 0 starts the conversation for a result, and its intent is fed into a new
        // activity.
        users.onItemClick(null, null, 0, 0);
        Intent open = shadowOf(users).getNextStartedActivityForResult().intent;
        this.chat = Robolectric.buildActivity(PrivateLetterMessageActivity.class, open)
                .create().start().postCreate(null).resume();
        // The local variable is the activity used by the lambdas; this.chat stays the controller
        // for logOut.
        PrivateLetterMessageActivity chat = this.chat.get();
        PrivateLetterTest.waitUntil(() -> chat.messageAdapter.getCount() > 0);

        chat.messageEdit.setText("另一版也能发");
        chat.findViewById(R.id.tv_sendmsg).performClick();
        List<PrivateLetterMessageEntity> shown = chat.messageAdapter.getEntities();
        // The letter just sent is taken as the last entry, and the wait ends once its letter id is
        // above 0.
        PrivateLetterMessageEntity text = shown.get(shown.size() - 1);
        PrivateLetterTest.waitUntil(() -> text.getLetterid() > 0);

        // A picture from the album (the phone's media store answers with its file); the letter carries the
        // uploaded picture's URL.
        File file = new File(chat.getCacheDir(), "album.jpg");
        // A 64 by 48 red bitmap is compressed to JPEG in the cache directory; this is the file
        // that the media provider reports.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreAnswer(file));
        chat.findViewById(R.id.layout_photo).performClick();
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Delivers the album's answer as if the picker had returned RESULT_OK with that Uri.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        PrivateLetterMessageEntity picture = shown.get(shown.size() - 1);
        // The picture's letter id must be greater than the text's, which shows it was accepted
        // after the text.
        PrivateLetterTest.waitUntil(() -> picture.getLetterid() > text.getLetterid());
        assertTrue(picture.getImageNetUrl(), picture.getImageNetUrl().startsWith("http://img.pictures.example/letter/"));
    }

    @Test
    public void aPictureTheAlbumCannotNameAFileForSendsNothing() throws Exception {
        StubServer.start();
        PrivateLetterTest.login("zhangwei", "zw123456");
        PrivateLetterUserEntity lina = new PrivateLetterUserEntity();
        lina.setFriendId(10002);
        lina.setFriendName("李娜");
        // The chat is opened straight from an intent that carries the correspondent under
        // LETTER_INFO_KEY, skipping the list.
        this.chat = Robolectric.buildActivity(PrivateLetterMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateLetterMessageActivity.class)
                        .putExtra(PrivateLetterMessageActivity.LETTER_INFO_KEY, lina))
                .create().start().postCreate(null).resume();
        PrivateLetterMessageActivity chat = this.chat.get();
        PrivateLetterTest.waitUntil(() -> chat.messageAdapter.getCount() > 0);
        // shown is the count before the pick; the same count afterwards means nothing was added.
        int shown = chat.messageAdapter.getCount();
        // A gallery app answers with a content Uri of its own, which the phone's content resolver has no cursor for.
        chat.findViewById(R.id.layout_photo).performClick();
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.gallery/picture/1")));
        assertEquals(shown, chat.messageAdapter.getCount());
    }

    /** The media store's answer for the one picture in the album: its file. */
    private static class MediaStoreAnswer extends ContentProvider {
        /**
         * The picture file whose path every query returns.
         */
        private final File file;

        MediaStoreAnswer(File file) {
            this.file = file;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row whose single value is the file's path, whatever the Uri
            // or selection. addRow needs as many values as there are columns, so this answers only
            // a projection of exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing; the provider only answers reads.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
