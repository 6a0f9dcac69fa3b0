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

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.ui.fragment.AccountLoginFragment;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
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

/** Publishing: new topics and replies through the background queue, drafts, and the server's refusal. */
@RunWith(AppTestRunner.class)
public class PublishTest {
    private State state;

    @Before
    public void logIn() throws Exception {
        state = StubServer.start().state();
        UserRegisterResultEntity result = AccountRequestManager.getInstance().loginAccount(
                RuntimeEnvironment.getApplication(), "zhangwei", "zw123456", "", 0, 0, null);
        AccountLoginFragment.routeAfterLogin(Robolectric.buildActivity(Activity.class).setup().get(), result);
    }

    static ClubEntity club(int bbsId, String name) {
        ClubEntity club = new ClubEntity();
        club.setBbsId(bbsId);
        club.setBbsName(name);
        club.setBbsType("a");
        return club;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void newTopicIsCheckedSentThroughTheQueueAndStandsInTheClub() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .putExtra("club", club(110100, "北京论坛")).putExtra("type", 1).putExtra("from", 105);
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
        idle(500);
        activity.findViewById(R.id.title_btn_right1).performClick();
        assertEquals("标题还空着哎~补上吧！", StartTest.latestToast());

        ((EditText) activity.findViewById(R.id.et_title)).setText("周末去怀柔看红叶");
        EditText body = (EditText) activity.findViewById(R.id.text);
        body.setText("红叶正好");
        body.setSelection(body.length());
        body.requestFocus();
        shadowOf(activity).setCurrentFocus(body);
        activity.findViewById(R.id.btn_add_face).performClick();
        GridView faces = (GridView) activity.findViewById(R.id.face_icon);
        assertEquals(View.VISIBLE, faces.getVisibility());
        faces.performItemClick(null, 0, 0);
        assertEquals("红叶正好[酷]", body.getText().toString());

        int topics = state.topics.size();
        activity.findViewById(R.id.title_btn_right1).performClick();
        assertTrue(activity.isFinishing());
        StartTest.waitUntil(() -> state.topics.size() == topics + 1 && UploadJobManager.getInstance().getQueueSize() == 0);
        State.Topic topic = state.topics.get(topics);
        assertEquals("周末去怀柔看红叶", topic.title);
        assertEquals(110100, topic.bbsid);
        assertEquals("<div layer1=\"text-s\"></div>红叶正好[酷]<div layer1=\"text-e\"></div>", topic.content);
        StartTest.waitUntil(() -> String.valueOf(StartTest.latestToast()).startsWith("发帖成功,积分+5"));
    }
}
