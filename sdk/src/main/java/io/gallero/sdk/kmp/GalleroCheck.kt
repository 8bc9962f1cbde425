/*
 * Declares check scanning in two ways: a configured scanner screen that reports back through
 * callbacks, and a direct scan of one image that returns its result.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.check.CheckScannerConfiguration
import io.gallero.sdk.kmp.check.CheckScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.kmp.utils.Result

interface GalleroCheck {
    /**
     * Returns nothing, so the outcome arrives only through onResult; onCanceled defaults to null
     * and may be left out.
     */
    fun startScanner(
        configuration: CheckScannerScreenConfiguration,
        onResult: (Result<CheckScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )

    fun forceCloseScanner()

    /**
     * Works synchronously on the given image, returning success or failure as a Result.
     */
    fun scanFromImage(
        image: ImageRef,
        configuration: CheckScannerConfiguration
    ): Result<CheckScanningResult>
}
