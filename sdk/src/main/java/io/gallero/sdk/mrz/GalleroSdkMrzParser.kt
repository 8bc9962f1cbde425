/*
 * Wraps a native MRZ text parser behind the Result-returning MrzParser interface. Instances come
 * only from create, which runs native initialization and calls startDisposingTimer only on
 * success. setConfiguration follows the same order: it re-initializes natively first and stores
 * the new configuration only if that succeeds. parse runs the native call inside runDisposing.
 * setConfiguration and parse are synchronized on the instance, while init() is not.
 */
package io.gallero.sdk.mrz

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import kotlin.jvm.JvmStatic

/**
 * Parses MRZ text with the native Gallero SDK parser.
 */

class GalleroSdkMrzParser private constructor(configuration: MrzParserConfiguration)
    : SelfDisposable(), MrzParser {

    /**
     * Assigned in the init block during construction, so it is always set before any method reads
     * it.
     */
    private lateinit var configuration: MrzParserConfiguration

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: MrzParserConfiguration): Result<Unit>
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun parseNative(text: String): Result<MrzScannerResult>
    override external fun disposeNative()

    init {
        this.configuration = configuration.clone()
    }

    override fun copyCurrentConfiguration(): MrzParserConfiguration =
        this.configuration.clone()

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized override fun setConfiguration(configuration: MrzParserConfiguration): Result<Unit> {
        val result = initNative(configuration)
        // On native failure the previously stored configuration stays in place, so init() and
        // copyCurrentConfiguration keep using the last one that initialized successfully.
        if (result is Result.Failure) return result
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    override fun init(): Result<Unit> {
        return initNative(configuration)
    }

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized override fun parse(text: String): Result<MrzScannerResult> {
        return runDisposing { parseNative(text) }
    }

    companion object {
        /** Creates an instance if initialization is successful. */
        @JvmStatic
        @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: MrzParserConfiguration = MrzParserConfiguration()): Result<GalleroSdkMrzParser> {
            val parser = GalleroSdkMrzParser(configuration)
            val result = parser.initNative(configuration)
            if (result is Result.Failure) return result
            parser.startDisposingTimer()
            return Result.Success(parser)
        }
    }

}
