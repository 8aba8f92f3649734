/*
 * Tests the old app's messages tab against the shared test server, with Peer accounts logged in
 * alongside to send and receive. Every test first turns networking on, starts messaging fresh,
 * mounts external storage and takes a Session handle on the "imMessages" and "imFriends" keys;
 * after it, the app is finished before that handle closes. The row helpers poll because the list
 * fills in after messages arrive: one builds rows through the adapter, the other looks only at
 * rows laid out on screen. Peers are closed through try-with-resources at the end of each test.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.FriendHandleActivity;
import com.mx.torvazo.hb.activity.ImFileDownLoad;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.SystemShareingActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Peer;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The old app's messages tab, friend requests, sharing from another app and the file download screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    /**
     * Handle from Session.keep for the two message keys, closed in tearDown after the app has
     * finished.
     */
    private AutoCloseable kept;

    @Before
    public void setUp() {
        // Called first so the server runs before the app is told to use the network.
        Server.get();
        OldApp.network(true);
        Messaging.freshStart();
        // Mounted so the download test can write its file to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        kept = Session.keep("imMessages", "imFriends");
    }

    @After
    public void tearDown() throws Exception {
        OldApp.finish();
        kept.close();
    }

    /** The row of the list (as its adapter makes it) that shows text, once there is one. */
    private static View row(ListView list, String text) {
        // Each poll asks the adapter for every row, with no view to reuse, so rows count even
        // before they are laid out; a null adapter just means not ready yet.
        View[] row = new View[1];
        OldApp.until("a row showing " + text, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View view = list.getAdapter().getView(i, null, list);
                if (Messaging.holds(view, text)) {
                    row[0] = view;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The row of the list on the screen that shows text, once there is one. */
    private static View shown(ListView list, String text) {
        View[] row = new View[1];
        OldApp.until("a shown row showing " + text, () -> {
            // Only the laid-out children, so the returned row is the one on screen and taps on its
            // buttons reach the list.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Taps.find(list.getChildAt(i), text) != null) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void aNewMessageIsListedUnreadUntilItsChatIsOpened() {
        try (Peer lisi = Peer.logIn("lisi")) {
            MainTabActivity tabs = Messaging.logIn();
            ListView list = (ListView) Messaging.tab(tabs, R.id.tab_second).findViewById(R.id.listview);
            // Sent after the tab is open, so the row has to arrive while the list is showing.
            lisi.send("zhangsan", "在吗");

            View row = row(list, "在吗");
            assertEquals("李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
            // An unread count of 1 and a visible badge; after the chat is opened and closed, the
            // wait needs the badge hidden again.
            assertEquals("1", ((TextView) row.findViewById(R.id.badgeView)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.badgeView).getVisibility());
            Taps.row(list, "在吗");
            ChatActivity chat = OldApp.await(ChatActivity.class);
            assertTrue(Taps.find(chat.findViewById(R.id.list), "在吗") != null);
            chat.findViewById(R.id.back).performClick();
            OldApp.until("the message read", () -> row(list, "在吗").findViewById(R.id.badgeView).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void theMessageSearchOpensTheChatOfAFoundMessage() {
        try (Peer wangwu = Peer.logIn("wangwu")) {
            MainTabActivity tabs = Messaging.logIn();
            View tab = Messaging.tab(tabs, R.id.tab_second);
            wangwu.send("zhangsan", "明天开会吗");
            row((ListView) tab.findViewById(R.id.listview), "明天开会吗");
            tab.findViewById(R.id.search).performClick();
            // The search button opens a popup window, taken as the application's latest; typing
            // part of the message filters its list.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((TextView) popup.findViewById(R.id.search_edit)).setText("开会");
            Taps.row((ListView) popup.findViewById(R.id.poplistview), "明天开会吗");
            ChatActivity chat = OldApp.await(ChatActivity.class);
            assertEquals("王五", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void friendRequestsAreAcceptedOrRefusedAndTheRequesterIsTold() {
        // Two peers send requests; the second logs in with a number, and the test checks that this
        // one is not added as a friend.
        try (Peer wangwu = Peer.logIn("wangwu"); Peer guest = Peer.logIn("18200000000")) {
            MainTabActivity tabs = Messaging.logIn();
            ListView list = (ListView) Messaging.tab(tabs, R.id.tab_second).findViewById(R.id.listview);
            guest.send("zhangsan", request("游客请求添加您为好友", "guest"));
            wangwu.send("zhangsan", request("王五请求添加您为好友", "wangwu"));
            // The new-friends row gathers both requests, so its badge must read 2.
            OldApp.until("both requests", () -> "2".equals(
                    ((TextView) row(list, "新朋友").findViewById(R.id.badgeView)).getText().toString()));
            Taps.row(list, "新朋友");
            FriendHandleActivity requests = OldApp.await(FriendHandleActivity.class);
            ListView rows = (ListView) requests.findViewById(R.id.common_list);
            // Each request is found among the rows on screen, and its button is tapped inside that
            // row.
            Taps.text(shown(rows, "游客请求添加您为好友"), "拒绝");
            // Type 202 reaching the refused peer tells it the request was refused; type 201 at 625
            // tells the other peer it was accepted.
            OldApp.until("the refusal", () -> guest.fetch(false).stream().anyMatch(m -> m.get("messageType").getAsInt() == 202));
            Taps.text(shown(rows, "王五请求添加您为好友"), "同意");
            OldApp.until("the acceptance", () -> wangwu.fetch(false).stream().anyMatch(m -> m.get("messageType").getAsInt() == 201));
            // The logged-in user's friends list in the session holds the accepted peer and not the
            // refused one.
            assertTrue(Session.read("imFriends").getAsJsonObject().getAsJsonArray("zhangsan").toString().contains("wangwu"));
            assertTrue(!Session.read("imFriends").getAsJsonObject().getAsJsonArray("zhangsan").toString().contains("18200000000"));
        }
    }

    private static JsonObject request(String text, String head) {
        JsonObject request = new JsonObject();
        // Type 200 marks a friend request; the head picture lives on the test server, so the
        // request screen can load it.
        request.addProperty("messageType", 200);
        request.addProperty("textContent", text);
        request.addProperty("fromImageURL", Server.get().url() + "/img/head-" + head + ".png");
        request.addProperty("level", 2);
        return request;
    }

    @Test
    public void aPictureSharedFromAnotherAppGoesToTheChosenFriend() throws Exception {
        try (Peer lisi = Peer.logIn("lisi")) {
            MainTabActivity tabs = Messaging.logIn();
            File picture = new File(tabs.getCacheDir(), "shared.png");
            // A tiny file with a PNG-style header is enough for the share to be accepted.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
                    .setClassName(RuntimeEnvironment.getApplication(), SystemShareingActivity.class.getName());
            // The same intent, with its component dropped and limited to this package, must still
            // match a manifest filter, so real sharing from another app can reach this screen.
            assertTrue("the share filter", !RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(new Intent(share).setComponent(null).setPackage(tabs.getPackageName()), 0).isEmpty());
            // The activity itself is built from the explicit intent.
            SystemShareingActivity shareIn = org.robolectric.Robolectric.buildActivity(SystemShareingActivity.class, share).setup().get();
            ExpandableListView contacts = (ExpandableListView) shareIn.findViewById(R.id.expand);
            Taps.row(contacts, "我的好友");
            Taps.row(contacts, "李四");
            // Picking the friend opens the chat, where the picture is sent.
            OldApp.await(ChatActivity.class);

            // Waits for the peer to be rung before fetching, so its messages are there.
            OldApp.until("lisi's doorbell", () -> lisi.rang("zhangsan"));
            List<JsonObject> received = lisi.fetch(false);
            // Type 2 is the picture message, and its address points at a file the app uploaded to
            // the server.
            assertEquals(2, received.get(0).get("messageType").getAsInt());
            assertTrue(received.get(0).get("imgContent").getAsString().startsWith(Server.get().url() + "/files/"));
        }
    }

    @Test
    public void aFileOfAMessageIsDownloadedAndOpened() {
        Messaging.logIn();
        // The download screen takes the file's address and name as extras; the file is saved under
        // the external storage directory with that name.
        Intent intent = new Intent().putExtra("file_url", Server.get().url() + "/img/plan.png").putExtra("file_name", "plan.png")
                .setClassName(RuntimeEnvironment.getApplication(), ImFileDownLoad.class.getName());
        ImFileDownLoad download = org.robolectric.Robolectric.buildActivity(ImFileDownLoad.class, intent).setup().get();
        download.findViewById(R.id.open_with_other_application).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "xuexin/file/plan.png");
        com.mx.torvazo.hb.testing.Wait.until("the file", () -> file.length() > 0);
        com.mx.torvazo.hb.testing.Wait.until("the file opened", () -> {
            // peek leaves the intent queued, so each poll sees it without using it up.
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction());
        });

        download.findViewById(R.id.open_with_browser).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse(Server.get().url() + "/img/plan.png"), browser.getData()); // the file's address, not its name
    }
}
