package io.gallero.sdk.ui.camera

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.IFinderViewController

/**
 * Tells [IFinderViewController] to draw its frame outline outside the top part of the given [view].
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    view.afterLayout { setSafeAreaInset(top = it.height) }
}

/**
 * Runs [action] with this view now if its layout is done, otherwise once after its next layout (a later size change is
 * not followed).
 */
internal fun View.afterLayout(action: (View) -> Unit) {
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        action(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                action(v)
            }
        })
    }
}

/**
 * Tells [FinderOverlayView] to draw its frame outline which is outside the bottom part of the given [view].
 * @param view A [View] that defines the bottom part outside of the frame outline.
 */
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    // Only the peek height of a bottom sheet in a CoordinatorLayout is visible when collapsed, so it
    // is used instead of the full view height.
    view.afterLayout { v ->
        val behavior = (v.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        setSafeAreaInset(bottom = if (behavior is BottomSheetBehavior<*> && behavior.peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) behavior.peekHeight else v.height)
    }
}
