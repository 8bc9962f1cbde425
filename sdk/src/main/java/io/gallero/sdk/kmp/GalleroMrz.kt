/*
 * Declares MRZ scanning through a screen with callbacks or directly from one image.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.mrz.MrzScannerConfiguration
import io.gallero.sdk.kmp.mrz.MrzScannerResult
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.kmp.utils.Result

interface GalleroMrz {
    /**
     * The outcome is delivered only via onResult; onCanceled defaults to null.
     */
    fun startScanner(
        configuration: MrzScannerScreenConfiguration,
        onResult: (Result<MrzScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )

    fun forceCloseScanner()

    /**
     * Uses a scanner configuration distinct from the screen one and returns synchronously.
     */
    fun scanFromImage(
        image: ImageRef, configuration: MrzScannerConfiguration
    ): Result<MrzScannerResult>
}
