package io.gallero.sdk.ocr.intelligence

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.GalleroSdkOcrEngine
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import java.io.File
import java.io.IOException

/**
 * The GALLERO_OCR back end of the OCR engine manager, beside [TesseractOcrPerformer]: reads each
 * image of the input with [GalleroSdkOcrEngine], one OCR page per image, in input order. Like the
 * Tesseract back end it needs the OCR licence feature and binarizes first when [OcrSettings] asks.
 * Images it loads itself are closed after use; images handed in as [ImageRef]s stay open.
 */
class GalleroOcrPerformer(
    private val sapManager: SapManager,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer,
    private val input: OcrEngineManager.EngineInput,
) : OcrPerformer {

    private fun loadOptions(encrypted: Boolean) =
        PathImageLoadOptions(encryptionMode = if (encrypted) EncryptionMode.AUTO else EncryptionMode.DISABLED)

    /** The stored image of a legacy page: its document image, else its original. */
    private fun pageFile(page: io.gallero.sdk.persistence.page.legacy.Page): File {
        val documentImage = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path!!)
        return if (documentImage.exists()) documentImage
        else File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path!!)
    }

    /** The input's images, each with whether it is loaded here (and so closed here). */
    private fun images(): List<Pair<() -> ImageRef, Boolean>> = when (val input = input) {
        is OcrEngineManager.BitmapInput -> listOf({ ImageRef.fromBitmap(input.bitmap) } to true)
        is OcrEngineManager.ImageRefsInput -> input.images.map { image -> { image } to false }
        is OcrEngineManager.UrisInput -> input.uris.map { uri ->
            { ImageRef.fromPath(uri.path!!, loadOptions(input.encryptedInput)) } to true
        }
        is OcrEngineManager.PagesInput -> input.pages.map { page ->
            { ImageRef.fromPath(pageFile(page).path, loadOptions(fileIOProcessor.useEncryption)) } to true
        }
        is OcrEngineManager.DocumentInput -> input.document.pages.map { page ->
            { ImageRef.fromPath(page.documentFileUri.path!!, loadOptions(fileIOProcessor.useEncryption)) } to true
        }
    }

    private fun ReturnBlockScope.recognizeImage(engine: GalleroSdkOcrEngine, image: ImageRef): Page {
        if (!ocrSettings.binarizeImage) {
            return engine.run(image).getOrReturn()
        }
        return bitmapBinarizer.binarizeImageRef(image).getOrReturn().use { binarized ->
            engine.run(binarized).getOrReturn()
        }
    }

    override fun recognize(): Result<OcrResult> {
        if (!sapManager.checkLicenseStatus(Feature.OCR)) {
            return Result.InvalidLicenseError()
        }
        return performRecognition()
    }

    /** The recognition itself, once the licence check has passed. */
    internal fun performRecognition(): Result<OcrResult> {
        return try {
            with(ReturnBlockScope()) {
                val engine = GalleroSdkOcrEngine.create().getOrReturn()
                val pages = images().map { (load, owned) ->
                    val image = load()
                    try {
                        recognizeImage(engine, image)
                    } finally {
                        if (owned) image.close()
                    }
                }
                Result.Success(OcrResult(Document(), null, pages))
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }
}
