/*
 * Tests subscriptions end to end. Subscribing to 生猪 through the home grid's 订阅 module adds a 生猪
 * module to that same grid, which leads to its resources and a resource page. Unsubscribing from
 * the module's own list removes the subscription again. subscribed reads the user's subscriptions
 * from the server's JSON state, so every step is confirmed on the server as well as on screen.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.campus.activity.WebviewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.serversubscription.NongYeResource;
import com.mx.torvazo.serversubscription.ServerSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subscriptions from the home tab: subscribe, the subscription's module and its resources, unsubscribe. */
@RunWith(RobolectricTestRunner.class)
public class OldSubscriptionsTest {

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    @Test
    public void subscribeShowsTheSubscriptionOnTheHomeTabWithItsResourcesThenUnsubscribe() {
        MainTabActivity tabs = OldAppLoginTest.logIn("zhangsan", "123456");
        tabs.findViewById(R.id.tab_first).performClick();
        View home = OldApp.showCurrentTab(tabs);
        // The grid is taken once, and the later steps wait on this same grid, so the new module
        // must appear in it in place.
        GridView grid = (GridView) home.findViewById(R.id.top_gridview);
        OldApp.until("订阅 shown", () -> Taps.find(grid, "订阅") != null);
        Taps.row(grid, "订阅");
        ServerSubscriptionActivity subscriptions = OldApp.await(ServerSubscriptionActivity.class);
        ListView channels = (ListView) subscriptions.findViewById(R.id.listview_left);
        ListView items = (ListView) subscriptions.findViewById(R.id.listview_right);
        Taps.row(channels, "养殖");
        Taps.row(items, "生猪");
        // The subscription is confirmed on the server by grade G03.
        OldApp.until("subscribed to 生猪", () -> subscribed("G03"));
        subscriptions.finish();

        // Home is selected again, then the test waits for 生猪 to join the grid.
        tabs.findViewById(R.id.tab_first).performClick();
        OldApp.until("生猪 shown", () -> Taps.find(grid, "生猪") != null);
        Taps.row(grid, "生猪");
        NongYeResource resources = OldApp.await(NongYeResource.class);
        // Resources are picked by stage on the left, then by title on the right; this one opens
        // resource 13's page.
        Taps.row((ListView) resources.findViewById(R.id.listview_left), "育肥期");
        Taps.row((ListView) resources.findViewById(R.id.listview_right), "育肥猪的日常管理");
        WebviewActivity page = OldApp.await(WebviewActivity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("/rms/res/13.html"));
        page.finish();
        resources.finish();

        OldApp.until("订阅 shown", () -> Taps.find(grid, "订阅") != null);
        Taps.row(grid, "订阅");
        subscriptions = OldApp.await(ServerSubscriptionActivity.class);
        ListView mine = (ListView) subscriptions.findViewById(R.id.listview_right);
        Taps.text(mine, "生猪");
        View row = Taps.find(mine, "生猪");
        // The found text view is walked up to the list's direct child, the row itself, because the
        // status image sits in the row and not under the text.
        while (row.getParent() != mine) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.status_img).performClick();
        // The removal is confirmed on the server first, then the row must be gone from the list.
        OldApp.until("unsubscribed from 生猪", () -> !subscribed("G03"));
        assertFalse(Taps.shows(mine, "生猪"));
    }

    /**
     * Under the state's lock, scans campusUsers for the test user and compares each of their
     * subscriptions' grade; true only if one matches.
     */
    private static boolean subscribed(String grade) {
        JsonObject state = Server.get().state();
        synchronized (state) {
            for (JsonElement user : state.getAsJsonArray("campusUsers")) {
                if ("zhangsan".equals(user.getAsJsonObject().get("username").getAsString())) {
                    for (JsonElement row : user.getAsJsonObject().getAsJsonArray("subscriptions")) {
                        if (grade.equals(row.getAsJsonObject().get("grade").getAsString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
