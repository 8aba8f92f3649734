package com.mx.torvazo.hb.testing;

import android.view.View;

import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** The old app's messages and contacts as tests reach them: a fresh start, the session up, a tab shown. */
public final class Messaging {

    private Messaging() {
    }

    /**
     * Forgets what an earlier test's log-in left in the process (the open per-user database and the contacts in
     * memory), as a new process would.
     */
    public static void freshStart() {
        try {
            Field field = DBManager.class.getDeclaredField("instance");
            field.setAccessible(true);
            if (field.get(null) != null) {
                ((DBManager) field.get(null)).closeDatabase();
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        KernerHouse.instance().clear();
    }

    /** Waits for the session and the contacts it loads (the user's own entry among the friends). */
    public static void awaitContacts(MainTabActivity tabs) {
        OldApp.until("the XMPP session", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance().isConnected());
        OldApp.until("the contacts", () -> KernerHouse.instance().getMyInfo(RuntimeEnvironment.getApplication()) != null);
    }

    /** Waits for the contacts' head pictures, the last step of loading them (a refresh is refused until then). */
    public static void awaitContactsLoaded() {
        OldApp.until("the head pictures", () -> {
            byte[] head = KernerHouse.instance().getMyInfo(RuntimeEnvironment.getApplication()).getHeadImage();
            return head != null && head.length > 0;
        });
        Wait.settle();
    }

    /** Taps a tab (R.id.tab_second...) and returns its view, shown. */
    public static View tab(MainTabActivity tabs, int id) {
        tabs.findViewById(id).performClick();
        return OldApp.showCurrentTab(tabs);
    }
}
