package io.gallero.sdk.ocr

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.image.ImageRef
import java.io.File

/**
 * **Intermediate** API object, that holds helper methods, used by OCR pipeline.
 */
interface OcrEngineManager {

    /**
     * Describes OCR Engine mode configuration.
     */
    enum class EngineMode {
        /**
         * Tesseract
         */
        TESSERACT,

        /**
         * Gallero OCR
         */
        GALLERO_OCR
    }

    /**
     * Describes Ocr engine configuration.
     */
    data class OcrConfig @JvmOverloads constructor(

        /**
         * Engine mode. See: [EngineMode]
         */
        var engineMode: EngineMode = EngineMode.GALLERO_OCR,

        /**
         * Languages supported by OCR.
         */
        var languages: Set<Language> = emptySet()
    )

    /**
     * File path to a location where OCR language data files can be found.
     */
    val languageDataPath: File

    /**
     * Sets the configuration used for OCR.
     */
    fun setOcrConfig(ocrConfig: OcrConfig)

    /**
     * @return languages that are installed and available for the OCR operation.
     */
    val installedLanguages: Set<Language>

    /**
     * OCR or generates sandwich pdf from images.
     *
     * This method returns an [OcrResult]
     *
     * @param imageFileUris image file **URIs** to parse for OCR.
     * @param sourceFilesEncrypted whether the source files are encrypted.
     * @return [OcrResult] object, wrapped inside a [Result]. If an error occurred, the [Result] contains an error object.
     */
    fun recognizeFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false): Result<OcrResult>

    /**
     * OCR or generates sandwich pdf from bitmaps.
     *
     * This method returns an [OcrResult]
     *
     * @param bitmap Bitmap to parse for OCR.
     * @return [OcrResult] object, wrapped inside a [Result]. If an error occurred, the [Result] contains an error object.
     */
    fun recognizeFromBitmap(bitmap: Bitmap): Result<OcrResult>

    /**
     * OCR or generates sandwich pdf from document.
     *
     * This method returns an [OcrResult]
     *
     * @param document Document to parse for OCR.
     * @return [OcrResult] object, wrapped inside a [Result]. If an error occurred, the [Result] contains an error object.
     */
    fun recognizeFromDocument(document: Document): Result<OcrResult>

    /**
     * OCR or generates sandwich pdf from images.
     *
     * This method returns an [OcrResult]
     *
     * @param images Images to parse for OCR.
     * @return [OcrResult] object, wrapped inside a [Result]. If an error occurred, the [Result] contains an error object.
     */
    fun recognizeFromImageRefs(images: List<ImageRef>): Result<OcrResult>

    /**
     * OCR or generates sandwich pdf from pages.
     *
     * This method returns an [OcrResult]
     *
     * @param pages pages to parse for OCR.
     * @return [OcrResult] object, wrapped inside a [Result]. If an error occurred, the [Result] contains an error object.
     */
    @Deprecated("Use generateFromDocument() instead")
    fun recognizeFromPages(pages: List<io.gallero.sdk.persistence.page.legacy.Page>): Result<OcrResult>
}
