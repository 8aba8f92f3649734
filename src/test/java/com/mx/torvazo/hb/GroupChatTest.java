/*
 * Runs the old app's messaging screens against the server, with a second user logged in as a Peer.
 * The tests send a group message both ways, file a peer's notice under its account, open a
 * notice's page and reply to it, and have an account's manager compose a notice with a picture.
 * Each test logs zhangsan in through Messaging and holds the Peer in try-with-resources, so the
 * peer is closed even when a wait fails. setUp and tearDown wrap each test with a fresh messaging
 * start and a Session.keep hold on the imMessages and imNotices stores.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.campus.activity.WebviewActivity;
import com.google.gson.JsonObject;
import com.mx.torvazo.group.ClusterActivity;
import com.mx.torvazo.hb.activity.ContactPubsubActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Peer;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.notify.LevelUpNotifyChatActivity;
import com.mx.torvazo.notify.MoreFormatActivity;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.notify.NotificationMessageActivity;
import com.mx.torvazo.notify.NotifyCardActivity;
import com.mx.torvazo.notify.NotifyReplyActivity;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The old app's group chat and the notices of its notice accounts (received, and composed by their manager). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Holds what Session.keep returns for the imMessages and imNotices stores in setUp. tearDown
     * closes it.
     */
    private AutoCloseable kept;

    @Before
    public void setUp() {
        // The server is obtained before anything else in setUp, so it is in place before the old
        // app's network is switched on.
        Server.get();
        OldApp.network(true);
        // External storage is reported as mounted for every test here, before messaging starts
        // fresh.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Messaging.freshStart();
        kept = Session.keep("imMessages", "imNotices");
    }

    @After
    public void tearDown() throws Exception {
        OldApp.finish();
        // The app is finished first, and the kept stores are closed only after that.
        kept.close();
    }

    /** Taps a shortcut of the contacts tab's first row (service accounts, groups). */
    private static void shortcut(MainTabActivity tabs, String name) {
        // The contacts tab is tab_third. Its shortcuts are matched by text, so a shortcut whose
        // text changes fails here rather than in the test body.
        ExpandableListView contacts = (ExpandableListView) Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview);
        Taps.text(contacts, name);
    }

    @Test
    public void aGroupMessageReachesTheMembersAndTheirsShow() {
        // lisi is logged in as a peer before zhangsan sends, so the group message has a member to
        // reach.
        try (Peer lisi = Peer.logIn("lisi")) {
            MainTabActivity tabs = Messaging.logIn();
            shortcut(tabs, "农技帮扶群");
            Taps.row((ListView) OldApp.await(ClusterActivity.class).findViewById(R.id.listview), "教研一组");
            NotificationChatActivity chat = OldApp.await(NotificationChatActivity.class);
            assertEquals("教研一组", ((TextView) chat.findViewById(R.id.title)).getText().toString());
            ((EditText) chat.findViewById(R.id.content)).setText("大家好");
            chat.findViewById(R.id.send).performClick();

            // The peer's doorbell for #G1 is awaited before fetching. The fetch must then hold
            // exactly the one text that was sent.
            OldApp.until("the group's doorbell", () -> lisi.rang("#G1"));
            assertEquals(List.of("大家好"), Peer.texts(lisi.fetch(true)));
            // The reverse direction: a text the peer sends to #G1 must show up in the chat that is
            // already open.
            lisi.send("#G1", "好的");
            View list = chat.findViewById(R.id.list);
            OldApp.until("the member's message in the group", () -> Taps.find(list, "好的") != null);
        }
    }

    @Test
    public void aNoticeIsListedWithTheNoticesAndShowsInItsAccount() {
        try (Peer wangwu = Peer.logIn("wangwu")) {
            MainTabActivity tabs = Messaging.logIn();
            ListView messages = (ListView) Messaging.tab(tabs, R.id.tab_second).findViewById(R.id.listview);
            JsonObject notice = new JsonObject();
            // A plain notice is messageType 1 with its text, level 1 and the name of the account
            // it is filed under. wangwu sends it to #xxgg.
            notice.addProperty("messageType", 1);
            notice.addProperty("textContent", "明天放假");
            notice.addProperty("level", 1);
            notice.addProperty("toName", "学校公告");
            wangwu.send("#xxgg", notice);

            // The notice is reached through the messages tab's 通知公告 row and then the account's
            // row.
            Taps.row(messages, "通知公告");
            Taps.row((ListView) OldApp.await(NotificationMessageActivity.class).findViewById(R.id.list), "学校公告");
            LevelUpNotifyChatActivity notices = OldApp.await(LevelUpNotifyChatActivity.class);
            View list = notices.findViewById(R.id.list);
            OldApp.until("the notice", () -> Taps.find(list, "明天放假") != null);
            // For this account the addnotify button must be GONE, while the manager test below
            // taps it on its own account.
            assertEquals(View.GONE, notices.findViewById(R.id.addnotify).getVisibility());
        }
    }

    @Test
    public void aNoticesPageIsOpenedAndRepliedTo() {
        try (Peer wangwu = Peer.logIn("wangwu")) {
            MainTabActivity tabs = Messaging.logIn();
            ListView messages = (ListView) Messaging.tab(tabs, R.id.tab_second).findViewById(R.id.listview);
            JsonObject notice = new JsonObject();
            // messageType 8 carries a title under the key meaasgeTitle as spelled, plus a
            // notifyUrl. Here the URL is a page the peer prepares for xxgg with the same title and
            // text.
            notice.addProperty("messageType", 8);
            notice.addProperty("meaasgeTitle", "放假通知");
            notice.addProperty("textContent", "明天放假");
            notice.addProperty("notifyUrl", wangwu.noticePage("xxgg", "放假通知", "明天放假"));
            notice.addProperty("level", 1);
            notice.addProperty("toName", "学校公告");
            wangwu.send("#xxgg", notice);

            Taps.row(messages, "通知公告");
            Taps.row((ListView) OldApp.await(NotificationMessageActivity.class).findViewById(R.id.list), "学校公告");
            LevelUpNotifyChatActivity notices = OldApp.await(LevelUpNotifyChatActivity.class);
            Taps.text(notices.findViewById(R.id.list), "放假通知");
            WebviewActivity page = OldApp.await(WebviewActivity.class);
            // The page's reply button shows the reply count. It must read 0人评论 before it is
            // tapped, since nobody has replied yet.
            OldApp.until("the reply count", () -> "0人评论".equals(((TextView) page.findViewById(R.id.reply_btn)).getText().toString()));
            page.findViewById(R.id.reply_btn).performClick();
            NotifyReplyActivity replies = OldApp.await(NotifyReplyActivity.class);
            ((EditText) replies.findViewById(R.id.reply_text)).setText("收到，谢谢");
            replies.findViewById(R.id.reply_btn).performClick();

            ListView list = (ListView) replies.findViewById(R.id.list);
            OldApp.until("the reply listed", () -> Messaging.listed(list, "收到，谢谢"));
            // After the page is opened and answered, the first stored notice must list zhangsan as
            // its only reader and hold exactly one reply.
            JsonObject stored = Session.read("imNotices").getAsJsonArray().get(0).getAsJsonObject();
            assertEquals("[\"zhangsan\"]", stored.get("readers").toString());
            assertEquals(1, stored.getAsJsonArray("replies").size());
        }
    }

    @Test
    public void theManagerOfANoticeAccountSendsANoticeWithAPictureAndItsPage() throws Exception {
        try (Peer lisi = Peer.logIn("lisi")) {
            MainTabActivity tabs = Messaging.logIn();
            // The 服务号 shortcut lists the notice accounts. 教务通知 opens its card, and 发送通知公告 on the
            // card leads to the notice list, where the add button is tapped.
            shortcut(tabs, "服务号");
            Taps.row((ListView) OldApp.await(ContactPubsubActivity.class).findViewById(R.id.listview), "教务通知");
            NotifyCardActivity card = OldApp.await(NotifyCardActivity.class);
            Taps.text(card.getWindow().getDecorView(), "发送通知公告");
            OldApp.await(LevelUpNotifyChatActivity.class).findViewById(R.id.addnotify).performClick();
            MoreFormatActivity compose = OldApp.await(MoreFormatActivity.class);
            // Sending the empty form first must be refused with the prompt toast before anything
            // is filled in.
            compose.findViewById(R.id.send_btn).performClick();
            assertEquals("请输入发送内容！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            ArrayList<View> album = new ArrayList<>();
            // The album button is found by its content description, and exactly one such view must
            // exist before it is clicked. Messaging.pickFromGallery then answers the picker.
            compose.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertEquals(1, album.size());
            album.get(0).performClick();
            Messaging.pickFromGallery();
            ((EditText) compose.findViewById(R.id.title)).setText("开会通知");
            ((EditText) compose.findViewById(R.id.textcontent)).setText("周五下午三点开会");
            compose.findViewById(R.id.send_btn).performClick();

            // What reaches lisi on #jwtz must be a single messageType 8 notice. It must carry the
            // typed title, a picture under the server's /files/ path, and a notifyUrl whose page
            // holds the typed text.
            OldApp.until("the account's doorbell", () -> lisi.rang("#jwtz"));
            List<JsonObject> received = lisi.fetch(true);
            assertEquals(1, received.size());
            assertEquals(8, received.get(0).get("messageType").getAsInt());
            assertEquals("开会通知", received.get(0).get("meaasgeTitle").getAsString());
            assertTrue(received.get(0).get("imgContent").getAsString().startsWith(Server.get().url() + "/files/"));
            // The page is fetched with Proxy.NO_PROXY, so the request goes straight to the URL in
            // the notice.
            try (InputStream page = new URL(received.get(0).get("notifyUrl").getAsString()).openConnection(Proxy.NO_PROXY).getInputStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("周五下午三点开会"));
            }
        }
    }
}
