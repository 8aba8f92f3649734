/*
 * Walks an activity's views from android.R.id.content to give text for assertions and failure
 * messages. tree writes one indented line per visible view: its simple class name, resource entry
 * name, text or hint, checked mark and content description. texts collects the non-empty TextView
 * texts in depth-first order. Both skip a view that is not shown, together with everything under
 * it.
 */
package com.mx.torvazo.hb.testing;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/** Writes what a screen shows as a tree: each view that is on screen, its id and its text. */
public final class Screen {

    private Screen() {
    }

    public static String tree(Activity activity) {
        // The first line is the activity's full class name; content follows at depth 1, two spaces
        // in, and each level adds two more.
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        View content = activity.findViewById(android.R.id.content);
        append(out, content, 1);
        return out.toString();
    }

    /** The texts of the TextViews shown under a view. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, java.util.List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void append(StringBuilder out, View view, int depth) {
        // A view with zero width, not yet laid out, is kept; a laid-out view with no visible part
        // on screen is dropped along with its children.
        if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        // Resource ids carry a nonzero package byte at the top; ids made by View.generateViewId
        // keep it zero and are left out.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                // An id with no entry in the resources is written as its number.
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                // The text wins; the hint is written only when the text is empty.
                out.append(" \"").append(text.getText()).append('"');
            } else if (text.getHint() != null) {
                out.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            out.append(" [checked]");
        }
        if (view.getContentDescription() != null) {
            out.append(" (").append(view.getContentDescription()).append(')');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                append(out, group.getChildAt(i), depth + 1);
            }
        }
    }
}
