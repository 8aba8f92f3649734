// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: only the members the app calls.
package com.luck.picture.lib.tools;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Puts the drawable at its own size on one side of the text: 0 left, 1 top, 2 right, 3 bottom.
     * The other sides are cleared.
     */
    public static void modifyTextViewDrawable(TextView view, Drawable drawable, int index) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] sides = new Drawable[4];
        sides[index] = drawable;
        view.setCompoundDrawables(sides[0], sides[1], sides[2], sides[3]);
    }
}
