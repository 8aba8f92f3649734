/*
 * Drives the contacts tab's service-account screens under Robolectric and checks each result both
 * on screen and in the "imPubsubs" session data. setUp prepares the server, the network and
 * messaging before every test, and it holds the handle from Session.keep over "imMessages" and
 * "imPubsubs", which tearDown closes after OldApp.finish. wheatChannel is the shared route to one
 * channel's account list, and the first two tests start from it. The price-list test takes its own
 * route from the contacts tab. follows reads the subscriptions straight from the session data, so
 * the assertions do not depend on how list rows are drawn.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.activity.ContactPubsubActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.notify.NotifyCardActivity;
import com.mx.torvazo.serversubscription.NZD;
import com.mx.torvazo.serversubscription.ServerItemSubscriptionActivity;
import com.mx.torvazo.serversubscription.ServerNumberCard;
import com.mx.torvazo.serversubscription.ServerSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The service accounts of a catalogue channel, reached from the contacts tab: subscribe, search, card; the price list. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAccountsTest {

    /**
     * Handle returned by Session.keep in setUp and closed in tearDown, so it is set for every
     * test.
     */
    private AutoCloseable kept;

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        Messaging.freshStart();
        // Covers only the two session entries these tests read or change.
        kept = Session.keep("imMessages", "imPubsubs");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, even a failed one, and finishes the app before the kept handle is
        // closed.
        OldApp.finish();
        kept.close();
    }

    /** Logs in, opens the contacts tab's "农技服务号" and its "订阅", then the channel 种植 / 小麦. */
    private static ServerItemSubscriptionActivity wheatChannel() {
        MainTabActivity tabs = Messaging.logIn();
        // Tapping that text in the tab's expandable list opens ContactPubsubActivity, whose add
        // button leads to the catalogue.
        Taps.text(Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview), "农技服务号");
        OldApp.await(ContactPubsubActivity.class).findViewById(R.id.button_add).performClick();
        ServerSubscriptionActivity catalogue = OldApp.await(ServerSubscriptionActivity.class);
        // The left list's row is tapped before the right list's, and the right tap opens the
        // account screen that the method waits for.
        Taps.row((ListView) catalogue.findViewById(R.id.listview_left), "种植");
        Taps.row((ListView) catalogue.findViewById(R.id.listview_right), "小麦");
        return OldApp.await(ServerItemSubscriptionActivity.class);
    }

    @Test
    public void anAccountOfTheChannelIsSubscribedAndItsCardUnsubscribesAndOpensTheChat() {
        ServerItemSubscriptionActivity channel = wheatChannel();
        ListView accounts = (ListView) channel.findViewById(R.id.listview);
        // The list fills after a load, so the test first waits for a row that must be there;
        // checking the absent row first could pass on a list that is still empty.
        OldApp.until("the channel's accounts", () -> Messaging.listed(accounts, "小麦植保站"));
        assertFalse(Messaging.listed(accounts, "农资服务号")); // another channel
        Taps.text(accounts, "小麦种植服务");
        // Tapping an account that is not yet followed subscribes to it, and success is read from
        // the session data for "xmfw", not from the row.
        OldApp.until("subscribed", () -> follows("xmfw"));
        // The contacts screen opened earlier must also list the new account, which shows the
        // change reaches the user's own list.
        ListView mine = (ListView) OldApp.shown(ContactPubsubActivity.class).findViewById(R.id.listview);
        OldApp.until("the account among the contacts", () -> Messaging.listed(mine, "小麦种植服务"));

        // The same row, now subscribed, opens the account's card instead of subscribing again.
        Taps.text(accounts, "小麦种植服务");
        ServerNumberCard card = OldApp.await(ServerNumberCard.class);
        assertEquals("杨凌", ((TextView) card.findViewById(R.id.area)).getText().toString());
        assertEquals("一中教研组", ((TextView) card.findViewById(R.id.unit)).getText().toString());
        assertEquals("冬小麦的种植技术", ((TextView) card.findViewById(R.id.remark)).getText().toString());
        // The card stays open after unsubscribing, so its send button still opens the chat, which
        // gets the account id as the "ID" extra.
        card.findViewById(R.id.del_btn).performClick();
        OldApp.until("unsubscribed", () -> !follows("xmfw"));
        card.findViewById(R.id.button_send).performClick();
        NotificationChatActivity chat = OldApp.await(NotificationChatActivity.class);
        assertEquals("xmfw", chat.getIntent().getStringExtra("ID"));
    }

    @Test
    public void theSearchFindsByNameAndNothingFoundEmptiesTheListAndASecondSubscriptionIsRefused() {
        ServerItemSubscriptionActivity channel = wheatChannel();
        ListView accounts = (ListView) channel.findViewById(R.id.listview);
        OldApp.until("the channel's accounts", () -> Messaging.listed(accounts, "小麦植保站"));
        channel.findViewById(R.id.search).performClick();
        // The search shows a popup window, so its views come from Robolectric's latest popup and
        // not from the activity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView found = (ListView) popup.findViewById(R.id.poplistview);
        ((TextView) popup.findViewById(R.id.search_edit)).setText("植保");
        popup.findViewById(R.id.search_btn).performClick();
        OldApp.until("the account found", () -> Messaging.listed(found, "小麦植保站"));
        assertFalse(Messaging.listed(found, "小麦种植服务"));
        // Taps.find gives the matching view, and climbing until the parent is the list yields the
        // whole row, whose status_img subscribes.
        View row = Taps.find(found, "小麦植保站");
        while (row.getParent() != found) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.status_img).performClick();
        OldApp.until("subscribed", () -> follows("xmzb"));

        ((TextView) popup.findViewById(R.id.search_edit)).setText("果树");
        popup.findViewById(R.id.search_btn).performClick();
        // An empty result still leaves the list's footer views in the adapter count, so "nothing
        // found" means the count equals the footers.
        OldApp.until("nothing found", () -> found.getAdapter().getCount() == found.getFooterViewsCount());

        // the list behind the search still shows the account as not subscribed: the server refuses a second time
        popup.performClick();
        Taps.text(accounts, "小麦植保站");
        OldApp.until("refused", () -> "订阅失败，请重新操作！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows("xmzb"));
    }

    @Test
    public void theServiceAccountsCardOpensThePriceList() {
        MainTabActivity tabs = Messaging.logIn();
        Taps.text(Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview), "农资服务号");
        Taps.row((ListView) OldApp.await(ContactPubsubActivity.class).findViewById(R.id.listview), "农资服务号");
        Taps.text(OldApp.await(NotifyCardActivity.class).findViewById(R.id.nzd), "价格表");
        ListView prices = (ListView) OldApp.await(NZD.class).findViewById(R.id.listview);
        assertTrue(Messaging.listed(prices, "农药") && Messaging.listed(prices, "15元/瓶"));
        assertTrue(Messaging.listed(prices, "化肥") && Messaging.listed(prices, "100元/袋"));
        assertTrue(Messaging.listed(prices, "除草剂") && Messaging.listed(prices, "25元/瓶"));
        // The first NZD's own nzd view opens a second NZD with "type" 1; on that one the same view
        // starts nothing, so after OldApp.host the shown NZD is still the second.
        OldApp.shown(NZD.class).findViewById(R.id.nzd).performClick();
        NZD second = OldApp.await(NZD.class);
        assertEquals(1, second.getIntent().getIntExtra("type", 0));
        second.findViewById(R.id.nzd).performClick(); // the second one opens no third
        OldApp.host();
        assertSame(second, OldApp.shown(NZD.class));
    }

    /** Whether zhangsan follows the service account. */
    private static boolean follows(String account) {
        // Finds the row whose "jid" matches and searches the subscribers array as JSON text for
        // the quoted user name, so a name that only contains it does not match.
        for (JsonElement pubsub : Session.read("imPubsubs").getAsJsonArray()) {
            JsonObject row = pubsub.getAsJsonObject();
            if (account.equals(row.get("jid").getAsString())) {
                return row.getAsJsonArray("subscribers").toString().contains("\"zhangsan\"");
            }
        }
        // An account missing from the data counts as not followed.
        return false;
    }
}
