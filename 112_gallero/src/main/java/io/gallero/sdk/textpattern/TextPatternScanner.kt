/*
 * Wraps a native text-pattern recognizer behind ITextPatternScanner and keeps its own
 * configuration. The factory builds an instance and passes that configuration to native code
 * through init. The disposing timer is started only when that succeeds; otherwise the failure is
 * returned. setConfiguration, run and cleanRecognitionQueue are synchronized, so their native
 * calls on one instance don't overlap. setConfiguration applies new settings natively first and
 * stores them only after that succeeds.
 */
package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import kotlin.jvm.JvmStatic

class TextPatternScanner private constructor(configuration: TextPatternScannerConfiguration) :
    SelfDisposable(), ITextPatternScanner {

    private external fun initNative(configuration: TextPatternScannerConfiguration): Result<Unit>

    private external fun runNative(image: ImageRef): Result<TextPatternScannerResult>

    private external fun cleanRecognitionQueueNative()

    private var configuration: TextPatternScannerConfiguration = configuration.clone_2()

    companion object {

        @JvmStatic
        fun createTextPatternScanner(
            configuration: TextPatternScannerConfiguration = TextPatternScannerConfiguration()
        ): Result<TextPatternScanner> = TextPatternScanner(configuration).let {
            val initResult = it.init()
            // An Unexpected init result is returned as is, recast to the factory's type, so the
            // instance is never handed out and its timer is never started.
            if (initResult is Result.Unexpected) {
                @Suppress("UNCHECKED_CAST")
                initResult as Result<TextPatternScanner>
            } else {
                it.startDisposingTimer()
                Result.Success(it)
            }
        }
    }

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration =
        configuration.clone_2()

    @Synchronized
    override fun setConfiguration(configuration: TextPatternScannerConfiguration): Result<Unit> {
        val initResult = initNative(configuration)
        // If native code rejects the settings, the stored configuration stays as it was, so
        // copyCurrentConfiguration still reports the last accepted one.
        if (initResult is Result.Unexpected) {
            return initResult
        }
        this.configuration = configuration.clone_2()
        // The disposing timer is started again after every accepted reconfiguration, just as the
        // factory does after a successful init.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    fun init(): Result<Unit> = initNative(this.configuration)

    @Synchronized
    override fun run(image: ImageRef): Result<TextPatternScannerResult> =
        runDisposing { runNative(image) }

    @Synchronized
    override fun cleanRecognitionQueue(): Unit =
        runDisposingNoFail { cleanRecognitionQueueNative() }

    external fun disposeNative()
}
