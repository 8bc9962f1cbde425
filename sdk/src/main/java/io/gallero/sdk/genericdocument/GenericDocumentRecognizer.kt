package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.entity.RootDocumentType
import kotlin.jvm.JvmField

/**
 * Recognizes documents in bitmap, JPEG or NV21 input. The default argument values declared here
 * apply to every implementation, because an override cannot redeclare them. A null scan result
 * means no full scanner result was produced.
 */
interface GenericDocumentRecognizer {
    /**
     * Defines an acceptable sharpness threshold. Frames with lower sharpness scores are skipped.
     * Set to 0 to switch the blur filtering off.
     */
    var acceptedSharpnessScore: Float

    /**
     * List of [RootDocumentType]s that will be accepted for the recognition in this session.
     *
     * By default the types listed in [ACCEPTED_TYPES] are accepted.
     */
    var acceptedDocumentTypes: List<RootDocumentType>

    /**
     * Set of labels of the document fields to exclude from the final result.
     *
     * The default value is an empty set.
     */
    var excludedFieldTypes: Set<String>

    /**
     * Scan raw input in bitmap format.
     *
     * @param bitmap image to be processed.
     * @param shouldRecognize if the document should be recognized or only cropped. Default value is true.
     * If set to false, only geometry crop transformation will be applied.
     * @param orientation bitmap orientation, 0 by default
     * @return Full scanner result, null otherwise.
     */
    fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean = true, orientation: Int = 0): GenericDocumentRecognitionResult?

    /**
     * Scan raw input in jpeg format.
     *
     * @param jpeg image in JPG format to be processed.
     * @param shouldRecognize if the document should be recognized or only cropped. Default value is true.
     * If set to false, only geometry crop transformation will be applied.
     * @param orientation bitmap orientation, 0 by default
     * @return Full scanner result, null otherwise.
     */
    fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean = true, orientation: Int = 0): GenericDocumentRecognitionResult?

    /**
     * Scan input in NV21 format.
     *
     * @param finderRect rectangular region where documents are accepted, e.g. detected by the [IGalleroCameraView].
     * Set to [null] to use complete area as the recognition region.
     * @param shouldRecognize if the document should be recognized or only cropped. Default value is true.
     * If set to false, only geometry crop transformation will be applied.
     * @return Full scanner result, null otherwise.
     */
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
        shouldRecognize: Boolean = true
    ): GenericDocumentRecognitionResult?

    fun clear()

    /**
     * Default value of acceptedDocumentTypes: front and back of German ID cards, driver licenses
     * and residence permits, plus the German passport.
     */
    companion object {
        // Exposed as a static field, so Java reads GenericDocumentRecognizer.ACCEPTED_TYPES
        // directly instead of going through Companion.
        @JvmField
        val ACCEPTED_TYPES: List<RootDocumentType> = listOf(
            RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack, RootDocumentType.DePassport,
            RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack,
            RootDocumentType.DeResidencePermitFront, RootDocumentType.DeResidencePermitBack
        )
    }
}
