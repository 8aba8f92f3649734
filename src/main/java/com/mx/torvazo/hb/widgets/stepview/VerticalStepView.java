/*
 * Builds one horizontal row per step text and rebuilds all of them whenever any setter runs, so
 * the last call in a chain decides what is shown. Each row holds a StepIndicator and a TextView.
 * The indicator reads the outer view's fields when it draws, to choose its icon and line colour
 * against complectingPosition. The text colour is chosen once, at rebuild time.
 */
package com.mx.torvazo.hb.widgets.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of steps (the approval history). Each row has an indicator on the left, an icon
 * with a line down to the next row, and the step text on the right. Steps before the complecting
 * position are completed, the step at it shows the attention icon and later steps the default
 * icon. The setters return this so they can be chained; each one rebuilds the rows.
 */
public class VerticalStepView extends LinearLayout {

    /**
     * Icon edge in dp. It sets the indicator's width, and through linePaddingProportion the
     * minimum row height.
     */
    private static final int ICON_DP = 20;

    /**
     * Kept by reference, not copied; the rows change only when a setter calls rebuild.
     */
    private List<CharSequence> texts = new ArrayList<>();
    /**
     * Steps with a lower index are complete; this index is the current one. A value below 0 or
     * past the last step leaves no attention icon.
     */
    private int complectingPosition;
    private int textSize = 14;
    private float linePaddingProportion = 1f;
    private int completedLineColor = Color.GRAY;
    private int unCompletedLineColor = Color.LTGRAY;
    private int complectedTextColor = Color.BLACK;
    private int unComplectedTextColor = Color.GRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        complectingPosition = position;
        rebuild();
        return this;
    }

    /**
     * Text size in sp.
     */
    public VerticalStepView setTextSize(int size) {
        textSize = size;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewTexts(List<CharSequence> stepTexts) {
        texts = stepTexts == null ? new ArrayList<>() : stepTexts;
        rebuild();
        return this;
    }

    /**
     * Space between two icons, as a multiple of the icon size.
     */
    public VerticalStepView setLinePaddingProportion(float proportion) {
        linePaddingProportion = proportion;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        complectedTextColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unComplectedTextColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        rebuild();
        return this;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void rebuild() {
        removeAllViews();
        int iconSize = dp(ICON_DP);
        for (int i = 0; i < texts.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Minimum height is icon plus gap. For example, 20dp at proportion 1 gives 40dp, and
            // 0.5 gives 30dp; a taller text makes the row grow past this.
            row.setMinimumHeight(Math.round(iconSize * (1 + linePaddingProportion)));
            // MATCH_PARENT height lets the indicator's line reach the bottom of the row, so it
            // meets the next row's icon.
            row.addView(new StepIndicator(getContext(), i), new LayoutParams(iconSize, LayoutParams.MATCH_PARENT));

            TextView text = new TextView(getContext());
            text.setText(texts.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Uses <=, so the current step gets the completed text colour, while its icon is the
            // attention one.
            text.setTextColor(i <= complectingPosition ? complectedTextColor : unComplectedTextColor);
            // The bottom padding keeps a gap below the last text line before the next row.
            text.setPadding(dp(12), 0, 0, dp(12));
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Draws the icon of one step at the top of its row and the line from the icon down to the
     * next step.
     */
    private class StepIndicator extends View {

        private final int index;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StepIndicator(Context context, int index) {
            super(context);
            this.index = index;
            linePaint.setStrokeWidth(dp(2));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = getWidth();
            // Index below the position gives the complete icon, equal gives attention, above gives
            // default. With position 2: 0 and 1 complete, 2 attention, 3 onward default.
            Drawable icon = index < complectingPosition ? completeIcon
                    : index == complectingPosition ? attentionIcon : defaultIcon;
            // A null icon leaves the square empty; the line is still drawn.
            if (icon != null) {
                icon.setBounds(0, 0, size, size);
                icon.draw(canvas);
            }
            // The last step draws no line. A line is completed only when its upper step is already
            // complete.
            if (index < texts.size() - 1) {
                linePaint.setColor(index < complectingPosition ? completedLineColor : unCompletedLineColor);
                float x = size / 2f;
                // The line starts 2dp below the icon, whose square is as wide as the view, and
                // ends at the view's bottom.
                canvas.drawLine(x, size + dp(2), x, getHeight(), linePaint);
            }
        }
    }
}
