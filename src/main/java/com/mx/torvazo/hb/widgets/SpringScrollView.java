package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view of the goods detail page. Pulled past its top or bottom, the content follows the
 * finger at half the distance and springs back on release.
 */
public class SpringScrollView extends NestedScrollView {

    private static final float DAMPING = 0.5f;
    private static final long SPRING_BACK_MS = 300;

    private float lastY;
    private boolean pulling;

    public SpringScrollView(Context context) {
        super(context);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = content.getTranslationY();
                // Pulling down at the top, up at the bottom, or easing back from an offset.
                if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
                    float next = translation + dy * DAMPING;
                    // An offset never crosses zero to the other side while easing back.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    content.setTranslationY(next);
                    if (next != 0) {
                        pulling = true;
                        return true;
                    }
                    if (pulling) {
                        // Back at rest: the scroll view takes over from this point, as from a new
                        // touch.
                        pulling = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(down);
                        down.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling || content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(SPRING_BACK_MS).start();
                    pulling = false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
