/*
 * Helpers for the old app's messaging tests. freshStart resets the process-wide state an earlier
 * log-in left behind, before the next log-in. logIn and awaitContacts wait until the XMPP session
 * and the contacts are loaded. pickFromGallery answers the picture screen's request. holds and
 * listed look for a text in views and adapter rows. The waits go through OldApp.until, so whatever
 * the app starts is launched while waiting.
 */
package com.mx.torvazo.hb.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.OldAppLoginTest;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.SendPitcureActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.RousterAbility;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;

/** The old app's messages and contacts as tests reach them: a fresh start, the session up, a tab shown. */
public final class Messaging {

    private Messaging() {
    }

    /**
     * Forgets what an earlier test's log-in left in the process (the open per-user database, the contacts in
     * memory, and the event bus with the earlier screens on it and, posted to the main thread, events that the
     * reset looper dropped: its poster would wait for them for good), as a new process would.
     */
    public static void freshStart() {
        try {
            // DBManager's singleton is reached by reflection, and its open database is closed
            // before the field is cleared, so no earlier user's database stays open.
            Field field = DBManager.class.getDeclaredField("instance");
            field.setAccessible(true);
            if (field.get(null) != null) {
                ((DBManager) field.get(null)).closeDatabase();
                field.set(null, null);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With greenrobot's default instance set to null, the next getDefault builds a new bus
            // with no earlier subscribers or queued events.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs after the reflection; if a field is missing, IllegalStateException is thrown first
        // and the in-memory contacts stay as they were.
        KernerHouse.instance().clear();
    }

    /**
     * The gallery that the picture screen (SendPitcureActivity, just opened) asks for hands it a picture (the
     * app's f001.png), and the screen's button (发送 or 添加) takes it.
     */
    public static void pickFromGallery() throws IOException {
        // Waits until the picture screen is shown, launching it through OldApp if the app has
        // started it.
        SendPitcureActivity send = OldApp.await(SendPitcureActivity.class);
        File picture = new File(send.getCacheDir(), "photo.png");
        // Copies the app's f001.png from the source tree, by a path relative to the working
        // directory, into the cache.
        Files.write(picture.toPath(), Files.readAllBytes(new File("src/main/res/drawable/f001.png").toPath()));
        // The request intent is built like the screen's own gallery pick, because receiveResult
        // finds the pending request by it.
        Intent pick = new Intent("android.intent.action.PICK").setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        send.findViewById(R.id.send).performClick();
    }

    /** Logs zhangsan in and waits for the contacts (awaitContacts). */
    public static MainTabActivity logIn() {
        MainTabActivity tabs = OldAppLoginTest.logIn("zhangsan", "123456");
        awaitContacts(tabs);
        return tabs;
    }

    /**
     * Waits for the session and the contacts it loads: the user's own entry among the friends, then the head
     * pictures, then the end of the loading thread (the groups change until then, and a refresh is refused).
     */
    public static void awaitContacts(MainTabActivity tabs) {
        // The adapter is a singleton that is null until created, so null is checked before
        // isConnected.
        OldApp.until("the XMPP session", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance().isConnected());
        OldApp.until("the contacts", () -> KernerHouse.instance().getMyInfo(RuntimeEnvironment.getApplication()) != null);
        // getMyInfo cannot be null here, because the previous wait ended on it; an empty head
        // array still counts as not loaded.
        OldApp.until("the head pictures", () -> {
            byte[] head = KernerHouse.instance().getMyInfo(RuntimeEnvironment.getApplication()).getHeadImage();
            return head != null && head.length > 0;
        });
        // Ends only once the roster's running flag drops, so later refreshes in the test are not
        // refused.
        OldApp.until("the contacts' loading to end", () -> !rosterLoading());
        Wait.settle();
    }

    /** Whether the roster's loading thread still runs (RousterAbility refuses a refresh until it ends). */
    private static boolean rosterLoading() {
        try {
            // Reads RousterAbility's private bIsRuning flag by reflection from the live session's
            // roster; a missing field turns into IllegalStateException.
            Field running = RousterAbility.class.getDeclaredField("bIsRuning");
            running.setAccessible(true);
            return running.getBoolean(StudyConnectionAdapter.instance().getRosterAbility());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a view or one of its children is a TextView with the text (the view on the screen or not, e.g. a row made by an adapter). */
    public static boolean holds(View view, String text) {
        // Unlike Home.findText, this ignores whether the view is shown, so detached rows built by
        // an adapter can be checked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a row of the list, as its adapter makes it, holds the text. */
    public static boolean listed(ListView list, String text) {
        // Asks the adapter to build each row afresh with no recycled view, so rows that are not
        // laid out are seen too; a list without an adapter holds nothing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (holds(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps a tab (R.id.tab_second...) and returns its view, shown. */
    public static View tab(MainTabActivity tabs, int id) {
        // The click only switches the TabHost; showCurrentTab puts the tab's view on the screen.
        tabs.findViewById(id).performClick();
        return OldApp.showCurrentTab(tabs);
    }
}
