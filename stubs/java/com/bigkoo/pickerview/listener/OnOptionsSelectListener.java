// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project: only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** Called when a choice is confirmed, with the indexes of the three columns and the view picked from. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
