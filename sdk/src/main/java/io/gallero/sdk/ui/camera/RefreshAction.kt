/*
 * When invoked, starts the given view's preview fade-out animation.
 */
package io.gallero.sdk.ui.camera

class RefreshAction(private val view: GalleroCameraXView) : () -> Unit {
    override fun invoke() {
        view.animatePreviewFadeOut()
    }
}
