// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items (their toString()) as a list dialog. Tapping one reports it to the change listener and then
 * to the select listener, as index, 0, 0, and closes the dialog.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final boolean outSideCancelable;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<T> items = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, String title, boolean outSideCancelable,
                             OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.title = title;
        this.outSideCancelable = outSideCancelable;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, (d, which) -> {
                    if (changeListener != null) {
                        changeListener.onOptionsSelectChanged(which, 0, 0);
                    }
                    if (selectListener != null) {
                        selectListener.onOptionsSelect(which, 0, 0, dialog.getListView());
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
