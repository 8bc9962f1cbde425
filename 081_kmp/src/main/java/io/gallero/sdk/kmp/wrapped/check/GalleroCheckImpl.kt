/*
 * Gives two ways to scan checks. startScanner hands the configuration and callbacks to
 * CheckScannerModule, which opens the scanner screen. scanFromImage runs a native scanner on an
 * existing image and returns its result directly.
 */
package io.gallero.sdk.kmp.wrapped.check

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroCheck
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.check.CheckScannerConfiguration
import io.gallero.sdk.kmp.check.CheckScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject

public object GalleroCheckImpl : GalleroCheck {

    override fun startScanner(
        configuration: CheckScannerScreenConfiguration,
        onResult: (Result<io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?,
    ): Unit = CheckScannerModule.start(configuration, onResult, onCanceled)

    override fun scanFromImage(
        image: ImageRef,
        configuration: CheckScannerConfiguration,
    ): Result<CheckScanningResult> = try {
        // The configuration passes through JSON to build the native scanner configuration.
        val configurationJson = configuration.toJson().toJSONObject()
        val nativeConfig = io.gallero.sdk.check.CheckScannerConfiguration(configurationJson)
        // getOrThrow turns a failed scanner creation into an exception, which the catch below
        // handles.
        val scanner = GalleroSDK.native.createCheckScanner(nativeConfig).getOrThrow()
        // The native scan result is closed by `use` once it has been converted to a map.
        Result.Success(scanner.run(image.nativeRef).getOrThrow().use {
            CheckScanningResult(it.toJson().toMap())
        })
    } catch (error: Throwable) {
        // A failure in conversion, scanner creation or the scan itself comes back as a Failure.
        Result.Failure(error)
    }
}
