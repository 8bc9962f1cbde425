/*
 * A FrameLayout that keeps a checked flag and shows it through the drawable state. setChecked
 * stores the flag and pushes it down to every Checkable descendant. It then refreshes the drawable
 * state, so backgrounds with a state_checked selector follow the flag.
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

    /**
     * A single shared array merged into the state list whenever the layout is checked.
     */
    private static final int[] STATE_CHECKED = new int[] { android.R.attr.state_checked };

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

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.checked) {
            // Asks the parent for one extra slot so mergeDrawableStates has room to add
            // state_checked.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, STATE_CHECKED);
            return states;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }


    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        // Recurses from this layout, so nested Checkable views at any depth take the same value.
        this.setAllChildViewsChecked(this, checked);

        this.destroyDrawingCache();
        // Rebuilds the state through onCreateDrawableState, which reads the flag set above, so the
        // flag must be stored before this call.
        this.refreshDrawableState();
        this.invalidate();
    }

    private void setAllChildViewsChecked(ViewGroup baseView, boolean checked) {
        for (int i = 0; i < baseView.getChildCount(); i++) {
            View v = baseView.getChildAt(i);
            if (v instanceof Checkable) {
                ((Checkable) v).setChecked(checked);
            }

            // A child may be both Checkable and a ViewGroup, and such a child gets both branches.
            if (v instanceof ViewGroup) {
                setAllChildViewsChecked((ViewGroup) v, checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
