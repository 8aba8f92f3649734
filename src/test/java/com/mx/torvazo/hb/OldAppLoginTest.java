package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mx.torvazo.hb.activity.LoginActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The old app's start: log-in through LoginActivity against the stand-ins, the four tabs, the session.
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

    /** Logs in through the form and waits for the tab screen. */
    static MainTabActivity logIn(String user, String password) {
        LoginActivity login = OldApp.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return OldApp.await(MainTabActivity.class);
    }

    @Test
    public void logInShowsTheFourTabsWithTheSessionConnected() {
        MainTabActivity tabs = logIn("zhangsan", "123456");
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        for (String tag : new String[]{"first", "second", "third", "fourth"}) {
            assertNotNull(tag, host.getSpecByTag(tag));
        }
        tabs.findViewById(R.id.tab_fourth).performClick();
        assertEquals("fourth", tabs.getTabHost().getCurrentTabTag());
        assertNotNull(tabs.getTabHost().getCurrentView().findViewById(R.id.quit_btn));
        OldApp.until("the XMPP session", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance().isConnected());
        assertEquals("zhangsan", PreferencesUtils.getSharePreStr(tabs, "account_username"));
    }
}
