/*
 * Fixes the field's length once from the layout attributes and uses it both to cap input and to
 * decide completeness. Every text change, typing or deleting, reaches the listener with the whole
 * current text and whether it has exactly that many digits.
 */
package com.ixrelio.cloud.huaweimeeting.ui.weight;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a numeric meeting password of fixed length (android:maxLength, 6 when not set). Every
 * change reaches the listener, with inputComplete true once all digits are typed.
 */
public class PasswordEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int length;
    private OnTextChangeListener listener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The code constructor passes null attributes, giving 6; otherwise android:maxLength is
        // read as an integer.
        length = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        // Brings up a digit keyboard and masks what is typed.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Replaces any filters set from the layout, so this length cap is the only one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read on every change, so a listener set after construction still
                // hears later edits.
                if (listener != null) {
                    String text = s.toString();
                    // With length 6, "12345" gives false, "123456" true, and deleting back to
                    // "12345" false again.
                    listener.onTextChange(text, text.length() == length);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean inputComplete);
    }
}
