/*
 * A FrameLayout that keeps its own checked flag, reports it through Checkable, and adds
 * state_checked to its drawable state so state-based drawables can react. Both setChecked and
 * toggle store the flag, push it into every nested Checkable descendant, then rebuild drawable
 * state and redraw.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout

class CheckableFrameLayout : FrameLayout, Checkable {

    private var checked: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (checked) {
            // One extra slot is requested so that merging the single STATE_CHECKED entry fits into
            // the returned array.
            val states = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(states, STATE_CHECKED)
            states
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        setAllChildViewsChecked(this, checked)
        destroyDrawingCache()
        // This makes onCreateDrawableState run again, so the flag stored above decides whether
        // state_checked is included.
        refreshDrawableState()
        invalidate()
    }

    // Propagates the checked state to all nested Checkable children.
    private fun setAllChildViewsChecked(baseView: ViewGroup, checked: Boolean) {
        val childCount = baseView.childCount
        for (i in 0 until childCount) {
            val child: View = baseView.getChildAt(i)

            if (child is Checkable) {
                (child as Checkable).isChecked = checked
            }

            // A child that is both Checkable and a ViewGroup is set itself and then also recursed
            // into.
            if (child is ViewGroup) {
                setAllChildViewsChecked(child, checked)
            }
        }
    }

    override fun toggle() {
        setChecked(!checked)
    }

    companion object {
        private val STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
