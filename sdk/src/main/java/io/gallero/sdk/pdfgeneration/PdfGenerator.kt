/*
 * Wraps a native PDF rendering engine: each public method forwards its arguments to one external
 * native function and returns that function's Result unchanged. Instances are obtained only
 * through createPdfGenerator, which constructs the object and runs native initialization before
 * handing it out. Native state is tied to nativeImplPtr, which native code manages, and dispose
 * releases it. Every public instance method is synchronized on the generator, so calls from
 * several threads are serialized.
 */
package io.gallero.sdk.pdfgeneration

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import java.io.OutputStream

/**
 * The PDF Generator is able to render pages into a PDF document.
 */
class PdfGenerator private constructor() : IPdfGenerator {

    // Pointer to the native implementation, managed by the native code.
    var nativeImplPtr: Long = 0

    /**
     * Initializes the native part of the generator.
     *
     * @return a [Result] instance containing a result of the operation.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private fun init(): Result<Unit> {
        // Runs before the instance is returned to any caller, so it needs no lock.
        return initNative()
    }

    /**
     * The external functions below are implemented natively; each is reached only through the
     * synchronized wrappers further down or through init.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(): Result<Unit>

    private external fun disposeNative()

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun addPageJPEGNative(jpeg: ByteArray, binarization: PageBinarization): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun addPageImagePathNative(imagePath: String, binarization: PageBinarization?): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun addPageNative(image: ImageRef, binarization: PageBinarization?): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun beginRenderToFilePathNative(pdfFilePath: String?, pdfConfig: PdfConfiguration): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun beginRenderNative(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun endRenderNative(): Result<ByteArray>

    /**
     * Holds the instance lock so page additions cannot interleave with rendering calls or dispose
     * on another thread.
     */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun addPage(image: ImageRef, binarization: PageBinarization): Result<Unit> {
        return addPageNative(image, binarization)
    }

    @Deprecated("Use addPage(image: ImageRef) with image ref lazy load mode instead")
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun addPageJPEG(jpeg: ByteArray, binarization: PageBinarization): Result<Unit> {
        return addPageJPEGNative(jpeg, binarization)
    }

    @Deprecated("Use addPage(image: ImageRef) with image ref lazy load mode instead")
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun addPageImagePath(imagePath: String, binarization: PageBinarization): Result<Unit> {
        return addPageImagePathNative(imagePath, binarization)
    }

    @Deprecated("Use beginRenderToFilePath(FileOutputStream(file))" )
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun beginRenderToFilePath(pdfFilePath: String, pdfConfig: PdfConfiguration): Result<Unit> {
        // The path is forwarded as given; the overload below is the only caller that passes null
        // instead.
        return beginRenderToFilePathNative(pdfFilePath, pdfConfig)
    }

    @Synchronized
    override fun beginRender(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit> {
        return beginRenderNative(stream, pdfConfig)
    }

    @Deprecated("Use beginRenderToFilePath(ByteArrayOutputStream())")
    @Synchronized
    override fun beginRenderToFilePath(pdfConfig: PdfConfiguration): Result<Unit> {
        // Passes null as the file path; how the native side handles a missing path is decided
        // there.
        return beginRenderToFilePathNative(null, pdfConfig)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun endRender(): Result<ByteArray> {
        // The native result carries the rendered output as a ByteArray, or a failure.
        return endRenderNative()
    }

    @Synchronized
    override fun dispose() {
        // A zero pointer means there is nothing left to release, so a second dispose call does
        // nothing.
        if (nativeImplPtr != 0L) {
            disposeNative()
            // Cleared after the native release so later dispose calls skip disposeNative.
            nativeImplPtr = 0L
        }
    }

    companion object {
        /**
         * Creates a new PdfGenerator instance.
         * @return a [Result] instance containing a result of the operation.
         */
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure") @JvmStatic
        fun createPdfGenerator(): Result<PdfGenerator>{
            // The constructor is private, so this factory is the only way to create a generator.
            val nativeImpl = PdfGenerator()
            val result = nativeImpl.init()
            if (result is Result.Failure) {
                // Initialization failed, so the failure is returned as is and no generator is
                // exposed.
                return result
            }
            return Result.Success(nativeImpl)
        }
    }
}
