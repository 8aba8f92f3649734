/*
 * Binds dialog_date_pickerview: a LinearLayout root whose fifteen required children include six
 * WheelViews, two Buttons, a RadioGroup with two RadioButtons, a RelativeLayout, a LinearLayout
 * and two TextViews. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child in a fixed order and stops at the first one missing. An instance exists only
 * when every lookup succeeded. The failure path throws NullPointerException carrying the resource
 * name of the id that was not found.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.mx.torvazo.hb.R;

public final class DialogDatePickerviewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnCancel;

    public final Button btnSubmit;

    /**
     * The six WheelView fields (year, month, day, hour, min, second) are each bound to their own
     * id; none is derived from another.
     */
    public final WheelView day;

    public final WheelView hour;

    public final WheelView min;

    public final WheelView month;

    public final RadioButton rbEndTime;

    public final RadioButton rbStartTime;

    public final RadioGroup rgRangeCheckDate;

    public final RelativeLayout rvTopbar;

    public final WheelView second;

    public final LinearLayout timepicker;

    public final TextView tvDeleteTime;

    public final TextView tvTitle;

    public final WheelView year;

    /**
     * Private; its parameters follow the same order as the lookups in bind, so adding a view means
     * extending the fields, this constructor and bind together.
     */
    private DialogDatePickerviewBinding(LinearLayout rootView, Button btnCancel, Button btnSubmit,
            WheelView day, WheelView hour, WheelView min, WheelView month, RadioButton rbEndTime,
            RadioButton rbStartTime, RadioGroup rgRangeCheckDate, RelativeLayout rvTopbar,
            WheelView second, LinearLayout timepicker, TextView tvDeleteTime, TextView tvTitle,
            WheelView year) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.month = month;
        this.rbEndTime = rbEndTime;
        this.rbStartTime = rbStartTime;
        this.rgRangeCheckDate = rgRangeCheckDate;
        this.rvTopbar = rvTopbar;
        this.second = second;
        this.timepicker = timepicker;
        this.tvDeleteTime = tvDeleteTime;
        this.tvTitle = tvTitle;
        this.year = year;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the result is unattached and carries no layout params from a
     * parent.
     */
    public static DialogDatePickerviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogDatePickerviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching keeps root as the layout root that bind expects; addView
        // then attaches it when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_date_pickerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogDatePickerviewBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            // Lookups run in field-name order, btnCancel first and year last, not grouped by
            // widget type.
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.day;
            WheelView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.hour;
            WheelView hour = ViewBindings.findChildViewById(rootView, id);
            if (hour == null) {
                break missingId;
            }

            id = R.id.min;
            WheelView min = ViewBindings.findChildViewById(rootView, id);
            if (min == null) {
                break missingId;
            }

            id = R.id.month;
            WheelView month = ViewBindings.findChildViewById(rootView, id);
            if (month == null) {
                break missingId;
            }

            id = R.id.rb_end_time;
            RadioButton rbEndTime = ViewBindings.findChildViewById(rootView, id);
            if (rbEndTime == null) {
                break missingId;
            }

            id = R.id.rb_start_time;
            RadioButton rbStartTime = ViewBindings.findChildViewById(rootView, id);
            if (rbStartTime == null) {
                break missingId;
            }

            id = R.id.rg_range_check_date;
            // The RadioGroup and the two RadioButtons are each required and checked separately.
            RadioGroup rgRangeCheckDate = ViewBindings.findChildViewById(rootView, id);
            if (rgRangeCheckDate == null) {
                break missingId;
            }

            id = R.id.rv_topbar;
            RelativeLayout rvTopbar = ViewBindings.findChildViewById(rootView, id);
            if (rvTopbar == null) {
                break missingId;
            }

            id = R.id.second;
            WheelView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.timepicker;
            // timepicker is typed as LinearLayout; a different container under this id fails with
            // ClassCastException at this assignment instead of being reported as missing.
            LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
            if (timepicker == null) {
                break missingId;
            }

            id = R.id.tv_delete_time;
            TextView tvDeleteTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.year;
            // year is checked last, so it is reported only when all fourteen earlier ids were
            // found.
            WheelView year = ViewBindings.findChildViewById(rootView, id);
            if (year == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all fifteen lookups succeed; a root of
            // another class throws ClassCastException here.
            return new DialogDatePickerviewBinding((LinearLayout) rootView, btnCancel, btnSubmit,
                    day, hour, min, month, rbEndTime, rbStartTime, rgRangeCheckDate, rvTopbar,
                    second, timepicker, tvDeleteTime, tvTitle, year);
        }
        // Example: a layout lacking both min and second reports only min, because the break comes
        // at the fifth lookup and id is never set to R.id.second.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
