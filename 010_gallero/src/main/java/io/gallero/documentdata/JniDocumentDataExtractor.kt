/*
 * Wraps a native document data extractor reached through JNI. Its Long handle is created by ctor
 * from a cloned configuration and released by dtor under the SelfDisposable base. Every public
 * method is synchronized on this instance and runs inside runDisposing, passing the handle that
 * runDisposing supplies to one private external call, so native work through one extractor is
 * serialized.
 */
package io.gallero.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.documentdata.DocumentDataExtractionMode
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentVerificationReport
import io.gallero.sdk.genericdocument.entity.GenericDocument

internal class JniDocumentDataExtractor(parameters: DocumentDataExtractorConfiguration) : SelfDisposable<Long>() {
    // Creates the native extractor from the copied configuration
    override fun ctor(): Long = ctor(configuration)

    external override fun dtor(nativeImplPtr: Long)

    /**
     * Receives the instance's own clone of the parameters rather than the caller's object.
     */
    private external fun ctor(parameters: DocumentDataExtractorConfiguration): Long
    private external fun jniExtractFromJpeg(
        nativePtr: Long,
        jpeg: ByteArray,
        orientation: Int,
        extractionMode: DocumentDataExtractionMode?,
    ): DocumentDataExtractionResult?
    private external fun jniExtractFromNv21(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        extractionMode: DocumentDataExtractionMode?,
        finderRect: Rect?,
    ): DocumentDataExtractionResult?
    private external fun jniExtractFromBitmap(
        nativePtr: Long,
        bitmap: Bitmap,
        orientation: Int,
        extractionMode: DocumentDataExtractionMode?,
    ): DocumentDataExtractionResult?

    private external fun clearNative(nativePtr: Long)

    private external fun verifyDocumentNative(nativePtr: Long, documentParts:List<GenericDocument>):DocumentVerificationReport?

    private val configuration:DocumentDataExtractorConfiguration = parameters.clone()


    /**
     * Bitmap and JPEG extraction default to SINGLE_SHOT mode, whereas NV21 frames default to LIVE.
     */
    @Synchronized
    fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int,
        extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT,
    ) = runDisposing {
        jniExtractFromBitmap(it, bitmap, orientation, extractionMode)
    }

    @Synchronized
    fun extractFromJpeg(
        jpeg: ByteArray,
        orientation: Int,
        extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT,
    ) = runDisposing {
        jniExtractFromJpeg(it, jpeg, orientation, extractionMode)
    }

    /**
     * An NV21 buffer carries no dimensions of its own, so width and height must describe the
     * frame; orientation defaults to 0.
     */
    @Synchronized
    fun extractFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE,
        areaRect: Rect? = null
    ) = runDisposing {
        // areaRect is forwarded as finderRect, and the default null passes no area.
        jniExtractFromNv21(it, nv21, width, height, orientation, extractionMode, areaRect)
    }

    @Synchronized
    fun clear() = runDisposing {
        clearNative(it)
    }

    @Synchronized
    fun verifyDocument(documentParts: List<GenericDocument>) = runDisposing {
        // Hands the given document parts to the native instance and returns its nullable
        // verification report.
        verifyDocumentNative(it, documentParts)
    }

}
