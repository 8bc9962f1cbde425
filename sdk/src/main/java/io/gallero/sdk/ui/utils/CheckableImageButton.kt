/*
 * Adds a checked flag to the tintable image button. setChecked stores the flag and refreshes the
 * drawable state, and onCreateDrawableState appends the checked state attribute while the flag is
 * true. Because refreshing the drawable state calls drawableStateChanged, a stateful tint in the
 * parent is applied again on every change. The flag survives state saving through a SavedState
 * parcel wrapped around the parent's state.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * A [TintableImageButton] with [Checkable] state.
 */
class CheckableImageButton(
        context: Context,
        attrs: AttributeSet
) : TintableImageButton(context, attrs), Checkable {

    private var checked = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (checked) {
            // Asks the parent for one extra slot so the checked state can be merged in without
            // overflowing the array.
            val states = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(states, STATE_CHECKED)
            states
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        destroyDrawingCache()
        // Rebuilding the drawable state lets selectors and the stateful tint pick up the new value
        // before the redraw.
        refreshDrawableState()
        invalidate()
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val outState = SavedState(superState)
        outState.checked = checked
        return outState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        when (state) {
            is SavedState -> {
                super.onRestoreInstanceState(state.superState)
                // Goes through setChecked so that the restored value also refreshes the drawable
                // state.
                isChecked = state.checked
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /**
     * SavedState includes checked state
     */
    internal class SavedState : View.BaseSavedState {
        var checked: Boolean = false

        constructor(superState: Parcelable?) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            // Runs after super(parcel) has read the parent's state, mirroring the write order. The
            // flag is a single byte: 1 means checked and any other value means unchecked.
            checked = parcel.readByte() == 1.toByte()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte(if (checked) 1 else 0)
        }

        /**
         * Named CREATOR because Android looks up that static field to rebuild the state from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object {
        /** Checkable checked state  */
        private val STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
