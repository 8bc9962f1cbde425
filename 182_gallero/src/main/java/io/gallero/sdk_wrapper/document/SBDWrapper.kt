/*
 * Gives the wrapper one place to reach the Gallero SDK's document features. Each component getter
 * builds a new GalleroSDK from SBWrapper.application on every read and creates the component from
 * it. The object also holds storage image settings and a Gson builder that is built once. On top
 * of these it offers a license-gated listing of stored documents and their pages as JSON objects.
 * Because every getter depends on SBWrapper.application, that must be set before any member here
 * is used except wrapperVersion and the storage settings.
 */
package io.gallero.sdk_wrapper.document

import com.google.gson.GsonBuilder
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page as LegacyPage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.json_helpers.SBDGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageSizeTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDParametricFilterTypeAdapter
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDWrapper {
    // SBSDK document wrapper version number
    @JvmField
    val wrapperVersion = "6.1.1.1"

    /**
     * lazy() takes GsonBuilderProvider as its initializer, so the adapters are registered only
     * once, on the first read of gsonBuilder, and later reads return that same builder.
     */
    private val gsonBuilderLazy = lazy(GsonBuilderProvider)
    internal val gsonBuilder: GsonBuilder
        get() = gsonBuilderLazy.value

    // Some values for advanced configurations
    internal var storageImageQuality: Int = 80
    internal var storageImageFormat: JsonStorageImageFormat = JsonStorageImageFormat.JPG


    // SDK INTERNALS

    internal val galleroSDK: GalleroSDK
        get() {
            // Every access builds a new GalleroSDK, and it throws SBWrapperApplicationNotSet while
            // SBWrapper.application is null. Each getter below therefore returns a fresh instance
            // per read and can throw the same exception.
            val application = SBWrapper.application
            if (application != null) {
                return GalleroSDK(application)
            } else {
                throw SBExceptions.SBWrapperApplicationNotSet()
            }
        }

    internal val blobManager: BlobManager
        get() = galleroSDK.createBlobManager()

    internal val ocrRecognizer: OpticalCharacterRecognizer
        get() = galleroSDK.createOcrRecognizer()

    internal val legacyPageFileStorage: PageFileStorage
        get() = galleroSDK.createPageFileStorage()

    internal val legacyPageProcessor: PageProcessor
        get() = galleroSDK.createPageProcessor()

    internal val contourDetector: ContourDetector
        get() = galleroSDK.createContourDetector()

    internal val fileIOProcessor: FileIOProcessor
        get() = galleroSDK.fileIOProcessor()

    internal val pdfPagesExtractor: PdfPagesExtractor
        get() = galleroSDK.createPdfPagesExtractor()

    internal val pdfImagesExtractor: PdfImagesExtractor
        get() = galleroSDK.createPdfImagesExtractor()

    internal val documentQualityAnalyzer: DocumentQualityAnalyzer
        get() = galleroSDK.createDocumentQualityAnalyzer()

    internal val barcodeDetector: GalleroBarcodeDetector
        get() = galleroSDK.createBarcodeDetector()

    internal val checkRecognizer: CheckRecognizer
        get() = galleroSDK.createCheckRecognizer()

    internal val genericDocRecognizer: GenericDocumentRecognizer
        get() = galleroSDK.createGenericDocumentRecognizer()

    internal val medicalCertRecognizer: MedicalCertificateRecognizer
        get() = galleroSDK.createMedicalCertificateRecognizer()

    internal val mrzScanner: MRZScanner
        get() = galleroSDK.createMrzScanner()

    internal val ehicRecognizer: HealthInsuranceCardScanner
        get() = galleroSDK.createHealthInsuranceCardScanner()

    internal val ocr: OpticalCharacterRecognizer
        get() = galleroSDK.createOcrRecognizer()

    internal val pdfRenderer: PDFRenderer
        get() = galleroSDK.createPdfRenderer()

    internal val tiffWriter: TIFFWriter
        get() = galleroSDK.createTiffWriter()

    /**
     * documentApi is a property of the SDK rather than a create call, but since galleroSDK is
     * rebuilt on each read, every access still goes through a fresh GalleroSDK.
     */
    internal val documentApi: DocumentApi
        get() = galleroSDK.documentApi

    internal val cleaner: Cleaner
        get() = galleroSDK.createCleaner()

    /**
     * Any Exception raised while building the SDK or reading its license, including
     * SBWrapperApplicationNotSet, becomes a null return. It is forwarded to the delegate on the
     * main thread only when a delegate is given. Callers must treat null as "already reported or
     * silently failed".
     */
    internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate?): SdkLicenseInfo? {
        return try {
            galleroSDK.licenseInfo
        } catch (e: Exception) {
            resultDelegate?.let {
                SBResultDelegate.sendFailureOnMainThread(it, e)
            }
            null
        }
    }

    fun getAllScannedDocumentsWithPages(): List<JSONObject> {
        val licenseInfo = getLicenseInfoOrReject(null)
        // The check `!= true` rejects both a null license and an invalid one, so either case
        // yields an empty list rather than an exception.
        if (licenseInfo?.isValid != true) {
            return emptyList()
        }
        val result = mutableListOf<JSONObject>()
        // The result is flat, not nested. For a document "A" with two pages it holds three objects
        // in order: {documentID:A}, then {documentID:A, pageIndex:0, ...}, then {documentID:A,
        // pageIndex:1, ...}. documentApi is read again on each iteration, so every document load
        // uses a newly built SDK.
        for (id in documentApi.storedDocumentIds()) {
            // First standard Document object :
            val docJson = JSONObject()
            docJson.put("documentID", id)
            result.add(docJson)
            // And the inner Pages objects also put separately here :
            val document = documentApi.loadDocument(id)
            // When loadDocument returns null or the document has no pages, only the bare document
            // entry is added. pageIndex is the zero-based position in document.pages.
            document?.pages?.forEachIndexed { index, page ->
                JSONObject().apply {
                    put("documentID", id)
                    put("pageID", page.uuid)
                    put("pageIndex", index)
                    put("originalImageUri", page.originalFileUri)
                    put("documentImageUri", page.documentPreviewFileUri)
                }.let { result.add(it) }
            }
        }
        return result
    }

    /**
     * Implementing the function type () -> GsonBuilder lets this object be passed directly to
     * lazy() as its initializer.
     */
    private object GsonBuilderProvider : () -> GsonBuilder {
        override fun invoke(): GsonBuilder {
            return createGsonBuilder()
        }

        private fun createGsonBuilder(): GsonBuilder {
            // Starts from SBWrapper's builder and adds this module's adapters for enums, legacy
            // page sizes, parametric filters and legacy pages on top of it.
            return SBWrapper.gsonBuilder
                .registerTypeAdapterFactory(SBDGenericEnumTypeAdapterFactory())
                .registerTypeAdapter(LegacyPage.Size::class.java, SBDLegacyPageSizeTypeAdapter())
                .registerTypeAdapter(ParametricFilter::class.java, SBDParametricFilterTypeAdapter())
                .registerTypeAdapter(LegacyPage::class.java, SBDLegacyPageTypeAdapter())
        }
    }

}
