package io.gallero.sdk.kmp.wrapped.mrz

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroMrz
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.mrz.MrzScannerConfiguration
import io.gallero.sdk.kmp.mrz.MrzScannerResult
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.mrz.MrzScannerConfiguration as NativeMrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult as NativeMrzScannerResult

import org.json.JSONObject

/**
 * Implementation object for the MRZ scanning wrapped functionality.
 *
 * This object implements the [GalleroMrz] interface and provides:
 * - A UI-based MRZ scanner via the [MrzScannerModule].
 * - A direct image scanning API that bypasses the UI.
 */
internal object GalleroMrzImpl : GalleroMrz {

    /**
     * Starts the MRZ scanner UI flow.
     *
     * Delegates to [MrzScannerModule] to launch the MRZ scanner activity.
     *
     * @param configuration The UI configuration for the MRZ scanner.
     * @param onResult Callback to receive the UI flow result.
     * @param onCanceled Callback triggered when the scanning process is canceled.
     */
    override fun startScanner(
        configuration: MrzScannerScreenConfiguration,
        onResult: (Result<MrzScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) {
        // The outcome arrives only through onResult. onCanceled may be null.
        MrzScannerModule.start(configuration, onResult, onCanceled)
    }

    /**
     * Forces closing of the MRZ scanner UI.
     *
     * Invokes the force close mechanism within [MrzScannerModule].
     */
    override fun forceCloseScanner() {
        // The Application comes from GalleroRegistryManager, so callers do not need to pass a
        // context to close the scanner.
        MrzScannerModule.forceClose(GalleroRegistryManager.application)
    }

    /**
     * Scans an MRZ directly from a static image.
     *
     * This method bypasses the UI and uses the provided configuration to scan an MRZ
     * from the given image.
     *
     * @param image The input image containing the MRZ.
     * @param configuration The configuration for the MRZ scanning process.
     * @return A [Result] containing the [MrzScannerResult] or an error.
     */
    override fun scanFromImage(
        image: ImageRef,
        configuration: MrzScannerConfiguration
    ): Result<MrzScannerResult> {
        // Every step sits in one try, so this method never throws. Configuration, scanner
        // creation, scanning and mapping failures all come back as Result.Failure.
        return try {
            // Convert the common configuration into JSONObject.
            val json: JSONObject = configuration.toJson().toJSONObject()
            // Instantiate the native MRZ scanner configuration.
            val nativeConfig = NativeMrzScannerConfiguration(json)
            // Create MRZ scanner instance via the native SDK.
            val nativeScannerResult = GalleroSDK.native.createMrzScanner(nativeConfig)
            // getOrThrow turns a failed scanner creation into an exception, which the catch below
            // returns as Failure.
            val nativeScanner = nativeScannerResult.getOrThrow()

            // Run scanning on the native side using the native image reference.
            val nativeScanResult: NativeMrzScannerResult = nativeScanner.run(image.nativeRef).getOrThrow()
            // Convert the native scan result into a common, user-facing MRZ result.
            val mrzResult = nativeScanResult.use { nativeResultObj ->
                MrzScannerResult(
                    nativeResultObj.toJson().toMap()
                )
            }
            Result.Success(mrzResult)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
