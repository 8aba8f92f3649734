/*
 * Exercises the old app's log-in from LoginActivity. submit fills and presses the form, and logIn
 * also waits for MainTabActivity; both are static so the account, Me-tab and session tests reuse
 * them. The tests check the four tabs, saved preferences, the XMPP session through
 * StudyConnectionAdapter, the popup shown for a name shared by several accounts, and the toasts of
 * refused attempts. Each test starts with the network on and ends with OldApp.finish().
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.torvazo.hb.activity.LoadingActivity;
import com.mx.torvazo.hb.activity.LoginActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * The old app's start: log-in through LoginActivity against the stand-ins (form, guest, one of several accounts),
 * the loading screen, the four tabs and the session; the log-in's error paths.
 * (Robolectric keeps a TabActivity's tabs in a TabHost of its own: the tabs are read from it.)
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppLoginTest {

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    /** Fills the log-in form and presses 登录. */
    static LoginActivity submit(String user, String password) {
        // Always launches a new LoginActivity, and returns right after the click; callers wait for
        // whatever follows.
        LoginActivity login = OldApp.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs in through the form and waits for the tab screen. */
    public static MainTabActivity logIn(String user, String password) {
        submit(user, password);
        // Waits for the tab screen that a successful log-in opens.
        return OldApp.await(MainTabActivity.class);
    }

    static void awaitToast(String text) {
        // Polls until the latest toast has exactly that text; the Me-tab tests use it as well.
        OldApp.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInShowsTheLoadingScreenThenTheFourTabsWithTheSessionConnected() {
        // By the time the tabs exist, the loading screen must have been launched with its
        // logging-in title and must already be finishing.
        MainTabActivity tabs = logIn("zhangsan", "123456");
        LoadingActivity loading = OldApp.launched(LoadingActivity.class);
        assertEquals("正在登录", ((TextView) loading.findViewById(R.id.tv_loading_title)).getText().toString());
        assertTrue(loading.isFinishing());
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        // All four tab specs must be registered in the shadow host under their tags.
        for (String tag : new String[]{"first", "second", "third", "fourth"}) {
            assertNotNull(tag, host.getSpecByTag(tag));
        }
        // Clicking the fourth tab's view must select the tag fourth, whose content holds the quit
        // button.
        tabs.findViewById(R.id.tab_fourth).performClick();
        assertEquals("fourth", tabs.getTabHost().getCurrentTabTag());
        assertNotNull(tabs.getTabHost().getCurrentView().findViewById(R.id.quit_btn));
        // The session may connect after the tabs appear, so the test waits for it before checking
        // the saved account data.
        OldApp.until("the XMPP session", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance().isConnected());
        assertEquals("zhangsan", PreferencesUtils.getSharePreStr(tabs, "account_username"));
        assertEquals("G01,小麦;", PreferencesUtils.getSharePreStr(tabs, "agriculture_business"));
    }

    @Test
    public void guestLogsInWithTheGuestAccount() {
        // The guest button logs in without typed input, and the saved account must be the guest
        // number.
        OldApp.launch(LoginActivity.class).findViewById(R.id.guestlogin).performClick();
        MainTabActivity tabs = OldApp.await(MainTabActivity.class);
        assertEquals("18200000000", PreferencesUtils.getSharePreStr(tabs, "account_username"));
    }

    @Test
    public void aNameOfSeveralAccountsAsksWhichOneThenLogsItIn() {
        // That name matches two accounts, so instead of logging in the app shows a popup listing
        // both; choosing one and confirming must log in wangwu.
        submit("13900000002", "123456");
        // The list is a PopupWindow, not an activity, so it is found through the application
        // shadow's latest popup window.
        OldApp.until("the account list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_users);
        assertEquals(2, list.getAdapter().getCount());
        Taps.text(popup.getContentView(), "王五");
        Taps.text(popup.getContentView(), "确定");
        MainTabActivity tabs = OldApp.await(MainTabActivity.class);
        assertEquals("wangwu", PreferencesUtils.getSharePreStr(tabs, "USER_NAME"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        submit("zhangsan", "654321");
        // After the refusal toast and a settle, no tab screen is shown and the loading screen is
        // finishing.
        awaitToast("用户名或密码错误");
        Wait.settle();
        assertNull(OldApp.shown(MainTabActivity.class));
        assertTrue(OldApp.launched(LoadingActivity.class).isFinishing());
    }

    @Test
    public void anEmptyAccountIsNotSent() {
        submit("", "123456");
        // The empty name is refused before any request: the toast is checked at once with no wait,
        // and no loading screen is launched.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        OldApp.host();
        assertNull(OldApp.launched(LoadingActivity.class));
    }

    @Test
    public void withoutANetworkTheLogInSaysSo() {
        OldApp.network(false);
        submit("zhangsan", "123456");
        // With the network flag off, the toast is expected straight after submit, with no wait.
        assertEquals("没有可用的网络", ShadowToast.getTextOfLatestToast());
    }
}
