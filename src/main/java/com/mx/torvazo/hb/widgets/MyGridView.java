/*
 * A GridView that measures itself tall enough to show every row instead of scrolling within a
 * limited height.
 */
package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * description: 全显示的GridView
 *
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度MeasureSpec.AT_MOST:就是ViewGroup会让子控件自适应大小,但是子控件不能超过指定大小。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits; with
        // AT_MOST, the grid takes whatever height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
