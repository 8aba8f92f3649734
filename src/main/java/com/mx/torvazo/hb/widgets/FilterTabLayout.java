package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.mx.torvazo.hb.R;

/**
 * Second-level tab strip of a home menu entry. The number of child menus comes from the server,
 * so the strip scrolls instead of squeezing the titles.
 */
public class FilterTabLayout extends TabLayout {

    public FilterTabLayout(Context context) {
        super(context);
        init();
    }

    public FilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTabMode(MODE_SCROLLABLE);
        setTabGravity(GRAVITY_START);
        int selected = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_normal), selected);
        setSelectedTabIndicatorColor(selected);
    }
}
