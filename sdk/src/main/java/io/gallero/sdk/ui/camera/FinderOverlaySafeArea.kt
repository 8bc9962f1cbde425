package io.gallero.sdk.ui.camera

import android.view.View

/**
 * Tells [FinderOverlayView] to draw its frame outline outside the top part of the given [view] (the overload that the
 * classic screens' camera views call).
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    view.afterLayout { setSafeAreaInset(top = it.height) }
}
