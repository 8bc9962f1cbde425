/*
 * Wraps a native document quality analyzer: create initializes the native side and starts the
 * disposing timer before returning the instance, and run passes an image to native code through
 * runDisposing. setConfiguration re-initializes native code first and replaces the stored
 * configuration only if that succeeds.
 */
package io.gallero.sdk.documentqualityanalyzer

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

@Suppress("unused", "MemberVisibilityCanBePrivate")
class GalleroSdkDocumentQualityAnalyzer private constructor(
    configuration: DocumentQualityAnalyzerConfiguration
) : SelfDisposable(), DocumentQualityAnalyzer {

    /**
     * Holds the result of clone() rather than the caller's object, and copyCurrentConfiguration
     * hands out a clone instead of this field.
     */
    private var configuration: DocumentQualityAnalyzerConfiguration = configuration.clone()

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: DocumentQualityAnalyzerConfiguration): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(rawImage: ImageRef): Result<DocumentQualityAnalyzerResult>

    override external fun disposeNative()

    override fun copyCurrentConfiguration(): DocumentQualityAnalyzerConfiguration {
        return configuration.clone()
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration): Result<Unit> {
        // Native init runs before the field is replaced, so on Failure the earlier configuration
        // stays stored and that Failure is returned as is.
        val result = initNative(configuration)
        if (result is Result.Failure) return result
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /**
     * Uses the stored configuration and, unlike setConfiguration and create, does not call
     * startDisposingTimer.
     */
    override fun init(): Result<Unit> {
        return initNative(configuration)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun run(image: ImageRef): Result<DocumentQualityAnalyzerResult> {
        return this.runDisposing {
            runNative(image)
        }
    }

    companion object {
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()): Result<GalleroSdkDocumentQualityAnalyzer> {
            // On Failure, create returns that Failure instead of the new instance.
            return GalleroSdkDocumentQualityAnalyzer(configuration).run {
                val result = initNative(configuration)
                if (result is Result.Failure) return result
                startDisposingTimer()
                Result.Success(this)
            }
        }
    }
}
