package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk.kmp.utils.Result

/**
 * Exposed as GalleroSDK.textPattern. onCanceled is optional and defaults to null, and onResult
 * receives the outcome wrapped in Result.
 */
interface GalleroTextPattern {

    /**
     * Activates the Text Pattern scanner UI
     *
     * @param configuration The scanner configuration
     */
    fun startScanner(
        configuration: TextPatternScannerScreenConfiguration,
        onResult: (Result<TextPatternScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null,
    )

    /**
     * Force-closes the running scanner
     */
    fun forceCloseScanner()
}
