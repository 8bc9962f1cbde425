/*
 * Implements the VIN scanning entry points: starting and force-closing the scanner screen are
 * passed straight to VinScannerModule, and a private path scans one still image. That image path
 * turns the wrapped configuration into JSON, builds a native configuration and scanner from it,
 * and runs the scanner on the image's native reference. The native result comes back through JSON
 * into a map-backed VinScannerResult, and any throwable along the way is returned as a Failure.
 */
package io.gallero.sdk.kmp.wrapped.vin

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.GalleroVin
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.vin.VinScannerConfiguration
import io.gallero.sdk.kmp.vin.VinScannerResult
import io.gallero.sdk.vin.VinScannerConfiguration as NativeVinScannerConfiguration

public object GalleroVinImpl : GalleroVin {
    public override fun startScanner(
        configuration: VinScannerScreenConfiguration,
        onResult: (Result<VinScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) {
        return VinScannerModule.start(
            configuration = configuration,
            onResult = onResult,
            onCanceled = onCanceled,
        )
    }

    public override fun forceCloseScanner() {
        // The Application needed for closing comes from the registry, not from the caller.
        VinScannerModule.forceClose(application = GalleroRegistryManager.application)
    }

    private fun scanFromImage(
        image: ImageRef,
        configuration: VinScannerConfiguration
    ): Result<VinScannerResult> = try {
        val configurationJSONObject = configuration.toJson().toJSONObject()
        val nativeVinScannerConfiguration = NativeVinScannerConfiguration(configurationJSONObject)
        // getOrThrow turns a failed scanner creation into an exception, so it reaches the catch
        // below.
        val nativeVinScanner = GalleroSDK.native.createVinScanner(
            configuration = nativeVinScannerConfiguration,
        ).getOrThrow()
        // A failed run is also thrown here, so every step ends in the same Failure branch.
        val nativeVinScannerResult = nativeVinScanner.run(image.nativeRef).getOrThrow()
        Result.Success(VinScannerResult(nativeVinScannerResult.toJson().toMap()))
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
