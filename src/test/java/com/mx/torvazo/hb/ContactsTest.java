/*
 * Tests the old app's contacts tab against the shared test server, with session data prepared
 * through Session. The tests cover group listing and pull-to-refresh after friends change on the
 * server side, the card of a contact and of a searched user, friend requests that reach a second
 * logged-in account, and unsubscribing from a service account. Each test logs zhangsan in through
 * Messaging, moves through activities waited for with OldApp.await, then checks either the screen
 * or the stored session data. setUp keeps the messaging, friend and service-account records
 * through one handle that tearDown closes after finishing the app.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.ContactPubsubActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.RousterCardActivity;
import com.mx.torvazo.hb.activity.SearchRousterActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Peer;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.notify.NotifyCardActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old app's contacts tab: the contact groups, a person's card, the user search and a service account's card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Handle from Session.keep for the three records these tests read or change; closed in
     * tearDown.
     */
    private AutoCloseable kept;

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        Messaging.freshStart();
        kept = Session.keep("imMessages", "imFriends", "imPubsubs");
    }

    @After
    public void tearDown() throws Exception {
        OldApp.finish();
        kept.close();
    }

    @Test
    public void theContactsShowByGroupAndAPullRefreshesThem() {
        MainTabActivity tabs = Messaging.logIn();
        View tab = Messaging.tab(tabs, R.id.tab_third);
        ExpandableListView contacts = (ExpandableListView) tab.findViewById(R.id.expand_listview);
        JsonObject state = Session.state();
        synchronized (state) {
            // Adds wangwu to zhangsan's friends under the state lock, so only a refresh can bring
            // the new friend onto the screen.
            state.getAsJsonObject("imFriends").getAsJsonArray("zhangsan").add("wangwu");
        }
        View pull = tab.findViewById(R.id.refresh_contact);
        // The pull is only taken as a refresh when the list is at its top, so the test waits for
        // that first.
        OldApp.until("the list at its top", () -> !contacts.canScrollVertically(-1));
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to 400 in two moves, all at x 50, then release, pulls the header far
        // enough to refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 400, 0));
        ViewGroup.LayoutParams header = ((ViewGroup) pull).getChildAt(0).getLayoutParams();
        // Group 1 grows to 3 friends and the refresh header collapses back to height 0 when the
        // refresh has finished.
        OldApp.until("the new friend, the refresh ended", () -> contacts.getExpandableListAdapter().getChildrenCount(1) == 3
                && header.height == 0);

        // Expands the "校长室" group so its member row can be tapped.
        Taps.row(contacts, "校长室");
        Taps.row(contacts, "王五");
        RousterCardActivity card = OldApp.await(RousterCardActivity.class);
        assertEquals("校长室", ((TextView) card.findViewById(R.id.sign)).getText().toString());
        assertEquals("13900000002", ((TextView) card.findViewById(R.id.tel)).getText().toString());
        // Finishes the card so the later search's card is the one awaited.
        card.finish();

        tab.findViewById(R.id.search).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.search_edit)).setText("李");
        Taps.row((ListView) popup.findViewById(R.id.poplistview), "李四");
        assertEquals("今天有课", ((TextView) OldApp.await(RousterCardActivity.class).findViewById(R.id.sign)).getText().toString());
    }

    @Test
    public void aSearchedUserGetsAFriendRequest() {
        // The peer receives the friend request; try-with-resources closes it even if an assertion
        // fails.
        try (Peer wangwu = Peer.logIn("wangwu")) {
            MainTabActivity tabs = Messaging.logIn();
            Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.button_add).performClick();
            SearchRousterActivity search = OldApp.await(SearchRousterActivity.class);
            search.findViewById(R.id.button_search).performClick();
            // Searching with an empty box only raises this toast.
            assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) search.findViewById(R.id.content)).setText("王");
            search.findViewById(R.id.button_search).performClick();
            ListView results = (ListView) search.findViewById(R.id.listview);
            OldApp.until("the user found", () -> results.getAdapter().getCount() == 1);
            // Builds the single result's row from the adapter and clicks its add button.
            View row = results.getAdapter().getView(0, null, results);
            assertEquals("王五", ((TextView) row.findViewById(R.id.nick)).getText().toString());
            row.findViewById(R.id.add_rouster_button).performClick();

            OldApp.until("the request", () -> wangwu.rang("zhangsan"));
            List<JsonObject> received = wangwu.fetch(false);
            // A friend request arrives as messageType 200 with this text naming the requester.
            assertEquals(200, received.get(0).get("messageType").getAsInt());
            assertEquals("张三请求添加您为好友", received.get(0).get("textContent").getAsString());
        }
    }

    @Test
    public void theCardOfAStrangerInAChatIsFetchedAndAsksForFriendship() {
        try (Peer wangwu = Peer.logIn("wangwu")) {
            MainTabActivity tabs = Messaging.logIn();
            ListView messages = (ListView) Messaging.tab(tabs, R.id.tab_second).findViewById(R.id.listview);
            // A stranger's message makes its conversation row appear in the messages tab.
            wangwu.send("zhangsan", "你好，我是王五");
            Taps.row(messages, "你好，我是王五");
            OldApp.await(ChatActivity.class).findViewById(R.id.add_rouster).performClick();
            RousterCardActivity card = OldApp.await(RousterCardActivity.class);
            // The stranger's card is filled in from the server; the test polls until its unit
            // field arrives.
            OldApp.until("the card from the server", () -> "校长室".equals(((TextView) card.findViewById(R.id.unit)).getText().toString()));
            // For a non-friend the card's send button reads "加为好友" and sends a friend request.
            assertEquals("加为好友", ((TextView) card.findViewById(R.id.button_send)).getText().toString());
            card.findViewById(R.id.button_send).performClick();
            // Polls the peer's inbox itself, since any message of type 200 proves the request
            // arrived.
            OldApp.until("the request", () -> wangwu.fetch(false).stream().anyMatch(m -> m.get("messageType").getAsInt() == 200));
        }
    }

    @Test
    public void aServiceAccountsCardShowsItAndUnsubscribes() {
        MainTabActivity tabs = Messaging.logIn();
        Taps.text(Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview), "农资服务号");
        ListView accounts = (ListView) OldApp.await(ContactPubsubActivity.class).findViewById(R.id.listview);
        // The service-account list shows one account type, so an account of another type must not
        // be listed.
        assertFalse(Messaging.listed(accounts, "学校公告")); // another type
        Taps.row(accounts, "农资服务号");
        NotifyCardActivity card = OldApp.await(NotifyCardActivity.class);
        // The recommendation is shown at once, while the area below arrives later from the server.
        assertEquals("种子化肥价格", ((TextView) card.findViewById(R.id.recommend)).getText().toString());
        OldApp.until("the account's area", () -> "咸阳".equals(((TextView) card.findViewById(R.id.tv_area2)).getText().toString()));
        card.findViewById(R.id.delet_btn).performClick();

        OldApp.until("unsubscribed", () -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray pubsubs = Session.read("imPubsubs").getAsJsonArray();
        // After unsubscribing, the stored account at index 1 drops zhangsan from its subscribers
        // but keeps lisi.
        assertFalse(pubsubs.get(1).getAsJsonObject().getAsJsonArray("subscribers").toString().contains("zhangsan"));
        assertTrue(pubsubs.get(1).getAsJsonObject().getAsJsonArray("subscribers").toString().contains("lisi"));
    }
}
