/*
 * Declares MRZ scanning in two forms: a scanner screen that reports through callbacks, and a
 * direct scan of a given image that returns its result.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.mrz.MrzScannerConfiguration
import io.gallero.sdk.kmp.mrz.MrzScannerResult
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.kmp.utils.Result

public interface GalleroMrz {
    /**
     * Returns nothing and hands a Result to onResult, or calls onCanceled, which defaults to null.
     */
    public fun startScanner(
        configuration: MrzScannerScreenConfiguration,
        onResult: (Result<MrzScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )
    public fun scanFromImage(
        image: ImageRef,
        configuration: MrzScannerConfiguration
    ): Result<MrzScannerResult>
}
