package io.gallero.sdk.ui_v2.document.screen

/**
 * Implementations are notified when the cleanup introduction is dismissed.
 */
interface ICleanupIntroductionAware {
    /**
     * Takes no arguments; the call itself is the only signal delivered.
     */
    fun onCleanupIntroductionDismissed()
}
