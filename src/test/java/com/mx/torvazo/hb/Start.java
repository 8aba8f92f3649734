/*
 * Starts one app under Robolectric from its launcher and prints the view tree of each screen it
 * reaches; the app system property chooses which app. The new app's MainActivity is set up
 * directly and printed once the looper settles. The old app goes through OldApp, which launches
 * whatever the app starts, so its log-in leads on to the tab screen and each of the four tabs is
 * printed in turn.
 */
package com.mx.torvazo.hb;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.EditText;

import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (start.sh): starts one program from its launcher under Robolectric and prints what
 * its screen shows. -Dapp=new starts MainActivity, -Dapp=old the old LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Any value other than "old" picks the new app's MainActivity.
        String app = System.getProperty("app", "new");
        String launcher = "old".equals(app) ? "com.mx.torvazo.hb.activity.LoginActivity" : "com.mx.torvazo.hb.MainActivity";
        Class<? extends Activity> type;
        try {
            // The launcher is loaded by name, so the command still runs, and only reports, when
            // that class is not in the build.
            type = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(launcher + " is not in the build yet (see build/left-out.txt).");
            return;
        }
        // Server.get() runs before any activity is built, and its URL is printed.
        System.out.println("stand-in back end: " + Server.get().url());
        if ("old".equals(app)) {
            startOld(type);
            return;
        }
        // Wait.settle lets the screen's pending work finish before its tree is printed.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Wait.settle();
        System.out.println(Screen.tree(activity));
    }

    /**
     * The old app: its log-in screen, then a log-in with -Duser / -Dpassword (default: a stored user) and the
     * four tabs of MainTabActivity, each tab's content in turn.
     */
    private static void startOld(Class<? extends Activity> type) {
        // The network is reported up before the log-in screen is created.
        OldApp.network(true);
        Activity login = OldApp.launch(type);
        Wait.settle();
        System.out.println(Screen.tree(login));
        ((EditText) login.findViewById(R.id.user_name)).setText(System.getProperty("user", "zhangsan"));
        ((EditText) login.findViewById(R.id.user_pwd)).setText(System.getProperty("password", "123456"));
        // The log-in click only records the started tab screen; OldApp.await launches it and
        // returns it once shown.
        login.findViewById(R.id.login_btn).performClick();
        TabActivity tabs = OldApp.await(TabActivity.class);
        // Each tab is tapped and then moved into the tab content by showCurrentTab; otherwise its
        // view is not on the printed screen.
        for (int tab : new int[]{R.id.tab_first, R.id.tab_second, R.id.tab_third, R.id.tab_fourth}) {
            tabs.findViewById(tab).performClick();
            OldApp.showCurrentTab(tabs);
            Wait.settle();
            System.out.println(Screen.tree(tabs));
        }
        // Destroys the services and activities that the log-in run launched.
        OldApp.finish();
    }
}
