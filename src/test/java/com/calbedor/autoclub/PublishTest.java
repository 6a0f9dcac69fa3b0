/*
 * Robolectric tests that drive the publish screen, drafts list and media pickers against an
 * in-process StubServer. They check the outcome in the server's recorded state. Before each test
 * the server starts and a login result goes through routeAfterLogin, after which the tests read
 * the logged-in user's id. Posts pass through the shared UploadJobManager queue. Tests register
 * Listener on it to record events, then wait until both the server state and the queue reach the
 * expected sizes. Draft tests clear the user's drafts in DraftDao first, and StorageState.items
 * carries picked picture paths into the screen.
 */
package com.calbedor.autoclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.ViewGroup;
import android.app.Dialog;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.ui.fragment.AccountLoginFragment;
import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.club.ui.activity.AHCloudAblumActivity;
import com.calbedor.autoclub.business.club.ui.activity.PicRotateActivity;
import com.calbedor.autoclub.business.club.ui.activity.SelectDirectoryActivity;
import com.calbedor.autoclub.business.club.ui.activity.SelectImagesActivity;
import com.calbedor.autoclub.business.club.ui.activity.VideoRecorderActivity;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.host.AppHost;
import android.widget.ListView;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing: new topics and replies through the background queue, drafts, and the server's refusal. */
@RunWith(AppTestRunner.class)
public class PublishTest {
    /**
     * The server's live records, such as topics and each topic's replies, counted before an action
     * and inspected after it.
     */
    private State state;

    @Before
    public void logIn() throws Exception {
        state = StubServer.start().state();
        UserRegisterResultEntity result = AccountRequestManager.getInstance().loginAccount(
                RuntimeEnvironment.getApplication(), "zhangwei", "zw123456", "", 0, 0, null);
        // A bare, fully set-up Activity is what the routing receives as its activity.
        AccountLoginFragment.routeAfterLogin(Robolectric.buildActivity(Activity.class).setup().get(), result);
    }

    /**
     * Minimal club for the intent extra: id, name, and the type string "a" that the reply JSON
     * check also expects.
     */
    static ClubEntity club(int bbsId, String name) {
        ClubEntity club = new ClubEntity();
        club.setBbsId(bbsId);
        club.setBbsName(name);
        club.setBbsType("a");
        return club;
    }

    /**
     * Runs main-looper work due within the given time, so delayed tasks posted by the screens
     * complete before the next step.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Writes an 8x6 JPEG under the cache dir and returns its absolute path. The name may include a
     * subfolder, which must already exist.
     */
    static String picture(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void newTopicIsCheckedSentThroughTheQueueAndStandsInTheClub() throws Exception {
        // Extra type 1 with a club is the new-topic mode used throughout. reply() uses type 4, and
        // reopened drafts use 2 and 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("club", club(110100, "北京论坛")).putExtra("type", 1).putExtra("from", 105);
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
        idle(500);
        // Sending with an empty title must stop at a toast instead of finishing.
        activity.findViewById(R.id.title_btn_right1).performClick();
        assertEquals("标题还空着哎~补上吧！", StartTest.latestToast());

        ((EditText) activity.findViewById(R.id.et_title)).setText("周末去怀柔看红叶");
        EditText body = (EditText) activity.findViewById(R.id.text);
        body.setText("红叶正好");
        body.setSelection(body.length());
        body.requestFocus();
        // Puts the cursor at the end and focus on the body, because the check below expects the
        // face code appended to the body text.
        shadowOf(activity).setCurrentFocus(body);
        activity.findViewById(R.id.btn_add_face).performClick();
        GridView faces = (GridView) activity.findViewById(R.id.face_icon);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // Clicking the first face inserts its code after the body text.
        faces.performItemClick(null, 0, 0);
        assertEquals("红叶正好[酷]", body.getText().toString());

        // A path added here and then onResume hands the picture to the screen, which places it as
        // a block after the text.
        com.calbedor.autoclub.common.security.StorageState.items.add(picture("album1.jpg"));
        activity.onResume();
        int topics = state.topics.size();
        activity.findViewById(R.id.title_btn_right1).performClick();
        // Sending passes the post to the background queue and closes the screen at once; the
        // server receives it later.
        assertTrue(activity.isFinishing());
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        boolean[] notified = {false};
        // The flag accumulates across checks, so a sending notification seen at any point counts.
        // The wait ends once the topic has arrived and the queue is empty.
        StartTest.waitUntil(() -> {
            for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
                notified[0] |= "正在发帖...".equals(String.valueOf(n.tickerText));
            }
            return state.topics.size() == topics + 1 && UploadJobManager.getInstance().getQueueSize() == 0;
        });
        assertTrue(notified[0]);
        State.Topic topic = state.topics.get(topics);
        assertEquals("周末去怀柔看红叶", topic.title);
        // The post goes to the club from the intent.
        assertEquals(110100, topic.bbsid);
        // The post body is built from the blocks in order: text, then the picture with its returned URL.
        assertTrue(topic.content, topic.content.startsWith("<div layer1=\"text-s\"></div>红叶正好[酷]<div layer1=\"text-e\"></div>"
                + "<div layer1=\"img-s\"></div><img src=\"http://img.pictures.example/upload/500_10001_"));
        // The picture block sets the post's picture flag.
        assertTrue(topic.ispic);
        // The success toast can come after the topic is already stored, so it is awaited
        // separately.
        StartTest.waitUntil(() -> String.valueOf(StartTest.latestToast()).startsWith("发帖成功,积分+5"));
    }

    /** Records what the queue tells its listeners, as the topic page and the drafts list do. */
    static class Listener implements UploadJobManager.UploadListener {
        /**
         * A thread-safe list, since events may be added off the test thread while the waits read
         * it.
         */
        final java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<String>();
        public void onUploadStart(String draftId) { events.add("start " + draftId); }
        public void onUploading(String draftId, int progress) { }
        public void onUploadFinish(String draftId, boolean ok) { events.add("finish " + draftId + " " + ok); }
        public void onBackReplyJson(String json) { events.add("json " + json); }
        public void onNotifyList() { }
    }

    /**
     * Reply mode (type 4) to topic 30007 in the server's data. Floor 0 replies to the topic
     * itself, while other floors quote targetReplyId, and the from value differs between the two.
     */
    static PublishTopicActivity reply(int floor, String targetReplyId) {
        TopicEntity topic = new TopicEntity();
        topic.setTopicid(30007);
        topic.setBbsId("110100");
        topic.setBbs("a");
        topic.setTopicTitle("五环限行规定问一下");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("topic", topic).putExtra("type", 4).putExtra("floor", floor)
                .putExtra("replyName", "张伟").putExtra("targetReplyId", targetReplyId).putExtra("from", floor == 0 ? 103 : 102);
        return Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
    }

    /**
     * Depth-first: clicks every TextView whose text matches. It is used to press dialog buttons by
     * their label.
     */
    static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void repliesToTheTopicAndToAFloorReachTheServerAndTheTopicPagesCallback() throws Exception {
        // Finds topic 30007 among the server's topics; a later match would replace an earlier one.
        State.Topic topic = null;
        for (State.Topic t : state.topics) {
            topic = t.topicid == 30007 ? t : topic;
        }
        int replies = topic.replies.size();
        Listener listener = new Listener();
        UploadJobManager.getInstance().registerListener(listener);
        // Each case is floor, target reply id and body. Floor 0 with id 0 replies to the topic,
        // and floor 2 quotes reply 5.
        String[][] cases = {{"0", "0", "同问"}, {"2", "5", "第2楼说得对"}};
        for (String[] c : cases) {
            PublishTopicActivity activity = reply(Integer.parseInt(c[0]), c[1]);
            ((EditText) activity.findViewById(R.id.text)).setText(c[2]);
            activity.findViewById(R.id.title_btn_right1).performClick();
            assertTrue(activity.isFinishing());
        }
        final State.Topic t = topic;
        // Two replies give a start, a finish and a reply JSON event each, six in all.
        StartTest.waitUntil(() -> t.replies.size() == replies + 2 && listener.events.size() >= 6);
        UploadJobManager.getInstance().removeListener(listener);
        assertTrue(t.replies.get(replies).content.contains("同问"));
        assertTrue(t.replies.get(replies + 1).content.contains("第2楼说得对"));
        String json = null;
        for (String e : listener.events) {
            // Keeps the first JSON event, the one from the first reply sent.
            json = e.startsWith("json ") && json == null ? e : json;
        }
        assertNotNull(listener.events.toString(), json);
        // The new reply's floor is the old reply count plus one.
        assertTrue(json, json.contains("\"replyid\"") && json.contains("\"floor\":" + (replies + 1)));
        org.json.JSONObject answer = new org.json.JSONObject(json.substring(5)).getJSONObject("result");
        // The page index assumes 20 replies per page. For example, 25 old replies give floor 26 on
        // page 2. 10001 is the replier id the server returns.
        assertEquals("a 110100 " + (replies + 1) + " " + (replies / 20 + 1) + " 10001", answer.getString("bbs") + " " + answer.getInt("bbsid") + " "
                + answer.getInt("replycount") + " " + answer.getInt("pageindex") + " " + answer.getJSONObject("replyer_info").getInt("id"));
    }

    @Test
    public void backSavesADraftThatReopensAndIsSentThenLeavesTheDrafts() throws Exception {
        // Starts with no drafts, so the single saved draft can be found by count.
        int userId = MyApplication.getInstance2().getOwnerInfo().getUserId();
        DraftDao.getInstance().deleteDraftsByUser(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("club", club(110100, "北京论坛")).putExtra("type", 1).putExtra("from", 105);
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("草稿：怀柔的秋天");
        ((EditText) activity.findViewById(R.id.text)).setText("写到一半，先存着");
        // Back with unsent text asks whether to keep a draft, and the screen stays open until that
        // is answered.
        activity.findViewById(R.id.title_btn_left).performClick();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Answering yes stores the draft and closes the screen.
        click(dialog.getWindow().getDecorView(), "是");
        assertTrue(activity.isFinishing());
        java.util.List<DraftsEntity> drafts = DraftDao.getInstance().getDrafts(userId);
        assertEquals(1, drafts.size());
        String draftId = drafts.get(0).getId();

        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("club", club(110100, "北京论坛")).putExtra("type", 2).putExtra("draftId", draftId);
        PublishTopicActivity again = Robolectric.buildActivity(PublishTopicActivity.class, reopen).setup().get();
        assertEquals("草稿：怀柔的秋天", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
        assertEquals("写到一半，先存着", ((EditText) again.findViewById(R.id.text)).getText().toString());
        int topics = state.topics.size();
        again.findViewById(R.id.title_btn_right1).performClick();
        // Sending a reopened draft removes it from the drafts once the topic lands.
        StartTest.waitUntil(() -> state.topics.size() == topics + 1 && DraftDao.getInstance().getDrafts(userId).isEmpty());
        assertEquals("草稿：怀柔的秋天", state.topics.get(topics).title);

        // A reply kept the same way reopens as a reply draft (type 3) with its text.
        PublishTopicActivity reply = reply(2, "5");
        ((EditText) reply.findViewById(R.id.text)).setText("回复写了一半");
        reply.findViewById(R.id.title_btn_left).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        DraftsEntity kept = DraftDao.getInstance().getDrafts(userId).get(0);
        // A reply draft is stored with type 1, while the reopening intent below uses type 3.
        assertEquals(1, kept.getType());
        TopicEntity topic = new TopicEntity();
        // The reopening intent is rebuilt from the stored draft's fields.
        topic.setTopicid(Integer.parseInt(kept.getTopicId()));
        topic.setBbsId(kept.getBbsID());
        Intent reopenReply = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class).putExtra("topic", topic)
                .putExtra("type", 3).putExtra("draftId", kept.getId()).putExtra("floor", kept.getFloor())
                .putExtra("targetReplyId", kept.getTargetReplyId()).putExtra("replyName", kept.getReplyName());
        PublishTopicActivity replyAgain = Robolectric.buildActivity(PublishTopicActivity.class, reopenReply).setup().get();
        assertEquals("回复写了一半", ((EditText) replyAgain.findViewById(R.id.text)).getText().toString());
        assertEquals("5", kept.getTargetReplyId());
        // Leaves no drafts behind for later tests.
        DraftDao.getInstance().deleteDraftsByUser(userId);
    }

    @Test
    public void aRefusedPostShowsTheServersMessageKeepsItsDraftAndTheQueueGoesOn() throws Exception {
        int userId = MyApplication.getInstance2().getOwnerInfo().getUserId();
        DraftDao.getInstance().deleteDraftsByUser(userId);
        Listener listener = new Listener();
        UploadJobManager.getInstance().registerListener(listener);
        // The server refuses the first post's text and accepts the second.
        String[][] posts = {{"出售代开发票服务", "代开发票，联系我"}, {"怀柔红叶路线分享", "从京承高速走，一路通畅"}};
        int topics = state.topics.size();
        for (String[] p : posts) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                    .putExtra("club", club(110100, "北京论坛")).putExtra("type", 1).putExtra("from", 105);
            PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.et_title)).setText(p[0]);
            ((EditText) activity.findViewById(R.id.text)).setText(p[1]);
            activity.findViewById(R.id.title_btn_right1).performClick();
            // A few milliseconds let each send reach the queue before the next screen opens.
            idle(5);
        }
        // Both wait in the queue in order; the first is refused, the second still goes out.
        StartTest.waitUntil(() -> state.topics.size() == topics + 1 && UploadJobManager.getInstance().getQueueSize() == 0);
        UploadJobManager.getInstance().removeListener(listener);
        // Only the accepted post appears, at the next index.
        assertEquals("怀柔红叶路线分享", state.topics.get(topics).title);
        java.util.List<DraftsEntity> drafts = DraftDao.getInstance().getDrafts(userId);
        assertEquals(1, drafts.size());
        // The refused post's draft survives, filed under the club. The ternary turns a wrong club
        // into a null title, so the check fails.
        assertEquals("出售代开发票服务", drafts.get(0).getBbsTitle().equals("北京论坛") ? drafts.get(0).getTitle() : null);
        // A finish event with false for that draft's id shows the queue reported the failure.
        assertTrue(listener.events.toString(), listener.events.contains("finish " + drafts.get(0).getId() + " false"));
        boolean shown = false;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The server's refusal message must have appeared in some toast.
            shown |= String.valueOf(StartTest.text(toast.getView())).contains("内容含有违禁词");
        }
        assertTrue(shown);
    }

    @Test
    public void draftsListShowsTheSendingProgressAndClearingKeepsTheDraftsBeingSent() throws Exception {
        int userId = MyApplication.getInstance2().getOwnerInfo().getUserId();
        DraftDao dao = DraftDao.getInstance();
        dao.deleteDraftsByUser(userId);
        // A draft body is stored as a JSON list of blocks; type 2 marks text, as in the
        // PublishEntity built below.
        String body = "[{\"type\":2,\"content\":\"正文内容够长了\"}]";
        dao.saveTopicDraft("1001", "北京论坛", "a", "110100", "发送中的草稿", body, "12-16   10:00", 0, userId);
        dao.saveTopicDraft("1002", "北京论坛", "a", "110100", "会被清空的草稿", body, "12-16   10:01", 0, userId);
        dao.saveTopicDraft("1003", "北京论坛", "a", "110100", "排队的草稿", body, "12-16   10:02", 0, userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("PageTo", "UserDraftFragment");
        Activity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.user_draft_fragment_listview);
        // Waits for the list to show all three drafts.
        StartTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        int topics = state.topics.size();
        // One draft is being sent and one waits behind it in the queue; clearing keeps both.
        for (String[] draft : new String[][] {{"1001", "发送中的草稿"}, {"1003", "排队的草稿"}}) {
            // Uploaders for drafts 1001 and 1003 go on the queue under the same draft ids. The
            // list and the clear action therefore see those two as being sent, while 1002 is not.
            FileUploader sending = new FileUploader();
            sending.setDraftId(draft[0]);
            sending.setTitle(draft[1]);
            sending.setBbsId("110100");
            sending.setType(2);
            PublishEntity text = new PublishEntity();
            text.setType(2);
            text.setContent("正文内容够长了");
            sending.setImageAndTextList(new java.util.ArrayList<PublishEntity>(java.util.Arrays.asList(text)));
            UploadJobManager.getInstance().addUploader(sending);
        }
        // Clearing after confirmation deletes only 1002.
        activity.findViewById(R.id.user_draft_fragment_clear).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        java.util.List<DraftsEntity> left = dao.getDrafts(userId);
        assertEquals(2, left.size());
        // The TreeSet sorts the ids, so the check does not depend on row order.
        assertEquals("[1001, 1003]", new java.util.TreeSet<String>(java.util.Arrays.asList(left.get(0).getId(), left.get(1).getId())).toString());

        boolean[] progress = {false};
        // The progress text is caught at any check while sending. The wait ends when both topics
        // have arrived and the list is empty, since sent drafts leave it.
        StartTest.waitUntil(() -> {
            TextView row = (TextView) list.findViewById(R.id.user_draft_listview_item_state);
            progress[0] |= row != null && row.getVisibility() == View.VISIBLE && row.getText().toString().startsWith("发送中...(");
            return state.topics.size() == topics + 2 && list.getAdapter().getCount() == 0;
        });
        assertTrue(progress[0]);
        // Queue order is kept: 1001 is posted before 1003.
        assertEquals("发送中的草稿", state.topics.get(topics).title);
        assertEquals("排队的草稿", state.topics.get(topics + 1).title);
        assertTrue(dao.getDrafts(userId).isEmpty());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void albumAndCloudPicksComeBackToThePostAndAPictureRotates() throws Exception {
        // The picture pickers need mounted external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        String local = picture("DCIM/a1.jpg");
        // AppHost's media provider is pointed at this folder and registered for the media
        // authority.
        AppHost.MediaStoreStandIn.dir = dir;
        Robolectric.setupContentProvider(AppHost.MediaStoreStandIn.class, "media");
        StorageState.items.clear();
        Activity directory = Robolectric.buildActivity(SelectDirectoryActivity.class).setup().get();
        ListView folders = (ListView) directory.findViewById(R.id.select_directory_image_list);
        // Two folder rows: row 0 opens the cloud album and row 1 the local folder.
        StartTest.waitUntil(() -> folders.getAdapter().getCount() == 2);
        folders.performItemClick(null, 1, 1);
        Intent images = shadowOf(directory).getNextStartedActivity();
        assertEquals(dir.getAbsolutePath(), images.getStringExtra("path"));
        Activity picker = Robolectric.buildActivity(SelectImagesActivity.class, images).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.select_image_gridview);
        StartTest.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Picks the only picture; Finish then puts its path in StorageState.items and closes the
        // picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.select_image_tv_finish).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(java.util.Arrays.asList(local), StorageState.items);

        // The cloud album: the first row, the member's pictures on the server grouped by day.
        folders.performItemClick(null, 0, 0);
        Intent cloud = shadowOf(directory).getNextStartedActivity();
        assertEquals(AHCloudAblumActivity.class.getName(), cloud.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(AHCloudAblumActivity.class, cloud).setup().get();
        ListView days = (ListView) album.findViewById(R.id.cload_album_groups_listview);
        StartTest.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() >= 2);
        // The list and the grid inside it are measured and laid out by hand, so the grid has child
        // views to click.
        days.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 480, 800);
        GridView photos = (GridView) days.findViewById(R.id.cloud_album_photo_grid);
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 200);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertEquals(2, StorageState.items.size());
        // The cloud pick is added after the local path, as a URL on the server.
        assertTrue(StorageState.items.get(1), StorageState.items.get(1).startsWith("http://img.pictures.example/upload/10001_"));
        StorageState.items.clear();

        // A local picture's edit screen turns the picture it shows a quarter and hands back the turned file's size.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PicRotateActivity.class).putExtra("url", local)
                .putExtra("smallUrl", picture("small.jpg")).putExtra("urlWidth", 8).putExtra("urlHeight", 6);
        Activity rotate = Robolectric.buildActivity(PicRotateActivity.class, edit).setup().get();
        rotate.findViewById(R.id.rotateimage).performClick();
        idle(500);
        rotate.findViewById(R.id.tvFinish).performClick();
        Intent result = shadowOf(rotate).getResultIntent();
        int w = result.getIntExtra("urlWidth", 0), h = result.getIntExtra("urlHeight", 0);
        // The check fails only if both sides are unchanged, or if either side is missing.
        assertTrue(w + "x" + h, w > 0 && h > 0 && (w != 8 || h != 6));
        // The url handed back (the file the post uploads) is the turned one.
        android.graphics.Bitmap turned = android.graphics.BitmapFactory.decodeFile(result.getStringExtra("url"));
        // The file at the returned url must decode to the reported size.
        assertEquals(w + "x" + h, turned.getWidth() + "x" + turned.getHeight());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = AppHost.Camcorder.class)
    public void aRecordedVideoIsConvertedUploadedThroughTheUploadServiceAndPosted() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("club", club(110100, "北京论坛")).putExtra("type", 1).putExtra("from", 105);
        org.robolectric.android.controller.ActivityController<PublishTopicActivity> controller =
                Robolectric.buildActivity(PublishTopicActivity.class, intent).setup();
        PublishTopicActivity activity = controller.get();
        // Waits for the video setting to become enabled before the camera option is used.
        StartTest.waitUntil(() -> com.calbedor.autoclub.common.database.AppPrefs2.getVideoEnabled() == 1);
        ((EditText) activity.findViewById(R.id.et_title)).setText("行车记录：京承高速");
        activity.findViewById(R.id.btn_take_photo).performClick();
        ((ListView) activity.findViewById(R.id.lv_photo_item)).performItemClick(null, 1, 1);
        Intent recorder = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(480, recorder.getIntExtra("video_width", 0));
        // The recorder films a second of what the phone's camera gives (as the start does: its surface is made, the clip is filmed).
        AppHost.Camcorder.film = "src/test/resources/start/clip.mp4";
        Activity camera = Robolectric.buildActivity(VideoRecorderActivity.class, recorder).setup().get();
        android.view.SurfaceView surface = (android.view.SurfaceView) camera.findViewById(R.id.video_recorder_content);
        // Surface callbacks are fired by hand so the recorder sees its surface created before
        // recording starts.
        for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        camera.findViewById(R.id.video_recorder_record).performClick();
        // A real sleep makes the recorded time at least one second, which is checked below.
        Thread.sleep(1000);
        camera.findViewById(R.id.video_recorder_finish).performClick();
        Intent recorded = shadowOf(camera).getResultIntent();
        // Pause, deliver the result, then resume: the order a screen goes through when a started
        // activity returns.
        controller.pause();
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, recorded);
        controller.resume();
        PublishEntity video = PublishTopicActivity.publishList.get(PublishTopicActivity.publishList.size() - 1);
        assertEquals(3, video.getType());
        assertTrue(recorded.getLongExtra("videoTime", 0) >= 1000);
        // Duration is kept in whole seconds; for example, 1250 ms becomes "1".
        assertEquals(recorded.getLongExtra("videoTime", 0) / 1000 + "", video.getVideoDuration());
        StartTest.waitUntil(() -> video.isCompressed());
        // Once compression is done, the recorder's local file is gone.
        assertFalse(new java.io.File(recorded.getStringExtra("localVideoPath")).exists());

        int topics = state.topics.size();
        activity.findViewById(R.id.title_btn_right1).performClick();
        StartTest.waitUntil(() -> state.topics.size() == topics + 1);
        String content = state.topics.get(topics).content;
        // The post embeds the video block by its key and by the URL it was uploaded to.
        assertTrue(content, content.contains("<div name=\"clubvideo\" v_pk=\"" + video.getVideoPk() + "\""));
        assertTrue(content, content.contains("v_src=\"http://img.pictures.example/upload/video_10001_" + video.getVideoPk() + ".mp4\""));
        java.io.ByteArrayOutputStream uploaded = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = new java.net.URL("http://img.pictures.example/upload/video_10001_" + video.getVideoPk() + ".mp4").openStream()) {
            for (int b; (b = in.read()) >= 0; ) uploaded.write(b);
        }
        // The bytes served at the uploaded URL must equal the clip the camcorder shadow filmed.
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(AppHost.Camcorder.film)), uploaded.toByteArray());
    }
}
