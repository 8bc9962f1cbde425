package io.gallero.sdk.ui.camera

import android.view.View

/**
 * Tells [FinderOverlayView] to draw its frame outline outside the top part of the given [view] (`025_sdk`'s
 * `FinderOverlayView.kt` overload, which the classic screens' camera views call; that file would land on the built
 * `035_sdk` `FinderOverlayView.kt`).
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    view.afterLayout { setSafeAreaInset(top = it.height) }
}
