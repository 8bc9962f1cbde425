package io.gallero.sdk.ocr.intelligence

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult

/**
 * Runs no OCR and always returns a new Document with no file and no pages.
 */
class StubOcrPerformer(private val sapManager: SapManager? = null) : OcrPerformer {

    override fun recognize(): OcrResult {
        // The license check's result is ignored.
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return OcrResult(Document(), null, arrayListOf())
    }
}
