// Stand-in for the native half of io.gallero.genericdocument.NativeGenericDocumentScanner (README, "Stand-ins"): reads
// the image's text with Tesseract and finds the document as the document data extractor's stand-in does (a passport
// page by its machine readable zone, an ID card, residence permit or driver licence front by its labels); the
// document keeps the generic document recognizer's type names (a driver licence is "DeDriverLicenseFront"). A type
// that isn't accepted counts as nothing found; excluded field types are left out of the result.
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.GenericDocumentScanResult.DocumentType
import io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus
import io.gallero.sdk.genericdocument.FieldType
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.stubs.documentdata.ShadowGalleroSdkDocumentDataExtractor
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeGenericDocumentScanner::class)
class ShadowNativeGenericDocumentScanner {
    private var accepted: Set<DocumentType> = DocumentType.values().toSet()
    private var excluded: Set<String> = emptySet()

    @Implementation
    protected fun ctor(ocrBlobsPath: String, recognitionEnabled: Boolean) = Unit

    @Implementation
    protected fun setAcceptedSharpnessScoreNative(acceptedSharpnessScore: Float) = Unit

    @Implementation
    protected fun setExcludedFieldTypesNative(excludedFieldTypes: Array<String>) {
        excluded = excludedFieldTypes.toSet()
    }

    @Implementation
    protected fun setAcceptedDocumentTypesNative(documentTypes: IntArray) {
        accepted = documentTypes.map { DocumentType.values()[it] }.toSet()
    }

    @Implementation
    protected fun jniScanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentScanResult? =
        scan(Nv21.upright(bitmap, orientation), shouldRecognize)

    @Implementation
    protected fun jniScanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentScanResult? =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { scan(Nv21.upright(it, orientation), shouldRecognize) }

    @Implementation
    protected fun jniScanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean): GenericDocumentScanResult? =
        scan(Nv21.toBitmap(nv21, width, height, orientation, finderRect), shouldRecognize)

    @Implementation
    protected fun clearNative() = Unit


    private fun scan(image: Bitmap, shouldRecognize: Boolean): GenericDocumentScanResult {
        val lines = TextReader.lines(image).map { it.text.trim() }.filter { it.isNotEmpty() }
        val document = ShadowGalleroSdkDocumentDataExtractor.read(lines)?.let { renamed(it) }
        val type = document?.let { TYPES[it.type.name] }
        if (document == null || type == null || type !in accepted) {
            return GenericDocumentScanResult(RecognitionStatus.ErrorNothingFound, null, null)
        }
        if (!shouldRecognize) return GenericDocumentScanResult(RecognitionStatus.SuccessFound, image, null)
        return GenericDocumentScanResult(RecognitionStatus.Success, image, withoutExcluded(document))
    }

    /** The document data extractor's names of a type, where the generic document recognizer names it otherwise. */
    private fun renamed(document: GenericDocument): GenericDocument {
        val from = document.type.name
        val to = RENAMED[from] ?: return document
        fun retyped(type: FieldType) = type.copy(fullName = type.fullName.replaceFirst(from, to), normalizedName = type.normalizedName.replaceFirst(from, to))
        return document.copy(type = GenericDocumentType(to, to, to), fields = document.fields.map { it.copy(type = retyped(it.type)) })
    }

    private fun withoutExcluded(document: GenericDocument): GenericDocument = document.copy(
        fields = document.fields.filter { it.type.name !in excluded && it.type.normalizedName !in excluded },
        children = document.children.map { withoutExcluded(it) }
    )

    companion object {
        private val RENAMED = mapOf("EuropeanDriverLicenseFront" to "DeDriverLicenseFront", "EuropeanDriverLicenseBack" to "DeDriverLicenseBack")

        /** The engine's document type of each root document type it reads. */
        private val TYPES = mapOf(
            "DeIdCardFront" to DocumentType.DeIdFront,
            "DeIdCardBack" to DocumentType.DeIdBack,
            "DePassport" to DocumentType.DePassport,
            "DeDriverLicenseFront" to DocumentType.DeDriverLicenseFront,
            "DeDriverLicenseBack" to DocumentType.DeDriverLicenseBack,
            "DeResidencePermitFront" to DocumentType.DeResidencePermitFront,
            "DeResidencePermitBack" to DocumentType.DeResidencePermitBack,
        )
    }
}
