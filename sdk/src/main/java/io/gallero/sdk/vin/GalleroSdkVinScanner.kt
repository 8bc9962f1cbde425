/*
 * Wraps a native VIN recognizer behind the VinScanner interface and keeps its own copy of the
 * configuration. create builds the instance, runs native initialization and starts the disposing
 * timer only when that succeeds. Later calls to setConfiguration, run and cleanRecognitionQueue
 * are synchronized on the instance. The native calls in run and cleanRecognitionQueue go through
 * the inherited runDisposing helpers.
 */
package io.gallero.sdk.vin

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/**
 * VIN scanner.
 */
class GalleroSdkVinScanner
private constructor(
    configuration: VinScannerConfiguration
) : SelfDisposable(), VinScanner {

    // The copy is cloned because the configuration's fields are var, so a caller changing its own
    // object cannot alter the stored one.
    private var configuration: VinScannerConfiguration = configuration.clone()

    private external fun initNative(configuration: VinScannerConfiguration): Result<Unit>
    private external fun runNative(image: ImageRef): Result<VinScannerResult>
    private external fun cleanRecognitionQueueNative()
    override external fun disposeNative()

    override fun copyCurrentConfiguration(): VinScannerConfiguration {
        return configuration.clone()
    }

    @Synchronized
    override fun setConfiguration(configuration: VinScannerConfiguration): Result<Unit> {
        // The native side is reconfigured first. If it fails, the earlier configuration stays
        // stored and the failure is returned unchanged.
        val result = initNative(configuration)
        if (result is Result.Failure) return result
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    override fun init(): Result<Unit> {
        return initNative(configuration)
    }

    @Synchronized
    override fun run(image: ImageRef): Result<VinScannerResult> {
        return runDisposing {
            runNative(image)
        }
    }

    @Synchronized
    override fun cleanRecognitionQueue() {
        runDisposingNoFail {
            cleanRecognitionQueueNative()
        }
    }

    companion object {

        @JvmStatic
        fun create(configuration: VinScannerConfiguration = VinScannerConfiguration()): Result<GalleroSdkVinScanner> {
            val instance = GalleroSdkVinScanner(configuration)

            val initResult: Result<Unit> = instance.init()

            if (initResult is Result.Failure) return initResult

            instance.startDisposingTimer()
            return Result.Success(instance)
        }

    }


}
