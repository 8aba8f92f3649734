/*
 * Gives tests the steps a user takes on the new app's Home tab, each waiting through Wait until
 * the screen can take it. logIn copies a user from Server's state into the app's stored log-in,
 * and openMenu then builds a fresh MainActivity that reads it. fragment, row and tapRow find what
 * is shown, follow sets up the activity that the last one started, and returnResult carries a
 * finished screen's result back. Views are matched by their text among shown views only, so a
 * hidden or scrolled-off view is not found.
 */
package com.mx.torvazo.hb.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.MainActivity;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.LoginBean;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import org.robolectric.Robolectric;

/** What a user does on the new app's Home tab: log in, pick a menu tab, open a row, follow to the next screen. */
public final class Home {

    private Home() {
    }

    /** Logs in as the back end's user with this id (as the login screen would store it) and returns it. */
    public static JsonObject logIn(long userId) {
        // The users are scanned under the state's lock, as the other code that touches the state
        // also locks it.
        JsonObject state = Server.get().state();
        JsonObject user = null;
        synchronized (state) {
            for (com.google.gson.JsonElement row : state.getAsJsonArray("users")) {
                if (row.getAsJsonObject().get("id").getAsLong() == userId) {
                    // A deep copy, so later edits to the server's row and to the returned user do
                    // not affect each other; if ids repeat, the last match wins.
                    user = row.getAsJsonObject().deepCopy();
                }
            }
        }
        assertNotNull("no user " + userId, user);
        JsonObject login = new JsonObject();
        login.add("user", user);
        // The row is wrapped as {"user": row} to take LoginBean's shape before it is stored.
        PreferencesUtils.setUserInfo(new Gson().fromJson(login, LoginBean.class));
        return user;
    }

    /** Starts the app and selects the Home tab's menu tab with this title. */
    public static MainActivity openMenu(String title) {
        // The returned server is not used; only the call matters, and it happens before
        // MainActivity is built.
        Server.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_main_tab);
        // Menu tabs arrive after setup, so the test waits for the title; the tab is then looked up
        // again, because the wait does not keep it.
        Wait.until("the menu tab " + title, () -> tab(tabs, title) != null);
        tab(tabs, title).select();
        Wait.settle();
        return activity;
    }

    /**
     * Linear search by title; tabs without text are skipped, and null means the tab is not there
     * yet.
     */
    private static TabLayout.Tab tab(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            CharSequence text = tabs.getTabAt(i).getText();
            if (text != null && title.equals(text.toString())) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    /** The shown fragment of this class, searched through the nested fragment managers. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = find(activity.getSupportFragmentManager(), type);
        assertNotNull("no shown " + type.getSimpleName(), found);
        return found;
    }

    /**
     * Depth-first over the manager's fragments. A fragment that is not resumed, or whose view is
     * missing or not shown, is skipped together with its children. The first visible match in
     * order wins.
     */
    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isResumed() || fragment.getView() == null || !fragment.getView().isShown()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until the list shows a row with this text and taps that row. */
    public static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
        Wait.settle();
    }

    /** Waits until the list shows a row with this text and returns it. */
    public static View row(RecyclerView list, String text) {
        // The row is looked up again after the wait, because the list may have rebound its
        // children in the meantime.
        Wait.until("a row \"" + text + "\"", () -> shownRow(list, text) != null);
        return shownRow(list, text);
    }

    private static View shownRow(RecyclerView list, String text) {
        // Only laid-out children are searched, so rows scrolled out of view are never found; a row
        // matches when Screen.texts of it contains the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Screen.texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** The screen the activity started last, created and resumed as Android would. */
    public static <A extends Activity> A follow(Activity from, Class<A> type) {
        // peek leaves the recorded intent in place for getNextStartedActivity below, which takes
        // it off the queue.
        Wait.until(type.getSimpleName() + " started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the next started screen is another class, so an unexpected navigation is
        // caught here rather than later.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        // Built with the very intent that was started, so its extras reach it, and taken through
        // setup's create, start and resume.
        A activity = Robolectric.buildActivity(type, next).setup().get();
        Wait.settle();
        return activity;
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity to) {
        // Only a finishing screen has a result to hand on; handing one from an open screen is an
        // error.
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not finish");
        }
        // receiveResult finds the request by this intent, so `to` must have started `from` for a
        // result with it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Wait.settle();
    }

    /** Taps the view with this text under root. */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        view.performClick();
        Wait.settle();
    }

    public static TextView findText(View root, String text) {
        // Depth-first: a TextView matches only on its whole text and only when shown, and the
        // first match in child order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
