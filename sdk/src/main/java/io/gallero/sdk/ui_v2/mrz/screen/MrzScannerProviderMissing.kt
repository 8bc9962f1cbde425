package io.gallero.sdk.ui_v2.mrz.screen

/**
 * Default provider used when no MRZ scanner provider has been set; fails on access.
 */
internal object MrzScannerProviderMissing : () -> Nothing {
    /**
     * Returning Nothing lets this fill any () -> T provider slot.
     */
    override fun invoke(): Nothing =
        throw IllegalStateException("GalleroSdkMrzScanner provider is not set")
}
