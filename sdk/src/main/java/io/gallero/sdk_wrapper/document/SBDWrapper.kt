/*
 * Exposes the SDK's document, scanning and file components to the rest of the wrapper through one
 * singleton, along with the JSON setup and a query over stored documents. Every component accessor
 * is a computed property: each read builds a fresh GalleroSDK from SBWrapper.application and asks
 * it for the component, so only the Gson builder is kept between calls. Factories that return a
 * Result are unwrapped with getOrThrow, so a failed creation surfaces as an exception at the
 * caller. With no application set, every accessor throws SBWrapperError.ApplicationNotSet, which
 * getLicenseInfoOrReject turns into a delegate failure and a null result.
 */
package io.gallero.sdk_wrapper.document

import com.google.gson.GsonBuilder

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.analytics.IGalleroAnalyticsManager
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.documentscanner.DocumentStraightener
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.Page as OcrPage
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.tiff.TiffGeneratorManager
import io.gallero.sdk.tiffgeneration.UserFieldValue
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.json_helpers.SBDDocumentDataExtractorConfigurationTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageSizeTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDOcrPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDParametricFilterTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDUserFieldValueTypeAdapter
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBDWrapper {

    const val wrapperVersion = "11.0.0"

    /**
     * Built once, on the first read of gsonBuilder; Kotlin's default lazy is synchronized, so
     * concurrent first reads still run the block only once. The block adds this module's adapters
     * onto SBWrapper.gsonBuilder and keeps the builder that the chain returns.
     */
    private val gsonBuilderLazy: Lazy<GsonBuilder> = lazy {
        // Gson gives later registrations precedence, so the type-specific adapters below are
        // consulted before the generic enum factory for their own types, even where a type such as
        // Page.Size could also match that factory.
        SBWrapper.gsonBuilder
            // Standard enums
            .registerTypeAdapterFactory(SBDGenericEnumTypeAdapterFactory())

            // Special TypeAdapters for SDK classes
            .registerTypeAdapter(
                Page.Size::class.java,
                SBDLegacyPageSizeTypeAdapter()
            )
            .registerTypeAdapter(
                ParametricFilter::class.java,
                SBDParametricFilterTypeAdapter()
            )
            .registerTypeAdapter(
                UserFieldValue::class.java,
                SBDUserFieldValueTypeAdapter()
            )
            .registerTypeAdapter(
                Page::class.java,
                SBDLegacyPageTypeAdapter()
            )
            .registerTypeAdapter(
                OcrPage::class.java,
                SBDOcrPageTypeAdapter()
            )
            .registerTypeAdapter(
                DocumentDataExtractorConfiguration::class.java,
                SBDDocumentDataExtractorConfigurationTypeAdapter()
            )
    }

    /**
     * Callers receive the same shared builder instance on every read, so anything they register on
     * it stays registered for all later users in the process.
     */
    internal val gsonBuilder: GsonBuilder
        get() = gsonBuilderLazy.value

    /**
     * Shared mutable setting that starts as JPG; because it lives on the singleton, an assignment
     * holds for every later reader in the process.
     */
    internal var storageImageFormat: CameraImageFormat = CameraImageFormat.JPG
    internal var storageImageQuality: Int = 80

    /**
     * Gallero SDK general entry point.
     */
    internal val galleroSDK: GalleroSDK
        get() = SBWrapper.application?.let {
            // Runs on every read of galleroSDK and therefore on every component getter below, so
            // each read yields a separate SDK object; callers that need one component instance
            // across several steps should keep the returned value instead of reading the property
            // again.
            GalleroSDK(it)
        } ?: throw SBWrapperError.ApplicationNotSet()

    /**
     * BlobManager is used by other components like [legacyPageFileStorage].
     */
    internal val blobManager: BlobManager
        get() = galleroSDK.createBlobManager()

    /**
     * OcrEngineManager can be used to perform offline OCR operations manually.
     * There is no need to retrieve this instance directly, but you have the option to do so.
     */
    internal val ocrEngine: OcrEngineManager
        get() = galleroSDK.createOcrEngineManager()

    /**
     * The legacy approach to persist scanned document/pages into file storage.
     */
    internal val legacyPageFileStorage: PageFileStorage
        get() = galleroSDK.createPageFileStorage()

    /**
     * Main component that provides the auto-snapping experience of the Document Scanner on provided images.
     */
    internal val documentScanner: DocumentScanner
        get() = galleroSDK.createDocumentScanner().getOrThrow()

    /**
     * Utility component that provides the flattening and cropping capabilities of provided image based on
     * provided document polygon.
     */
    internal val documentStraightener: DocumentStraightener
        get() = galleroSDK.createDocumentStraightener().getOrThrow()

    /**
     * Utility component to extract document pages out from imported PDF file.
     */
    internal val pdfPagesExtractor: PdfPagesExtractor
        get() = galleroSDK.createPdfPagesExtractor()

    /**
     * Utility component to extract images out from imported PDF file.
     */
    internal val pdfImagesExtractor: PdfImagesExtractor
        get() = galleroSDK.createPdfImagesExtractor()

    /**
     * Main component that provides the document quality analysis capabilities on the provided image.
     */
    internal val documentQualityAnalyzer: DocumentQualityAnalyzer
        get() = galleroSDK.createDocumentQualityAnalyzer().getOrThrow()

    /**
     * Creates a PDF generator that performs OCR processing with the given configuration.
     *
     * @param ocrConfig The OCR configuration used for the generated PDF files.
     */
    internal fun pdfGeneratorWithOcr(ocrConfig: OcrEngineManager.OcrConfig): PdfGenerator {
        // Unlike pdfGenerator, this hands the OCR configuration to the factory; both create their
        // generator through a fresh SDK object on each call.
        return galleroSDK.createPdfGenerator(ocrConfig)
    }

    /**
     * Specific component to generate TIFF file from provided list of images.
     */
    internal val tiffGenerator: TiffGeneratorManager
        get() = galleroSDK.createTiffGeneratorManager()

    /**
     * DocumentApi is used to persist documents and their pages.
     */
    internal val documentApi: DocumentApi
        get() = galleroSDK.documentApi

    /**
     * Main component that provides the clean up of unnecessary, temp, orphan or dead files on disk after SDK usage.
     */
    internal val cleaner: Cleaner
        get() = galleroSDK.createCleaner()

    /**
     * Returns the [IGalleroAnalyticsManager] instance to manually trigger
     * the fetching of analytics info and to check its content.
     */
    internal val analyticsManager: IGalleroAnalyticsManager
        get() = galleroSDK.analyticsManager

    /**
     * Main component that provides the barcode scanning and detection capabilities on the provided image.
     */
    internal val barcodeScanner: BarcodeScanner
        get() = galleroSDK.createBarcodeScanner().getOrThrow()

    /**
     * Component that parses documents encoded in barcodes.
     */
    internal val barcodeDocumentParser: BarcodeDocumentParser
        get() = galleroSDK.createBarcodeDocumentParser().getOrThrow()

    /**
     * Main component that provides the check scanning and detection capabilities on the provided image.
     */
    internal val checkScanner: CheckScanner
        get() = galleroSDK.createCheckScanner().getOrThrow()!!

    /**
     * Main component that provides the generic document data extraction capabilities on the provided image.
     */
    internal val docDataExtractor: DocumentDataExtractor
        get() = galleroSDK.createDocumentDataExtractor().getOrThrow()

    /**
     * Main component that provides the MRZ scanning and detection capabilities on the provided image.
     */
    internal val mrzScanner: MrzScanner
        get() = galleroSDK.createMrzScanner().getOrThrow()

    /**
     * Main component that provides the credit card scanning and detection capabilities on the provided image.
     */
    internal val creditCardScanner: CreditCardScanner
        get() = galleroSDK.createCreditCardScanner().getOrThrow()

    /**
     * Created without an OCR configuration; pdfGeneratorWithOcr is the variant that takes one.
     */
    internal val pdfGenerator: PdfGenerator
        get() = galleroSDK.createPdfGenerator()

    internal val fileIOProcessor: FileIOProcessor
        get() = galleroSDK.fileIOProcessor()

    internal val ehicRecognizer: HealthInsuranceCardScanner
        get() = galleroSDK.createHealthInsuranceCardScanner()

    /** A new recognizer for each call, over the SDK's blobs, as the classic screens get theirs. */
    internal val genericDocRecognizer: GenericDocumentRecognizer
        get() = DefaultGenericDocumentRecognizer(blobManager)

    /**
     * Returns the licenseInfo or rejects if SDK is not initialized.
     */
    internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate?): LicenseInfo? {
        // Any Throwable is caught, including the ApplicationNotSet error thrown by galleroSDK, so
        // a missing application or a failing lookup becomes a null result instead of an exception.
        return try {
            galleroSDK.licenseInfo
        } catch (e: Throwable) {
            if (resultDelegate != null) {
                // The failure is delivered on the main thread; with a null delegate the error is
                // dropped and only the null return signals it.
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
            }
            null
        }
    }

    fun getAllScannedDocumentsWithPages(): List<JSONObject> {
        // Passing null means license problems are not reported anywhere: a missing or invalid
        // license simply yields an empty list.
        val licenseInfo = getLicenseInfoOrReject(null)
        if (licenseInfo == null || !licenseInfo.isValid) {
            return listOf()
        }

        val resultList = mutableListOf<JSONObject>()

        // Unlike the license check, these lookups are not caught: a failed Result from
        // storedDocumentIds or loadDocument is rethrown by getOrThrow and leaves this method,
        // discarding the entries built so far.
        val documentIds = documentApi.storedDocumentIds().getOrThrow()
        for (docUuid in documentIds) {
            // This reserved id is skipped entirely, so neither a header entry nor any of its pages
            // appears in the result.
            if (docUuid == "_draft_document_uuid_") {
                continue
            }

            // Header entry with only documentUuid; it precedes that document's page entries, so
            // readers of the flat list can tell where each document starts. A document with no
            // pages still gets its header.
            resultList.add(JSONObject().apply {
                put("documentUuid", docUuid)
            })

            val document = documentApi.loadDocument(docUuid).getOrThrow()
            // Page entries follow the stored page order with a zero-based pageIndex. Example:
            // document A with pages p1 and p2 yields [{A}, {A, p1, 0}, {A, p2, 1}].
            document.pages.forEachIndexed() { i, page ->
                resultList.add(JSONObject().apply {
                    put("documentUuid", docUuid)
                    put("pageUuid", page.uuid)
                    put("pageIndex", i)
                    // If any of these three URIs is null, org.json's put removes the key rather
                    // than storing a null, so readers must treat each image key as optional.
                    put("originalImageUri", page.originalFileUri)
                    put("documentImageUri", page.documentPreviewFileUri)
                    put("unfilteredDocumentImageUri", page.unfilteredDocumentFileUri)
                })
            }
        }
        // Documents appear in the order storedDocumentIds returned them, each header immediately
        // followed by its own pages.
        return resultList
    }
}
