/*
 * Drives the chat screen end to end under Robolectric. Each test logs in through Messaging and
 * walks the contacts tab to the friend's card and its send button. It then acts on the chat screen
 * and waits with OldApp.until for what the lisi account fetches or what appears in the chat list.
 * setUp fixes an order: the server and network first, then a fresh messaging start and mounted
 * storage, then the session keep and the peer's log-in. tearDown closes the app, the peer and the
 * kept session. The peer both receives (rang, fetch) and sends (send), so both directions run
 * against one account.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.RousterCardActivity;
import com.mx.torvazo.hb.activity.ShowImageActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Peer;
import com.mx.torvazo.hb.testing.RecordingMediaRecorder;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.model.StudyMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old app's one-to-one chat, from a friend's card on the contacts tab, with the friend on another phone (a Peer). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Closed last in tearDown, after the app and the peer are shut, so the keep on "imMessages"
     * spans everything a test does with messages.
     */
    private AutoCloseable kept;
    /**
     * The friend's account on the other phone; logged in fresh for each test and closed in
     * tearDown.
     */
    private Peer lisi;

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        Messaging.freshStart();
        // Marks external storage as mounted for the tests that save a received picture or record a
        // voice clip.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        kept = Session.keep("imMessages");
        lisi = Peer.logIn("lisi");
    }

    @After
    public void tearDown() throws Exception {
        // The reverse of setUp's order: the app goes first, the peer next, and the kept session
        // last.
        OldApp.finish();
        lisi.close();
        kept.close();
    }

    /** Logs zhangsan in and opens the chat with 李四 from his card. */
    private static ChatActivity chatWithLisi() {
        MainTabActivity tabs = Messaging.logIn();
        ExpandableListView contacts = Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview);
        // Friends sit under the group row "我的好友", so it is tapped first to expand the group before
        // the friend's row can be tapped.
        Taps.row(contacts, "我的好友");
        Taps.row(contacts, "李四");
        // The card's send button opens the chat; await returns that started screen.
        OldApp.await(RousterCardActivity.class).findViewById(R.id.button_send).performClick();
        return OldApp.await(ChatActivity.class);
    }

    @Test
    public void aTextReachesTheFriendAndTheirReplyShows() {
        ChatActivity chat = chatWithLisi();
        ((EditText) chat.findViewById(R.id.content)).setText("你好");
        chat.findViewById(R.id.send).performClick();

        // lisi is read only after it rang for zhangsan, so the fetch below is not made before the
        // message arrives.
        OldApp.until("lisi's doorbell", () -> lisi.rang("zhangsan"));
        assertEquals(List.of("你好"), Peer.texts(lisi.fetch(false)));
        lisi.send("zhangsan", "收到");
        View list = chat.findViewById(R.id.list);
        // The reply is looked for by its text anywhere under the chat's list, waiting because it
        // arrives asynchronously.
        OldApp.until("the reply in the chat", () -> Taps.find(list, "收到") != null);
        JsonObject untyped = new JsonObject(); // a text whose data carries no messageType
        untyped.addProperty("textContent", "好的");
        // A message with no messageType must still be shown as its text.
        lisi.send("zhangsan", untyped);
        OldApp.until("the untyped text in the chat", () -> Taps.find(list, "好的") != null);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = chatWithLisi();
        chat.findViewById(R.id.send).performClick();
        // An untouched content field is refused with this toast.
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending send run, so the empty fetch below proves nothing went out
        // rather than that it was checked too early.
        com.mx.torvazo.hb.testing.Wait.settle();
        assertTrue(lisi.fetch(false).isEmpty());
    }

    @Test
    public void anEmojiPickedFromThePanelIsSentAsItsCode() {
        ChatActivity chat = chatWithLisi();
        chat.findViewById(R.id.smiley).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.viewpager_layout).getVisibility());
        ViewGroup pager = (ViewGroup) chat.findViewById(R.id.tabpager);
        // The pager fills its pages asynchronously, so its first child is read only once one
        // exists.
        OldApp.until("the first page of emoji", () -> pager.getChildCount() > 0);
        GridView page = (GridView) pager.getChildAt(0).findViewById(R.id.gv_express);
        // Item 5 of the first page puts its code "[f005]" into the field, and that code, not an
        // image, is what lisi receives.
        page.performItemClick(null, 5, 5);
        assertEquals("[f005]", ((EditText) chat.findViewById(R.id.content)).getText().toString());
        chat.findViewById(R.id.send).performClick();

        OldApp.until("lisi's doorbell", () -> lisi.rang("zhangsan"));
        assertEquals(List.of("[f005]"), Peer.texts(lisi.fetch(false)));
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
        ChatActivity chat = chatWithLisi();
        chat.findViewById(R.id.add).performClick();
        // The add button's dialog offers sources; "从相册选择" picks the gallery, which
        // Messaging.pickFromGallery then answers.
        Taps.text(Taps.dialog().getWindow().getDecorView(), "从相册选择");
        Messaging.pickFromGallery();

        OldApp.until("lisi's doorbell", () -> lisi.rang("zhangsan"));
        List<JsonObject> received = lisi.fetch(false);
        assertEquals(1, received.size());
        // Type 2 is a picture, and its URL under the server's /files/ shows it was uploaded before
        // the message went out.
        assertEquals(2, received.get(0).get("messageType").getAsInt());
        assertTrue(received.get(0).get("imgContent").getAsString().startsWith(Server.get().url() + "/files/"));
    }

    @Test
    public void aReceivedPictureOpensAndIsSaved() {
        ChatActivity chat = chatWithLisi();
        JsonObject picture = new JsonObject();
        // A picture message as the peer sends one: type 2, empty text, an image URL under the
        // server's /img/ path.
        picture.addProperty("messageType", 2);
        picture.addProperty("textContent", "");
        picture.addProperty("imgContent", Server.get().url() + "/img/lisi-photo.png");
        lisi.send("zhangsan", picture);
        OldApp.until("the picture in the chat", () -> chat.findViewById(R.id.image) != null);
        chat.findViewById(R.id.image).performClick();

        ShowImageActivity show = OldApp.await(ShowImageActivity.class);
        // Saved means lisi's stored chat message has an imgContent that names a non-empty local
        // file.
        OldApp.until("the picture saved", () -> {
            List<StudyMessage> messages = new ArrayList<>();
            DBManager.Instance(show).getNotifyMessageDb().queryChatMessageListByOtherJid(messages, "lisi", 0);
            return !messages.isEmpty() && new File(messages.get(0).getImgContent()).length() > 0;
        });
    }

    @Test
    @Config(shadows = RecordingMediaRecorder.class)
    public void aVoiceClipIsSentOnlyWhenLongEnough() throws Exception {
        ChatActivity chat = chatWithLisi();
        chat.findViewById(R.id.sound).performClick();
        View talk = chat.findViewById(R.id.sound_button);
        // A down followed at once by an up is a press too short to send, refused with the toast
        // below.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录制时间太短，不能发送", ShadowToast.getTextOfLatestToast());

        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Held for 2000 ms, and audioLong is checked as "2", so the length goes out in whole
        // seconds.
        Thread.sleep(2000);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        OldApp.until("lisi's doorbell", () -> lisi.rang("zhangsan"));
        List<JsonObject> received = lisi.fetch(false);
        assertEquals(3, received.get(0).get("messageType").getAsInt());
        assertEquals("2", received.get(0).get("audioLong").getAsString());
        assertTrue(received.get(0).get("audioContent").getAsString().startsWith(Server.get().url() + "/files/"));
    }
}
