// Stand-in for StepView's com.baoyachi.stepview.VerticalStepView, written from the app's callers: a vertical list
// of steps, each a TextView with its state icon, joined by short lines; every setter returns this for chaining.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalStepView extends LinearLayout {
    private List<String> texts = new ArrayList<>();
    /** Steps before this position are completed, the step at it needs attention, later ones are pending. */
    private int complectingPosition;
    /** true: the first text is drawn at the top; false: at the bottom. */
    private boolean reverse = true;
    private float linePaddingProportion = 1f;
    private int completedLineColor = 0xFF4CAF50, unCompletedLineColor = 0xFF9E9E9E;
    private int complectedTextColor = 0xFF212121, unComplectedTextColor = 0xFF757575;
    private Drawable completeIcon, defaultIcon, attentionIcon;

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        complectingPosition = position;
        return refresh();
    }

    public VerticalStepView reverseDraw(boolean isReverse) {
        reverse = isReverse;
        return refresh();
    }

    public VerticalStepView setStepViewTexts(List<String> stepTexts) {
        texts = stepTexts;
        return refresh();
    }

    public VerticalStepView setLinePaddingProportion(float proportion) {
        linePaddingProportion = proportion;
        return refresh();
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return refresh();
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return refresh();
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        complectedTextColor = color;
        return refresh();
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unComplectedTextColor = color;
        return refresh();
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return refresh();
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return refresh();
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return refresh();
    }

    private VerticalStepView refresh() {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        int n = texts == null ? 0 : texts.size();
        for (int row = 0; row < n; row++) {
            int i = reverse ? row : n - 1 - row;
            boolean completed = i < complectingPosition;
            if (row > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(completed ? completedLineColor : unCompletedLineColor);
                LayoutParams lp = new LayoutParams((int) (2 * dp), (int) (24 * dp * linePaddingProportion));
                lp.leftMargin = (int) (11 * dp);
                addView(line, lp);
            }
            TextView step = new TextView(getContext());
            step.setText(texts.get(i));
            step.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            step.setTextColor(completed ? complectedTextColor : unComplectedTextColor);
            step.setCompoundDrawablePadding((int) (8 * dp));
            Drawable icon = completed ? completeIcon : i == complectingPosition ? attentionIcon : defaultIcon;
            if (icon != null) {
                icon = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
                icon.setBounds(0, 0, (int) (24 * dp), (int) (24 * dp));
            }
            step.setCompoundDrawables(icon, null, null, null);
            addView(step);
        }
        return this;
    }
}
