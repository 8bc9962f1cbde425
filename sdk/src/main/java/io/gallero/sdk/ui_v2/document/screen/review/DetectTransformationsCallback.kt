package io.gallero.sdk.ui_v2.document.screen.review

/**
 * Default callback of detectTransformations that does nothing
 */
internal object DetectTransformationsCallback : () -> Unit {
    /**
     * A singleton no-op, so a default argument shares one instance.
     */
    override fun invoke() = Unit
}
