// Stand-in for Android-PickerView's WheelView (com.contrarywind.view), written for this project: only the members the app calls.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Only a view type in layouts; nothing in the app drives it. */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
