/*
 * Reads the src_tint colour list from XML and turns it into a colour filter on the button image. A
 * list without states is applied once at construction. A stateful list is applied again on each
 * drawable-state change, such as press or focus, so the filter follows the current state.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import io.gallero.sdk.R;

/**
 * Enables tinting of an <code>ImageButton</code> via <code>colorFilter</code>.
 * Add <code>app:src_tint="@color/color_selector"</code> for state-dependent colors.
 */
public class TintableImageButton extends AppCompatImageButton {

    private ColorStateList tint;

    public TintableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTint(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TintableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTint(context, attrs);
    }

    private void initTint(Context context, AttributeSet attrs) {
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.TintableImageButton, 0, 0);
        try {
            // Returns null when the attribute is absent, and in that case no filter is ever
            // applied.
            tint = styles.getColorStateList(R.styleable.TintableImageButton_src_tint);
            // Stateful lists are skipped here and handled in drawableStateChanged, which picks the
            // colour for the state in effect at that time.
            if (tint != null && !tint.isStateful())
                applyTint();
        } finally {
            // Runs in finally, so the TypedArray is recycled even if reading the colour list
            // throws.
            styles.recycle();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The null check keeps a button with no tint from reaching applyTint.
        if (tint != null && tint.isStateful())
            applyTint();
    }

    /**
     * Applies the list right away, whether or not it has states; passing null makes applyTint
     * throw a NullPointerException.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        applyTint();
    }

    private void applyTint() {
        // When no entry matches the current state, 0 is used as the colour.
        final int c = tint.getColorForState(getDrawableState(), 0);
        setColorFilter(c);
    }

}
