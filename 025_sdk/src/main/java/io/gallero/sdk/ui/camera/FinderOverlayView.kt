package io.gallero.sdk.ui.camera

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.IFinderViewController

/**
 * Tells [FinderOverlayView] to draw its frame outline which is outside the top part of the given [view].
 * @param view A [View] that defines the top part outside of the frame outline.
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    // The view's height is only meaningful after a finished layout pass, so otherwise the inset
    // waits for the next one.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself first, so the inset is taken once, from the first
                // layout; later size changes are not tracked.
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}

/**
 * Tells [FinderOverlayView] to draw its frame outline which is outside the bottom part of the given [view].
 * @param view A [View] that defines the bottom part outside of the frame outline.
 */
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val layoutParams = view.layoutParams
        // The behavior is read twice and cast explicitly because a property with a getter cannot
        // be smart-cast.
        if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
            // If the view is inside of a CoordinatorLayout with a bottom sheet behavior.
            val behavior = layoutParams.behavior as BottomSheetBehavior<*>
            // Only the peek height of a bottom sheet is visible when collapsed, so it is used
            // instead of the full view height.
            setSafeAreaInset(bottom = if (behavior.peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) behavior.peekHeight else view.height)
        } else {
            setSafeAreaInset(bottom = view.height)
        }
    } else {
        // Same rules as the laid-out branch, applied once after the first layout.
        view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                val layoutParams = v.layoutParams
                if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
                    // If the view is inside of a CoordinatorLayout with a bottom sheet behavior.
                    val behavior = layoutParams.behavior as BottomSheetBehavior<*>
                    setSafeAreaInset(bottom = if (behavior.peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) behavior.peekHeight else v.height)
                } else {
                    setSafeAreaInset(bottom = v.height)
                }
            }
        })
    }
}

/**
 * Tells [IFinderViewController] to draw its frame outline which is outside the top part of the given [view].
 * @param view A [View] that defines the top part outside of the frame outline.
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    // Same rules as the FinderOverlayView variant: use the height now if layout is done, otherwise
    // once after the next layout.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}

/**
 * Tells [IFinderViewController] to draw its frame outline which is outside the bottom part of the given [view].
 * @param view A [View] that defines the bottom part outside of the frame outline.
 */
fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    // Mirrors the FinderOverlayView bottom variant, including the peek height rule for bottom
    // sheets.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val layoutParams = view.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
            // If the view is inside of a CoordinatorLayout with a bottom sheet behavior.
            val behavior = layoutParams.behavior as BottomSheetBehavior<*>
            setSafeAreaInset(bottom = if (behavior.peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) behavior.peekHeight else view.height)
        } else {
            setSafeAreaInset(bottom = view.height)
        }
    } else {
        // One-shot listener; a later change of size or peek height is not picked up.
        view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                val layoutParams = v.layoutParams
                if (layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is BottomSheetBehavior<*>) {
                    // If the view is inside of a CoordinatorLayout with a bottom sheet behavior.
                    val behavior = layoutParams.behavior as BottomSheetBehavior<*>
                    setSafeAreaInset(bottom = if (behavior.peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) behavior.peekHeight else v.height)
                } else {
                    setSafeAreaInset(bottom = v.height)
                }
            }
        })
    }
}
