/*
 * Wraps a native TIFF writer whose state sits behind nativeImplPtr. The factory builds the object
 * and runs native initialization, and each begin, end and addPage method then forwards straight to
 * its external counterpart while holding the instance lock, so calls from several threads run one
 * at a time. dispose takes the same lock, so it cannot run while another synchronized call is in
 * progress.
 */
package io.gallero.sdk.tiffgeneration

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import kotlin.jvm.JvmStatic

class TiffGenerator private constructor() : ITiffGenerator {

    // nativeImplPtr is initialized/managed by native code
    @Suppress("unused")
    private var nativeImplPtr: Long = 0

    private fun init(): Result<Unit> {
        return initNative()
    }

    private external fun initNative(): Result<Unit>

    private external fun disposeNative()

    private external fun beginGenerationToFileNative(filePath: String, parameters: TiffGeneratorParameters): Result<Unit>

    private external fun endGenerationToFileNative(): Result<Unit>

    private external fun beginGenerationToBufferNative(parameters: TiffGeneratorParameters): Result<Unit>

    private external fun endGenerationToBufferNative(): Result<ByteArray>

    private external fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit>

    @Synchronized
    override fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Result<Unit> {
        return beginGenerationToFileNative(filePath, parameters)
    }

    @Synchronized
    override fun endGenerationToFile(): Result<Unit> {
        return endGenerationToFileNative()
    }

    @Synchronized
    override fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Result<Unit> {
        return beginGenerationToBufferNative(parameters)
    }

    @Synchronized
    override fun endGenerationToBuffer(): Result<ByteArray> {
        return endGenerationToBufferNative()
    }

    @Synchronized
    override fun addPage(image: ImageRef, binarization: PageBinarization): Result<Unit> {
        return addPageNative(image, binarization)
    }

    /**
     * Zeroing the pointer after disposeNative turns a second dispose into a no-op. A pointer still
     * at 0, for example because native init never set it, skips disposeNative entirely.
     */
    override fun dispose() = synchronized(this) {
        if (nativeImplPtr != 0L) {
            disposeNative()
            nativeImplPtr = 0L
        }
    }

    companion object {
        @JvmStatic
        fun createTiffWriter(): Result<TiffGenerator> {
            val generator = TiffGenerator()
            // A Failure from init is returned unchanged, so the caller never receives the
            // generator. Any other result is treated as success and wraps the new instance.
            when (val initResult = generator.init()) {
                is Result.Failure -> return initResult
                else -> return Result.Success(generator)
            }
        }
    }

}
