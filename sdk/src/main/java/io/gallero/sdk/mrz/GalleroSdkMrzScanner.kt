/*
 * Wraps a native MRZ image scanner behind the Result-returning MrzScanner interface. create builds
 * the instance and runs native initialization with the given configuration; it calls
 * startDisposingTimer and returns the instance only on success. setConfiguration repeats that
 * order and stores the new configuration only after the native side accepts it. run goes through
 * runDisposing, and clearResult goes through runDisposingNoFail because clearResultNative returns
 * nothing. setConfiguration, run and clearResult are synchronized on the instance, while init() is
 * not.
 */
package io.gallero.sdk.mrz

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import kotlin.jvm.JvmStatic

/**
 * Scans MRZ codes on images with the native Gallero SDK scanner.
 */
class GalleroSdkMrzScanner private constructor(configuration: MrzScannerConfiguration)
    : SelfDisposable(), MrzScanner {

    private lateinit var configuration: MrzScannerConfiguration

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: MrzScannerConfiguration): Result<Unit>
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(image: ImageRef): Result<MrzScannerResult>
    private external fun clearResultNative()
    override external fun disposeNative()

    init {
        this.configuration = configuration.clone()
    }

    override fun copyCurrentConfiguration(): MrzScannerConfiguration =
        this.configuration.clone()

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized override fun setConfiguration(configuration: MrzScannerConfiguration): Result<Unit> {
        val result = initNative(configuration)
        // A failed re-initialization leaves the previously stored configuration in place, so
        // copyCurrentConfiguration and init() keep using it.
        if (result is Result.Failure) return result
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    override fun init(): Result<Unit> {
        return initNative(configuration)
    }

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized override fun run(image: ImageRef): Result<MrzScannerResult> {
        return runDisposing { runNative(image) }
    }

    @Synchronized override fun clearResult() {
        runDisposingNoFail { clearResultNative() }
    }

    companion object {
        /** Creates an instance if initialization is successful. */
        @JvmStatic
        @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: MrzScannerConfiguration = MrzScannerConfiguration()): Result<GalleroSdkMrzScanner> {
            val scanner = GalleroSdkMrzScanner(configuration)
            // initNative receives the caller's object while the property holds its clone. On
            // failure the instance is dropped without startDisposingTimer being called.
            val result = scanner.initNative(configuration)
            if (result is Result.Failure) return result
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }
}
