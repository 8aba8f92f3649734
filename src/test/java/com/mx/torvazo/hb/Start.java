package com.mx.torvazo.hb;

import android.app.Activity;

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
        String app = System.getProperty("app", "new");
        String launcher = "old".equals(app) ? "com.mx.torvazo.hb.activity.LoginActivity" : "com.mx.torvazo.hb.MainActivity";
        Class<? extends Activity> type;
        try {
            type = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(launcher + " is not in the build yet (see build/left-out.txt).");
            return;
        }
        System.out.println("stand-in back end: " + Server.get().url());
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Wait.settle();
        System.out.println(Screen.tree(activity));
    }
}
