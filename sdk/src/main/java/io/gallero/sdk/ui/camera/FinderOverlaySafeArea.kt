package io.gallero.sdk.ui.camera

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Tells [FinderOverlayView] to draw its frame outline outside the top part of the given [view] (`025_sdk`'s
 * `FinderOverlayView.kt` overload, which the classic screens' camera views call; that file would land on the built
 * `035_sdk` `FinderOverlayView.kt`).
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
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
