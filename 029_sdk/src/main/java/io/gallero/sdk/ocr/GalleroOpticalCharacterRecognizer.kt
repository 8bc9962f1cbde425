/*
 * Runs text recognition on images given either as file URIs or as already stored pages, with an
 * option to also produce a PDF. Each entry point first checks that every requested language has
 * installed OCR data. It then builds temporary pages through the page factory and hands them to
 * text recognition. Those temporary pages are erased through the store strategy, whether
 * recognition returns or throws. The PDF variants also attach a fresh pending document and the
 * requested page size.
 */
package io.gallero.sdk.ocr

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFactory
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.PageStoreStrategy
import io.gallero.sdk.process.PDFPageSize
import java.io.File
import java.util.UUID
import javax.inject.Inject

class GalleroOpticalCharacterRecognizer @Inject constructor(

        private val textRecognition: TextRecognition,
        private val pageFactory: PageFactory,
        private val blobManager: BlobManager,
        private val pageFileStorage: PageFileStorage,
        private val pageStoreStrategy: PageStoreStrategy

) : OpticalCharacterRecognizer {

    override fun recognizeTextFromUris(imageFileUris: List<Uri>, languages: Set<Language>): OcrResult {
        checkMissingLangs(languages)
        val builtPages = mutableListOf<io.gallero.sdk.entity.Page>()
        val newPages = try {
            // Pages are recorded in builtPages as they are built, so if a later URI fails, the
            // earlier ones are erased before rethrowing. toFile accepts only file-scheme URIs.
            imageFileUris.map { pageFactory.buildPage(it.toFile()).also { page -> builtPages.add(page) } }
        } catch (e: Throwable) {
            cleanUpPagesTempFiles(builtPages)
            throw e
        }
        // The finally block erases the temporary pages after recognize either returns or throws.
        try {
            val result = textRecognition.withoutPDF(newPages, languages).recognize()
            return result
        } finally {
            cleanUpPagesTempFiles(newPages)
        }
    }

    override fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult {
        checkMissingLangs(languages)
        // Each stored page is rebuilt from its DOCUMENT image file under the same pageId, and its
        // filter type is carried over.
        val newPages = pages.map {
            pageFactory.buildPage(it.pageId, File(pageFileStorage.getImageURI(it.pageId, PageFileType.DOCUMENT).path))
                    .also { pageImpl ->
                        pageImpl.imageFilterType = it.filter
                    }
        }
        try {
            val result = textRecognition.withoutPDF(newPages, languages).recognize()
            return result
        } finally {
            cleanUpPagesTempFiles(newPages)
        }
    }

    override fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult {
        checkMissingLangs(languages)
        val builtPages = mutableListOf<io.gallero.sdk.entity.Page>()
        val newPages = try {
            // This follows the same build-and-clean pattern as recognizeTextFromUris, but also
            // stamps the requested PDF page size on every built page.
            imageFileUris.map { pageFactory.buildPage(it.toFile()).also { page -> page.pageSize = pageSize; builtPages.add(page) } }
        } catch (e: Throwable) {
            cleanUpPagesTempFiles(builtPages)
            throw e
        }
        try {
            val result = textRecognition.withPDF(getPendingDocument(), newPages, languages).recognize()
            return result
        } finally {
            cleanUpPagesTempFiles(newPages)
        }
    }

    override fun recognizeTextWithPdfFromPages(pages: List<Page>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult {
        checkMissingLangs(languages)
        val newPages = pages.map {
            pageFactory.buildPage(it.pageId, File(pageFileStorage.getImageURI(it.pageId, PageFileType.DOCUMENT).path))
                    .also { pageImpl ->
                        pageImpl.imageFilterType = it.filter
                        // Only the PDF page variant copies the polygon; recognizeTextFromPages
                        // leaves it unset.
                        pageImpl.polygon = it.polygon
                        pageImpl.pageSize = pageSize
                    }
        }
        try {
            val result = textRecognition.withPDF(getPendingDocument(), newPages, languages).recognize()
            return result
        } finally {
            cleanUpPagesTempFiles(newPages)
        }
    }

    override fun getLanguageDataPath(): File {
        return blobManager.ocrBlobsDirectory
    }

    override fun getInstalledLanguages(): Set<Language> = blobManager.allLanguagesWithAvailableOcrBlobs

    /**
     * Every call creates a new document with a random UUID id, named "<id>.pdf" and marked
     * PENDING.
     */
    private fun getPendingDocument() = Document().apply {
        id = UUID.randomUUID().toString()
        name = "${id}.pdf"
        ocrStatus = OcrStatus.PENDING
    }

    private fun checkMissingLangs(languages: Set<Language>) {
        // This is a set difference. For example, requesting {eng, deu} with only eng installed
        // throws, naming deu. An empty request always passes.
        val missingLangs = languages - getInstalledLanguages()
        if (missingLangs.isNotEmpty()) {
            throw LanguageNotFoundException("$missingLangs Provided set of languages was not presented on device")
        }
    }

    private fun cleanUpPagesTempFiles(pages: List<io.gallero.sdk.entity.Page>) {
        // Each page is erased by its id through the store strategy.
        pages.forEach { pageStoreStrategy.erasePage(it.id) }
    }
}
