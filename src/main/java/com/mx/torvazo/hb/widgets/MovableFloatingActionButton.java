/*
 * An image button that the user can drag inside its parent and that still acts as a click when it
 * is barely moved. It registers itself as its own touch listener. ACTION_DOWN records the raw
 * press point and the offset from the view's position. ACTION_MOVE repositions the view by that
 * offset, clamped to the parent. ACTION_UP compares the release point with the press point to
 * choose between performClick and ending the drag.
 */
package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

public class MovableFloatingActionButton extends AppCompatImageButton implements View.OnTouchListener {
    /**
     * The view's x minus the finger's raw x at press time, added back to each move's raw x.
     */
    private float dX;
    private float dY;
    private float downRawX;
    private float downRawY;
    /**
     * Measured in raw pixels on each axis separately; movement must stay strictly below 10 on both
     * axes to count as a click.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;// 避免在滑动和点击的时候出现混乱的情况

    public MovableFloatingActionButton(Context context) {
        super(context);
        init();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Requires the parent to supply MarginLayoutParams; any other params type makes this cast
        // throw.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 按下
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Example: view x is 100 and press raw x is 150, so dX is -50; moving the finger
                // to raw x 170 gives newX 120.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                View viewParent = (View) view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                // The position is clamped between the margin and the parent size minus the view
                // size, then applied through a zero-duration animation. Example: parent width 1080
                // and view width 150 cap newX at 930; a raw result of 1000 becomes 930.
                float newX = event.getRawX() + dX;
                // 限制悬浮球在父布局范围内
                newX = Math.max(params.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
                newX = Math.min(parentWidth - viewWidth, newX); // Don't allow the FAB past the right hand side of the parent
                float newY = event.getRawY() + dY;
                newY = Math.max(params.topMargin, newY); // Don't allow the FAB past the top of the parent
                newY = Math.min(parentHeight - viewHeight, newY); // Don't allow the FAB past the bottom of the parent
                // 避免出现闪
                view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();
                break;
            case MotionEvent.ACTION_UP:// 弹起
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float upDx = upRawX - downRawX;
                float upDy = upRawY - downRawY;
                // Example: press at raw x 200 and release at 206 gives a difference of 6, which is
                // a click; release at 212 gives 12, so the drag is consumed without a click.
                if ((Math.abs(upDx) < CLICK_DRAG_TOLERANCE) && (Math.abs(upDy) < CLICK_DRAG_TOLERANCE)) {
                    return performClick();
                } else {
                    //松手时处理
                    return true;
                }
            default:
                // Other actions, such as cancel, go to the button's own onTouchEvent handling.
                return super.onTouchEvent(event);
        }
        // DOWN and MOVE are consumed, so the rest of the gesture keeps arriving here.
        return true;
    }
}
