/*
 * Wraps a native TIFF writer behind ITiffGenerator, and instances come only from createTiffWriter.
 * Each public method is @Synchronized, so it holds the instance monitor and forwards its arguments
 * unchanged to a private external function. The caller therefore sees the Result that native code
 * produced. nativeImplPtr is the one piece of Kotlin state, and dispose checks it so that native
 * release happens at most once per nonzero value.
 */
package io.gallero.sdk.tiffgeneration

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import kotlin.jvm.JvmStatic

class TiffGenerator private constructor() : ITiffGenerator {

    companion object {

        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun createTiffWriter(): Result<TiffGenerator> {
            // The constructor is private, so this is the only place an instance is created, and it
            // is never handed out without running init first.
            val generator = TiffGenerator()
            val result = generator.init()
            // If init returns a Failure, that exact Failure is passed on and the half-built
            // generator is dropped. Any other outcome is wrapped as Success carrying the
            // generator.
            return when (result) {
                is Result.Failure -> result
                else -> Result.Success(generator)
            }
        }
    }

    /**
     * Holds a native handle that Kotlin code only reads and resets. Zero means there is nothing to
     * release.
     */
    private var nativeImplPtr: Long = 0

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private fun init(): Result<Unit> {
        return initNative()
    }

    /**
     * These externals take the same arguments as the public wrappers and return Results built on
     * the native side.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") private external fun initNative(): Result<Unit>
    private external fun disposeNative()
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") private external fun beginGenerationToFileNative(filePath: String, parameters: TiffGeneratorParameters): Result<Unit>
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") private external fun endGenerationToFileNative(): Result<Unit>
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") private external fun beginGenerationToBufferNative(parameters: TiffGeneratorParameters): Result<Unit>
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") private external fun endGenerationToBufferNative(): Result<ByteArray>
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") private external fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit>

    /**
     * The shared monitor stops a begin, addPage, end or dispose on one thread from interleaving
     * with another call on the same instance.
     */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Result<Unit> {
        return beginGenerationToFileNative(filePath, parameters)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun endGenerationToFile(): Result<Unit> {
        return endGenerationToFileNative()
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Result<Unit> {
        return beginGenerationToBufferNative(parameters)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun endGenerationToBuffer(): Result<ByteArray> {
        return endGenerationToBufferNative()
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun addPage(image: ImageRef, binarization: PageBinarization): Result<Unit> {
        return addPageNative(image, binarization)
    }

    @Synchronized
    override fun dispose() {
        // This guard makes repeated dispose calls harmless. After the first release the handle is
        // zero, so later calls skip disposeNative.
        if (nativeImplPtr != 0L) {
            disposeNative()
            nativeImplPtr = 0
        }
    }
}
