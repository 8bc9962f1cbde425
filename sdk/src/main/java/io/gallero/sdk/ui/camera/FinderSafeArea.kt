package io.gallero.sdk.ui.camera

import android.view.View
import androidx.core.view.ViewCompat
import io.gallero.sdk.ui.IFinderViewController

/**
 * Tells [IFinderViewController] to draw its frame outline outside the top part of the given [view] (as
 * `025_sdk`'s `FinderOverlayView.kt` writes it; that file would land on the built `035_sdk` `FinderOverlayView.kt`).
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}
