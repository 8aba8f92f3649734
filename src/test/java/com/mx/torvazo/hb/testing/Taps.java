/*
 * Drives Robolectric screens as a user would. Views are found by exact shown text in a depth-first
 * search, and RecyclerViews are scrolled to reveal them. Taps go through performClick or
 * performItemClick, each followed by Wait.settle so posted work runs. Wait.until polls for a text,
 * row or dialog to appear. After a tap, next or nextIntent takes the started activity's intent
 * from the shadow application.
 */
package com.mx.torvazo.hb.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on a screen: tap a shown text or a list row, type, and follow to the screen it opens. */
public final class Taps {

    private Taps() {
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        // A hidden view hides its whole subtree; the first match in depth-first, parent-first
        // order wins.
        if (!root.isShown()) {
            return null;
        }
        // Exact equality, with no trimming or partial matching.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The TextView under root showing text, or null; a list (root a RecyclerView) is scrolled from its top
     * down to the row that shows it, as a user scrolls to it.
     */
    public static TextView reveal(View root, String text) {
        TextView found = find(root, text);
        // A visible match, or a root that is not a RecyclerView, returns without scrolling.
        if (found != null || !(root instanceof RecyclerView)) {
            return found;
        }
        RecyclerView list = (RecyclerView) root;
        // Scrolls back to the top by the current offset, then steps down half a height at a time,
        // e.g. 400 px for an 800 px list; Math.max keeps a step of 1 when the height is 0 or 1. It
        // ends at the bottom with null, otherwise leaving the list where the text showed.
        list.scrollBy(0, -list.computeVerticalScrollOffset());
        while ((found = find(list, text)) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        }
        return found;
    }

    /** Whether all the texts show in the list, scrolled to each in turn. */
    public static boolean shows(View list, String... texts) {
        for (String text : texts) {
            // Each reveal starts again from the top, so the order of texts does not matter.
            if (reveal(list, text) == null) {
                return false;
            }
        }
        return true;
    }

    /** Waits until the text shows under root, then taps it (or the row that holds it) and lets the looper run. */
    public static void text(View root, String text) {
        Wait.until("\"" + text + "\" on screen", () -> reveal(root, text) != null);
        // Called again after the wait to get the view; reveal may scroll once more.
        View view = reveal(root, text);
        // Climbs to the nearest ancestor with a click listener; if none has one, the topmost view
        // reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Wait.settle();
    }

    public static void view(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails the test, naming the id as a number.
        assertNotNull("no view " + id, view);
        view.performClick();
        Wait.settle();
    }

    /** Taps the row of a ListView (or other AdapterView) whose view shows text, once the row is there. */
    public static void row(AdapterView<?> list, String text) {
        Wait.until("row \"" + text + "\"", () -> rowOf(list, text) >= 0);
        int position = rowOf(list, text);
        // The item click listener receives a null view, only the position and id.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        Wait.settle();
    }

    private static int rowOf(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Builds a fresh row for each position with no recycled view, so rows off screen count
            // too; this happens on every poll of the wait.
            if (holds(adapter.getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether a row (not on screen yet) has a TextView with the text. */
    private static boolean holds(View row, String text) {
        // Unlike find, visibility is not checked, since the row is not attached.
        if (row instanceof TextView) {
            return text.equals(((TextView) row).getText().toString());
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                if (holds(((ViewGroup) row).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the text directly, with no focus or key events; a missing id or a view that is not a
     * TextView throws.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The dialog showing now, waited for. */
    public static Dialog dialog() {
        // Only the latest dialog is considered, and only while it is showing.
        Wait.until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The activity the app started last, of the given type, started and resumed with its intent. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = nextIntent();
        // The started intent must name exactly this class; an intent without a component throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Wait.settle();
        return controller;
    }

    /** The intent of the activity the app started last; the ones started before it are dropped. */
    public static Intent nextIntent() {
        // Takes one intent, then drains the rest so a later call sees only starts made after this
        // one.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older starts
        }
        return intent;
    }
}
