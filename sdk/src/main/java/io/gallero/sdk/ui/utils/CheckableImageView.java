/*
 * An image view that can be checked. While checked, it adds state_checked to its drawable state,
 * so selector drawables and tints react to it. Unlike CheckableFrameLayout, it has no children to
 * propagate to, so setChecked only updates its own state and redraws.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * Holds the one state that is merged into the drawable state while checked.
     */
    private static final int[] checkedStateSet = {android.R.attr.state_checked};
    private boolean checked = false;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (checked) {
            // The extra slot leaves room for mergeDrawableStates to write state_checked.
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
        destroyDrawingCache();
        // refreshDrawableState runs onCreateDrawableState again, so the new flag takes effect
        // before invalidate redraws the view.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle also refreshes the drawable state.
        setChecked(!checked);
    }

}
