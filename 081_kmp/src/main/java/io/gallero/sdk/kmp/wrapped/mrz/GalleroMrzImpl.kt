/*
 * Implements the shared MRZ entry points on top of the native SDK. startScanner hands the screen
 * flow to MrzScannerModule, while scanFromImage runs a one-off native scan on an image.
 * Configuration and results cross the boundary as JSON, and scanFromImage returns any thrown error
 * as Result.Failure.
 */
package io.gallero.sdk.kmp.wrapped.mrz

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroMrz
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.mrz.MrzScannerConfiguration
import io.gallero.sdk.kmp.mrz.MrzScannerResult
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import kotlin.use

internal object GalleroMrzImpl: GalleroMrz {
    override fun startScanner(
        configuration: MrzScannerScreenConfiguration,
        onResult: (Result<MrzScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) = MrzScannerModule.start(configuration, onResult, onCanceled)

    override fun scanFromImage(
        image: ImageRef,
        configuration: MrzScannerConfiguration
    ): Result<MrzScannerResult> = try {
        val configurationJson = configuration.toJson().toJSONObject()
        val nativeConfig = io.gallero.sdk.mrz.MrzScannerConfiguration(configurationJson)

        // A native scanner is created for each call, and getOrThrow turns a failed creation or a
        // failed run into an exception that the catch below handles.
        val nativeMrzScannerResult = GalleroSDK.native.createMrzScanner(nativeConfig).getOrThrow()
            .run(image.nativeRef)
            .getOrThrow()

        // use closes the native result after its JSON has been copied into the shared
        // MrzScannerResult, even if the copy throws.
        val result = nativeMrzScannerResult.use {
            MrzScannerResult(nativeMrzScannerResult.toJson().toMap())
        }

        Result.Success(result)
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
