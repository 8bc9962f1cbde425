/*
 * A FrameLayout that carries a checked flag, so a list that checks its rows can use it as a row.
 * Setting the flag copies the same value to every Checkable view nested anywhere below it. It then
 * rebuilds the drawable state so a selector background can react to android's state_checked.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
    private boolean checked = false;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A one-entry state set that is merged into the drawable state while the layout is checked.
     */
    private static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        // When checked, one extra slot is requested from the superclass so that
        // mergeDrawableStates has room to append state_checked to the returned array.
        if (checked) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_CHECKED);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The children are updated before the drawable state is refreshed and the view
        // invalidated, so nested views redraw together with this one.
        setAllChildViewsChecked(this, checked);
        destroyDrawingCache();
        refreshDrawableState();
        invalidate();
    }

    private void setAllChildViewsChecked(ViewGroup baseView, boolean checked) {
        for (int i = 0; i < baseView.getChildCount(); i++) {
            View child = baseView.getChildAt(i);

            if (child instanceof Checkable)
                ((Checkable) child).setChecked(checked);

            // A child that is both Checkable and a ViewGroup is set itself and is then also
            // searched for nested children.
            if (child instanceof ViewGroup) {
                // recursive call
                setAllChildViewsChecked((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
