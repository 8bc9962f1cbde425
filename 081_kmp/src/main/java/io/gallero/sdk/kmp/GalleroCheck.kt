/*
 * Declares the check-scanning entry points: a screen-based scanner that reports through callbacks,
 * and a direct scan of an existing image that returns its result.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.check.CheckScannerConfiguration
import io.gallero.sdk.kmp.check.CheckScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.kmp.utils.Result

public interface GalleroCheck {
    /**
     * Returns nothing and reports through the callbacks, either a Result passed to onResult or a
     * call to onCanceled, which may be omitted.
     */
    public fun startScanner(
        configuration: CheckScannerScreenConfiguration,
        onResult: (Result<CheckScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )
    public fun scanFromImage(
        image: ImageRef,
        configuration: CheckScannerConfiguration
    ): Result<CheckScanningResult>
}
