package io.gallero.sdk.kmp.wrapped.textpattern

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.GalleroTextPattern
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.kmp.textpattern.TextPatternScannerResult
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration as NativeTextPatternScannerConfiguration

/**
 * Implementation object for the Text Pattern scanning wrapped functionality.
 *
 * This object implements the [GalleroTextPattern] interface and handles:
 * - Starting and forcing close of the text pattern scanner UI via [TextPatternScannerModule].
 * - Scanning text patterns directly from an image using the native SDK.
 *
 * All methods operate on the user-facing common API types defined in the KMP layer.
 */
internal object GalleroTextPatternImpl : GalleroTextPattern {

    /**
     * Starts the text pattern scanner UI flow.
     *
     * This method delegates to the [TextPatternScannerModule] to launch the scanning UI with the provided configuration.
     *
     * @param configuration The UI configuration for the scanner.
     * @param onResult Callback to receive the result of the scanning flow.
     * @param onCanceled Optional callback triggered if the scanning process is canceled.
     */
    override fun startScanner(
        configuration: TextPatternScannerScreenConfiguration,
        onResult: (Result<TextPatternScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) {
        TextPatternScannerModule.start(configuration, onResult, onCanceled)
    }

    /**
     * Forces the closure of the text pattern scanner UI.
     *
     * Delegates to [TextPatternScannerModule] to force close any active scanning activity.
     */
    override fun forceCloseScanner() {
        // The Application is taken from GalleroRegistryManager rather than from the caller.
        TextPatternScannerModule.forceClose(GalleroRegistryManager.application)
    }

    /**
     * Scans a text pattern directly from an image.
     *
     * This private method performs text pattern scanning on a static image using the native SDK.
     * The provided configuration parameters are converted to JSON and then used to create the native
     * scanner configuration and instantiate the text pattern scanner.
     *
     * @param image The image from which text patterns are to be scanned.
     * @param configuration The configuration for the text pattern scanning process.
     * @return A [Result] containing the text pattern scanning result wrapped as [TextPatternScannerResult]
     * or an error.
     */
    private fun scanFromImage(
        image: ImageRef,
        configuration: TextPatternScannerConfiguration
    ): Result<TextPatternScannerResult> {
        // Each call builds its own configuration and scanner, so no scanner state is shared
        // between calls.
        return try {
            // The native configuration is made only from this JSON. Settings that toJson() omits
            // do not apply.
            val configurationJSONObject = configuration.toJson().toJSONObject()
            val nativeTPScConfig: NativeTextPatternScannerConfiguration = NativeTextPatternScannerConfiguration(configurationJSONObject)
            val textPatternScannerResult = GalleroSDK.native.createTextPatternScanner(nativeTPScConfig)
            // getOrThrow turns a failed scanner creation into an exception, which the catch
            // returns as Failure.
            val textPatternScanner = textPatternScannerResult.getOrThrow()
            // A failed run throws here, so a result is mapped only after the scan itself
            // succeeded.
            val nativeResult = textPatternScanner.run(image.nativeRef).getOrThrow()
            val result = TextPatternScannerResult(nativeResult.toJson().toMap())
            Result.Success(result)
        } catch (e: Throwable) {
            // This catches Throwable, so the method never throws. Every failure, including errors
            // from mapping, comes back as Result.Failure.
            Result.Failure(e)
        }
    }
}
