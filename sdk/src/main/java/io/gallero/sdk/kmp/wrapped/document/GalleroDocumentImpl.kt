/*
 * Bridges the multiplatform GalleroDocument interface to the native SDK reached through
 * GalleroSDK.native. Scanner and cropping screens are handed to their modules, and their results
 * come back through callbacks. Every method that returns a Result wraps its work in a try that
 * catches any Throwable and returns Result.Failure; native results are unwrapped with getOrThrow
 * so their failures end up in that same catch. Data moves between common and native types by
 * serializing to JSON and parsing it on the other side. Page-adding paths for images, PDFs and
 * existing documents all go through addPagesInternal, which places each page, may run detection,
 * then applies polygon, filters and straightening.
 */
package io.gallero.sdk.kmp.wrapped.document

import io.gallero.common.toMap
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.kmp.GalleroDocument
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.common.document.configuration.AddPageOptions
import io.gallero.sdk.kmp.common.document.configuration.CreateDocumentOptions
import io.gallero.sdk.kmp.common.document.configuration.ModifyPageOptions
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerResult
import io.gallero.sdk.kmp.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentScanningResult
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toPdfFilePathOrNull
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.cropping.CroppingScreenModule
import io.gallero.sdk.util.PolygonHelper

import java.io.File

/**
 * Holds no fields of its own, so each call loads what it needs by UUID and keeps no state between
 * calls.
 */
internal object GalleroDocumentImpl : GalleroDocument {
    // region Document Scanning
    override fun startScanner(
        configuration: DocumentScanningFlow,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)?,
    ) {
        // Returns at once; the scan outcome arrives later through onResult, or through onCanceled
        // when that callback is given.
        DocumentScannerModule.start(
            configuration = configuration,
            onResult = onResult,
            onCanceled = onCanceled,
        )
    }

    override fun startCroppingScreen(
        configuration: CroppingStandaloneConfiguration,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)?,
    ) {
        // Works like startScanner, but opens the standalone cropping screen with its own
        // configuration type.
        CroppingScreenModule.start(
            configuration = configuration,
            onResult = onResult,
            onCanceled = onCanceled
        )
    }

    override fun forceCloseScanner() {
        // The module needs the application held by GalleroRegistryManager to reach and close the
        // running screen.
        DocumentScannerModule.forceClose(
            application = GalleroRegistryManager.application
        )
    }

    override fun forceCloseCroppingScreen() {
        // Closes the cropping screen through the same application lookup as forceCloseScanner.
        CroppingScreenModule.forceClose(
            application = GalleroRegistryManager.application,
        )
    }
    // endregion Document Scanning

    // region image scanning
    override fun scanFromImage(
        image: ImageRef,
        configuration: DocumentScannerConfiguration
    ): Result<DocumentScanningResult> {
        return try {
            // The common configuration is turned into the native configuration type by way of its
            // JSON form.
            val configurationJson = configuration.toJson().toJSONObject()
            val wrappedConfiguration = io.gallero.sdk.documentscanner.DocumentScannerConfiguration(configurationJson)
            // A new native scanner is built on every call, and nothing here keeps it for later
            // calls.
            val nativeDocumentScanner = GalleroSDK.native.createDocumentScanner(wrappedConfiguration).getOrThrow()
            val nativeScanResult = nativeDocumentScanner.scan(
                image = image.nativeRef
            ).getOrThrow()

            // The native result is turned back into the common type through its JSON string.
            val commonScanningResult = DocumentScanningResult.fromJson(
                nativeScanResult.toJson().toString()
            )

            Result.Success(commonScanningResult)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    override fun loadDocument(documentUuid: String): Result<DocumentData> {
        return try {
            // Only reads the stored document and converts it; nothing in this method changes it.
            val nativeDocument = GalleroSDK.native.documentApi
                .loadDocument(
                    documentUuid,
                ).getOrThrow()

            val commonDocumentData = DocumentData.fromJson(
                nativeDocument.toJson().toString()
            )

            Result.Success(commonDocumentData)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
    // endregion image scanning

    // region Document API

    override fun createDocumentFromImages(
        images: List<ImageRef>?,
        options: CreateDocumentOptions?): Result<DocumentData> {
        return try {
            // The document is created before any image is added, and the size limit falls back to
            // Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT when options or the limit are null.
            val document = GalleroSDK.native.documentApi
                .createDocument(
                    options?.documentImageSizeLimit ?: Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
                ).getOrThrow()

            // When images is null, the result is an empty document. Otherwise detection defaults
            // to true here and straightening to a default parameter object, while a null index
            // appends the pages in list order.
            if (images != null) {
                addPagesInternal(
                    document = document,
                    imageRefs = images.map { it.nativeRef },
                    options = AddPageOptions(
                        filters = options?.filters,
                        index = null,
                        documentDetection = options?.documentDetection ?: true,
                        straighteningParameters = options?.straighteningParameters ?: DocumentStraighteningParameters()
                    )
                )
            }

            // The common data is built from the native document's JSON map after all pages are in
            // place.
            return Result.Success(
                DocumentData(
                    document.toJson().toMap()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun createDocumentFromPdf(pdfFileUri: String, options: CreateDocumentOptions?): Result<DocumentData> {
        return try {
            // The URI is checked before any document is created, so an unparsable URI fails
            // without creating a document.
            val parsedPdfFileUri = pdfFileUri.toPdfFilePathOrNull()
                ?: throw InvalidDataError("Parsed output URI is invalid.")

            val document = GalleroSDK.native.documentApi
                .createDocument(
                    options?.documentImageSizeLimit ?: Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
                ).getOrThrow()

            // One options object is built and reused for every page pulled from the PDF, with the
            // same defaults as createDocumentFromImages.
            val addPageOptions = AddPageOptions(
                filters = options?.filters,
                index = null,
                documentDetection = options?.documentDetection ?: true,
                straighteningParameters = options?.straighteningParameters ?: DocumentStraighteningParameters()
            )

            // Each extracted image is added as a page and closed afterwards
            GalleroSDK.native.createPdfImagesExtractor()
                .extract(
                    File(parsedPdfFileUri)
                ) { nativeImageRef ->
                    nativeImageRef.use {
                        // Each image is passed as a one-element list with a null index, so pages
                        // are appended in the order the extractor delivers them.
                        addPagesInternal(
                            document = document,
                            imageRefs = listOf(it),
                            options = addPageOptions
                        )
                    }

                    // The lambda gives true back to the extractor for every image.
                    true
                }.getOrThrow()

            return Result.Success(
                DocumentData(
                    document.toJson().toMap()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun cloneDocument(documentUuid: String): Result<DocumentData> {
        return try {
            val document = GalleroSDK.native.documentApi
                .loadDocument(documentUuid).getOrThrow()

            // The source document is loaded first because cloning is a call on the native document
            // object; the data returned describes the clone.
            val clonedDocument = document.cloneDocument().getOrThrow()

            return Result.Success(
                DocumentData.fromJson(
                    clonedDocument.toJson().toString()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun documentExists(documentUuid: String): Result<Boolean> {
        return try {
            // A missing document shows up as Success(false) only if the native call reports it
            // that way; a native failure becomes Result.Failure.
            val exists = GalleroSDK.native.documentApi
                .isDocumentExist(
                    documentUuid,
                ).getOrThrow()
            return Result.Success(exists)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    override fun deleteDocument(documentUuid: String): Result<Unit> {
        return try {
            // Failures of the native delete are rethrown by getOrThrow and returned as
            // Result.Failure.
            GalleroSDK.native.documentApi
                .deleteDocument(documentUuid).getOrThrow()
            return Result.Success(Unit)
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun deleteAllDocuments(): Result<Unit> {
        return try {
            val api = GalleroSDK.native
                .documentApi
            // Removes every stored document through the native document API in one call.
            api.deleteAllDocuments().getOrThrow()
            return Result.Success(Unit)
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun getStoredDocumentUuids(): Result<List<String>> {
        return try {
            val api = GalleroSDK.native
                .documentApi

            // Returns the stored IDs exactly as the native API lists them, with no filtering or
            // sorting here.
            val documentIds = api.storedDocumentIds().getOrThrow()

            return Result.Success(documentIds)
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun addPages(
        documentUuid: String,
        images: List<ImageRef>,
        options: AddPageOptions?,
    ): Result<DocumentData> {
        return try {
            // Unlike document creation, options go through unchanged. A null options therefore
            // means no detection, no filters, a full-image polygon and pages appended at the end.
            val document = GalleroSDK.native.documentApi
                .loadDocument(documentUuid).getOrThrow()

            addPagesInternal(
                document = document,
                imageRefs = images.map { it.nativeRef },
                options = options
            )

            return Result.Success(
                DocumentData(
                    document.toJson().toMap()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    /**
     * Has no catch of its own, so any failure reaches the caller's catch. Pages added before the
     * failing image stay in the document.
     */
    private fun addPagesInternal(
        document: Document,
        imageRefs: List<io.gallero.sdk.image.ImageRef>,
        options: AddPageOptions?
    ) {
        // Each common filter is rebuilt as a native ParametricFilter from its JSON map. No filters
        // gives an empty list.
        val nativeFilters = options?.filters?.map { filter ->
            val params = filter.toJson().toJSONObject().toMap()
            io.gallero.sdk.imageprocessing.ParametricFilter(params)
        } ?: emptyList()

        // One scanner is created per call, and only when detection is exactly true, then reused
        // for every image.
        val documentScanner = if (options?.documentDetection == true) GalleroSDK.native.createDocumentScanner().getOrThrow() else null

        for ((index, imageRef) in imageRefs.withIndex()) {
            val page = document.run {
                // With an index, image n of the list goes to index + n, which keeps the list
                // order. For example, index 2 with three images fills positions 2, 3 and 4.
                // Without an index, each image is appended.
                options?.index?.let {
                    insertPage(imageRef, it + index)
                } ?: addPage(imageRef)
            }.getOrThrow()

            val detectionResult = if (options?.documentDetection == true) {
                // A page with no original image, or a detection that yields null, fails with
                // InvalidDataError after the page has already been added. use releases the
                // original image ref once detection has run.
                val originalImageRef = page.originalImageRef ?: throw InvalidDataError(message = "Failed to add page to document.")
                originalImageRef.use { originalImgRef ->
                    documentScanner?.run(originalImgRef)?.getOrThrow()
                } ?: throw InvalidDataError(message = "Failed to add page to document.")
            } else {
                null
            }

            // The detection status is saved on the page only when detection ran.
            detectionResult?.run {
                page.documentDetectionStatus = detectionResult.status
            }

            // The detected points are used for any status other than ERROR_NOTHING_DETECTED. With
            // no detection or nothing detected, the polygon covers the full image. For example,
            // detection off gives the full polygon, and a status other than ERROR_NOTHING_DETECTED
            // gives detectionResult.pointsNormalized.
            val polygon = if (detectionResult?.status != null &&
                detectionResult.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                detectionResult.pointsNormalized
            } else {
                PolygonHelper.getFullPolygon()
            }

            // Straightening parameters stay null when options or the parameters are null, and are
            // converted through JSON otherwise.
            val nativeStraighteningParams = options?.straighteningParameters?.let {
                io.gallero.sdk.documentscanner.DocumentStraighteningParameters(
                    it.toJson().toJSONObject()
                )
            }

            // Polygon, filters and straightening are applied in one call; getOrThrow turns a
            // failed apply into an exception.
            page.apply(
                newPolygon = polygon,
                newFilters = nativeFilters,
                newStraighteningParameters = nativeStraighteningParams,
            ).getOrThrow()
        }
    }

    override fun removePages(
        documentUuid: String,
        pageUuids: List<String>
    ): Result<DocumentData> {
        return try {
            val document = GalleroSDK.native.documentApi
                .loadDocument(documentUuid).getOrThrow()

            // Pages are removed one at a time, in list order. The first failure stops the loop,
            // and pages removed before it stay removed.
            pageUuids.forEach {
                document.removePage(it).getOrThrow()
            }

            return Result.Success(
                DocumentData.fromJson(
                    document.toJson().toString()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun removeAllPages(documentUuid: String): Result<DocumentData> {
        return try {
            val document = GalleroSDK.native.documentApi
                .loadDocument(documentUuid).getOrThrow()

            // Clears the pages but keeps the document itself, whose updated data is returned.
            document.removeAllPages().getOrThrow()

            return Result.Success(
                DocumentData.fromJson(
                    document.toJson().toString()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun modifyPage(
        documentUuid: String,
        pageUuid: String,
        options: ModifyPageOptions?,
    ): Result<DocumentData> {
        return try {
            val document = GalleroSDK.native.documentApi
                .loadDocument(documentUuid).getOrThrow()

            // Missing filters become an empty list, while a missing polygon or missing
            // straightening parameters stay null.
            val nativeFilters = options?.filters?.map {
                val params = it.toJson().toJSONObject().toMap()
                io.gallero.sdk.imageprocessing.ParametricFilter(params)
            } ?: emptyList()

            val nativePolygon = options?.polygon?.map {
                // Common polygon points are copied into Android PointF values coordinate by
                // coordinate.
                android.graphics.PointF(it.x, it.y)
            }

            val straighteningParams = options?.straighteningParameters?.let {
                io.gallero.sdk.documentscanner.DocumentStraighteningParameters(
                    it.toJson().toJSONObject()
                )
            }

            // An unknown page UUID raises InvalidDataError, which is returned as Result.Failure.
            val page = document.pageWithId(pageUuid)
                ?: throw InvalidDataError("Page not found: ")

            page.apply(
                newImageRotation = options?.rotation?.run {
                    // The rotation is mapped by enum constant name, so a common name with no
                    // native match throws from valueOf and becomes Result.Failure. A missing
                    // rotation sends ImageRotation.NONE.
                    ImageRotation.valueOf(this.name)
                } ?: ImageRotation.NONE,
                newPolygon = nativePolygon,
                newFilters = nativeFilters,
                newStraighteningParameters = straighteningParams,
            ).getOrThrow()

            return Result.Success(
                DocumentData(
                    document.toJson().toMap()
                )
            )

        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun movePage(
        documentUuid: String,
        fromIndex: Int,
        toIndex: Int
    ): Result<DocumentData> {
        return try {
            val document = GalleroSDK.native.documentApi
                .loadDocument(
                    documentUuid
                ).getOrThrow()

            // The native move returns a Boolean instead of a Result, so a false value is turned
            // into an InvalidDataError by hand.
            val isApplied = document.movePage(fromIndex, toIndex)

            if (!isApplied) {
                throw InvalidDataError("Failed to move page.")
            }

            return Result.Success(
                DocumentData.fromJson(
                    document.toJson().toString()
                )
            )
        } catch (e: Throwable) {
            return Result.Failure(e)
        }
    }

    override fun analyzeQualityOnImage(
        image: ImageRef,
        configuration: DocumentQualityAnalyzerConfiguration
    ): Result<DocumentQualityAnalyzerResult> {
        return try {
            // Converted the same way as the scanner configuration, and a new analyzer is built for
            // each call.
            val configurationJson = configuration.toJson().toJSONObject()

            val wrappedConfiguration = io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration(configurationJson)
            val analyzer = GalleroSDK.native
                .createDocumentQualityAnalyzer(
                    wrappedConfiguration
                ).getOrThrow()

            // The analyzer runs on the image's native ref, and its result is converted back to the
            // common type through JSON.
            val result = analyzer.run(
                image.nativeRef
            ).getOrThrow()

            Result.Success(
                DocumentQualityAnalyzerResult.fromJson(
                    result.toJson().toString()
                )
            )
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
    // endregion Document API
}
