/*
 * Exposes check scanning to shared code in two ways: an interactive screen run by
 * CheckScannerModule, and a one-shot scan of an existing image through the native SDK. The
 * one-shot path converts the configuration to its native form through JSON, builds a scanner, runs
 * it once and copies the result into a map-backed result.
 */
package io.gallero.sdk.kmp.wrapped.check

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroCheck
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.check.CheckScannerConfiguration
import io.gallero.sdk.kmp.check.CheckScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject

object GalleroCheckImpl : GalleroCheck {
    override fun startScanner(
        configuration: CheckScannerScreenConfiguration,
        onResult: (Result<CheckScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) =
        CheckScannerModule.start(configuration, onResult, onCanceled)

    override fun forceCloseScanner() {
        CheckScannerModule.forceClose(GalleroRegistryManager.application)
    }

    override fun scanFromImage(
        image: ImageRef,
        configuration: CheckScannerConfiguration
    ): Result<CheckScanningResult> = try {
        val nativeConfig = io.gallero.sdk.check.CheckScannerConfiguration(
            configuration.toJson().toJSONObject()
        )

        // A new native scanner is created on every call; any failure to create it is thrown and
        // then caught below.
        val scanResult = with(GalleroSDK.native.createCheckScanner(nativeConfig).getOrThrow()!!) {
            run(image.nativeRef).getOrThrow().use {
                CheckScanningResult(it.toJson().toMap())
            }
        }
        Result.Success(scanResult)
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
