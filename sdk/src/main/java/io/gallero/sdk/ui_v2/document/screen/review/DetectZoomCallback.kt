package io.gallero.sdk.ui_v2.document.screen.review

/**
 * Default callback of detectZoom that does nothing
 */
internal object DetectZoomCallback : () -> Unit {
    /**
     * A singleton no-op, so a default argument shares one instance.
     */
    override fun invoke() = Unit
}
