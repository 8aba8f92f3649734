/*
 * Starts MainActivity with Robolectric against the server's shared JSON state and checks the tab
 * host. The checks cover five bottom tabs, menu tabs named after the server's menus, each tab's
 * article list, and cached menus and an error toast when an endpoint fails. They also cover grey
 * mode, the live button, the update check, and the my tab for a guest and for a logged-in user.
 * Tests that change the state or an endpoint do so under the state's lock and restore the old
 * value in finally, because the server outlives each test.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.model.LoginBean;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackEnd;

/** The new app from its launcher: the tab host and its five tabs, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainActivityTest {

    /**
     * The server's JSON state is read and changed only inside synchronized blocks on this object.
     */
    private JsonObject state;

    @Before
    public void setUp() {
        state = Server.get().state();
    }

    private MainActivity start() {
        // setup() runs the activity through its whole lifecycle from create to resume before
        // returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Set<String> articleTitles() {
        // Collects every article title in the state under its lock, so that lists are matched by
        // title against what the server holds.
        Set<String> titles = new HashSet<>();
        synchronized (state) {
            for (JsonElement article : state.getAsJsonArray("articles")) {
                titles.add(article.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /** Waits until the list shows at least one of the back end's articles. */
    private void assertShowsArticles(MainActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        Set<String> titles = articleTitles();
        // Passes once any shown text is an article title. The intersection is rebuilt from a fresh
        // copy on each poll, because retainAll changes the list it is called on.
        Wait.until("articles in " + activity.getResources().getResourceEntryName(listId), () -> {
            List<String> shown = new ArrayList<>(Screen.texts(list));
            shown.retainAll(titles);
            return !shown.isEmpty();
        });
    }

    private void select(MainActivity activity, int itemId) {
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Wait.settle lets the page switch and its loading run before the test asserts.
        nav.setSelectedItemId(itemId);
        Wait.settle();
    }

    @Test
    public void startShowsTheFiveTabsAndTheServersMenus() {
        MainActivity activity = start();
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The five nav items must match the five pager pages.
        assertEquals(5, menu.size());
        assertEquals(5, ((ViewPager2) activity.findViewById(R.id.vp2_main)).getAdapter().getItemCount());

        List<String> menus = new ArrayList<>();
        synchronized (state) {
            for (JsonElement m : state.getAsJsonArray("menus")) {
                menus.add(m.getAsJsonObject().get("title").getAsString());
            }
        }
        TabLayout tabs = activity.findViewById(R.id.tl_main_tab);
        // The tab count is awaited first because the menus come from the server. The titles are
        // then compared in order, so the first menu must be tab 0.
        Wait.until("the menu tabs", () -> tabs.getTabCount() == menus.size());
        for (int i = 0; i < menus.size(); i++) {
            assertEquals(menus.get(i), tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void homeTabShowsTheFirstMenusArticles() {
        MainActivity activity = start();
        assertShowsArticles(activity, R.id.rv_news);
    }

    /** Runs the body while the back end answers the given path with a server error. */
    private void whileFailing(String pathEnd, Runnable body) {
        BackEnd backEnd = Server.get();
        // The working endpoint is saved before it is replaced. It is put back in finally, so a
        // failing body still leaves the path working for later tests.
        BackEnd.Endpoint working = backEnd.endpoint(pathEnd);
        backEnd.on(pathEnd, request -> {
            // Every request to this path throws inside its handler.
            throw new IllegalStateException("down for the test");
        });
        try {
            body.run();
        } finally {
            backEnd.on(pathEnd, working);
        }
    }

    @Test
    public void menusComeFromTheCacheWhenTheServerFails() {
        MainActivity first = start();
        TabLayout firstTabs = first.findViewById(R.id.tl_main_tab);
        Wait.until("the menu tabs", () -> firstTabs.getTabCount() > 0);
        // The count from the first start, when the server answered, is what the second start must
        // reach without it.
        int count = firstTabs.getTabCount();
        whileFailing("portal/appGetMenus", () -> {
            MainActivity second = start();
            TabLayout tabs = second.findViewById(R.id.tl_main_tab);
            Wait.until("the cached menu tabs", () -> tabs.getTabCount() == count);
        });
    }

    @Test
    public void aFailedFeedIsReportedAndLeavesTheListEmpty() {
        whileFailing("jxfh/appGetContentByMenuId", () -> {
            MainActivity activity = start();
            // Any toast counts as the report, and the news list must then hold no items.
            Wait.until("the error toast", () -> ShadowToast.getLatestToast() != null);
            RecyclerView list = activity.findViewById(R.id.rv_news);
            assertEquals(0, list.getAdapter().getItemCount());
        });
    }

    @Test
    public void greyModeFromTheServerAppliesAtTheNextStart() {
        setColour(true);
        try {
            MainActivity first = start();
            // The grey-mode flag is stored under ixrelio_pager_filter. The first start only stores
            // it, so its window keeps LAYER_TYPE_NONE; a second start must use
            // LAYER_TYPE_HARDWARE.
            Wait.until("the grey-mode flag", () -> MMKV.defaultMMKV().decodeBool("ixrelio_pager_filter"));
            assertEquals(View.LAYER_TYPE_NONE, first.getWindow().getDecorView().getLayerType());
            MainActivity second = start();
            assertEquals(View.LAYER_TYPE_HARDWARE, second.getWindow().getDecorView().getLayerType());
        } finally {
            setColour(false);
        }
    }

    private void setColour(boolean colour) {
        synchronized (state) {
            state.getAsJsonObject("indexColour").addProperty("colour", colour);
        }
    }

    @Test
    public void theLiveButtonWithoutALiveAddressAsksToInstallDouyin() {
        JsonElement url;
        synchronized (state) {
            // remove returns the old tiktokurl so that finally can put it back. With it gone, the
            // live button must answer with the 请安装抖音 toast.
            url = state.getAsJsonObject("indexColour").remove("tiktokurl");
        }
        try {
            MainActivity activity = start();
            Wait.settle();
            activity.findViewById(R.id.mfav_live).performClick();
            assertEquals("请安装抖音", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (state) {
                state.getAsJsonObject("indexColour").add("tiktokurl", url);
            }
        }
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() {
        MainActivity current = start();
        Wait.settle();
        // With the state's version as it stands, no dialog may be showing after start settles.
        // Having no dialog at all also passes.
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue("no update dialog for the current version", none == null || !none.isShowing());

        JsonObject version = state.getAsJsonObject("version");
        long old;
        synchronized (state) {
            old = version.get("versionCode").getAsLong();
            // Raising versionCode by one, for example from 5 to 6, must make the next start show
            // an AlertDialog. The old code is restored in finally.
            version.addProperty("versionCode", old + 1);
        }
        try {
            start();
            Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            synchronized (state) {
                version.addProperty("versionCode", old);
            }
        }
    }

    @Test
    public void exampleTabShowsTheModelList() {
        MainActivity activity = start();
        select(activity, R.id.navigation_example);
        // The example tab is pager page 1; the lecture, beauty and my tabs follow at pages 2, 3
        // and 4.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.vp2_main)).getCurrentItem());
        assertShowsArticles(activity, R.id.rv_examples);
    }

    @Test
    public void lectureTabShowsTheClassList() {
        MainActivity activity = start();
        select(activity, R.id.navigation_lecture);
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.vp2_main)).getCurrentItem());
        assertShowsArticles(activity, R.id.rv_lecture);
    }

    @Test
    public void beautyTabShowsTheMediaCards() {
        MainActivity activity = start();
        select(activity, R.id.navigation_beauty);
        assertEquals(3, ((ViewPager2) activity.findViewById(R.id.vp2_main)).getCurrentItem());
        assertShowsArticles(activity, R.id.rv_beauty);
    }

    @Test
    public void myTabAsksAGuestToLogIn() {
        MainActivity activity = start();
        select(activity, R.id.navigation_my);
        // For a guest, the my tab starts LoginActivity and the pager stays on page 0 instead of
        // moving to page 4.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.vp2_main)).getCurrentItem());
    }

    @Test
    public void myTabShowsTheLoggedInUser() {
        JsonObject user;
        synchronized (state) {
            // The state's first user is deep-copied, so the login built below does not share the
            // server's object.
            user = state.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
        }
        JsonObject login = new JsonObject();
        login.add("user", user);
        // A LoginBean is built from an object with a user member through Gson and stored with
        // PreferencesUtils, so the app starts as that user.
        PreferencesUtils.setUserInfo(new Gson().fromJson(login, LoginBean.class));

        MainActivity activity = start();
        select(activity, R.id.navigation_my);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4, ((ViewPager2) activity.findViewById(R.id.vp2_main)).getCurrentItem());
        // Logged in, the my tab shows page 4 with search INVISIBLE, the username as the nickname,
        // and menu rows that include 密码修改, 我的收藏 and 关于.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_search).getVisibility());
        assertEquals(user.get("username").getAsString(),
                ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        List<String> rows = Screen.texts(activity.findViewById(R.id.lv_my_menu));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("密码修改", "我的收藏", "关于")));
    }
}
