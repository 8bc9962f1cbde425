/*
 * A FrameLayout that can be checked. While checked, it adds state_checked to its drawable state,
 * so state-list backgrounds react to it. setChecked pushes the same value to every Checkable
 * descendant at any depth, then rebuilds the drawable state and redraws.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

    /**
     * Holds the single extra state merged into the drawable state while checked.
     */
    private static final int[] checkedStateSet = {android.R.attr.state_checked};
    private boolean checked = false;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (checked) {
            // Asks for one extra slot so that mergeDrawableStates has room to write state_checked
            // without overflowing the array.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, checkedStateSet);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // A nested view that is both Checkable and a ViewGroup is set directly and then recursed
        // into as well, so a nested CheckableFrameLayout's descendants receive setChecked twice
        // with the same value.
        setCheckedRecursive(this, checked);
        destroyDrawingCache();
        // refreshDrawableState calls onCreateDrawableState again, which is how the new checked
        // flag reaches the background; invalidate then forces a redraw.
        refreshDrawableState();
        invalidate();
    }

    private void setCheckedRecursive(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);

            if (v instanceof Checkable) {
                ((Checkable) v).setChecked(checked);
            }

            if (v instanceof ViewGroup) {
                setCheckedRecursive((ViewGroup) v, checked);
            }
        }
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so toggling also propagates to the children.
        setChecked(!checked);
    }

}
