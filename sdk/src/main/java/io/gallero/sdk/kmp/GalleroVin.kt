package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.kmp.utils.Result

/**
 * Exposed as GalleroSDK.vin. onCanceled defaults to null, and onResult receives the outcome as a
 * Result.
 */
interface GalleroVin {

    /**
     * Activates the VIN scanner UI
     *
     * @param configuration The scanner configuration
     */
    fun startScanner(
        configuration: VinScannerScreenConfiguration,
        onResult: (Result<VinScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null,
    )

    /**
     * Force-closes the running scanner
     */
    fun forceCloseScanner()
}
