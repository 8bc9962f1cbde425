/*
 * Connects the multiplatform GalleroDocument calls to the native SDK reached through
 * GalleroSDK.native. Each method creates or loads a native object, unwraps every native result
 * with getOrThrow, and converts the native JSON into the shared data types. All methods except the
 * two screen launchers catch any Throwable and return it as Result.Failure. Document methods load
 * the document by UUID on every call and return its state after the change. Both
 * createDocumentFromImages and addPages add their pages through addPagesInternal.
 */
package io.gallero.sdk.kmp.wrapped.document

import android.graphics.PointF
import io.gallero.common.toMap
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.kmp.GalleroDocument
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
import io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.cropping.CroppingScreenModule
import io.gallero.sdk.util.PolygonHelper

/**
 * Implementation of GalleroDocument
 * See documentation in interface
 */
internal object GalleroDocumentImpl : GalleroDocument {

    override fun startScanner(
        configuration: DocumentScanningFlow,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)?,
    ) {
        // The result arrives through the callbacks rather than a return value, and this method has
        // no try/catch, so anything thrown by start reaches the caller.
        DocumentScannerModule.start(configuration, onResult, onCanceled)
    }

    override fun startCroppingScreen(
        configuration: CroppingConfiguration,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)?,
    ) {
        CroppingScreenModule.start(configuration, onResult, onCanceled)
    }

    override fun scanFromImage(
        image: ImageRef,
        configuration: DocumentScannerConfiguration,
    ): Result<DocumentScanningResult> = try {
        // A new native scanner is built on each call from the configuration serialized to JSON.
        // The chain ends with the scan result of the image, which is then read back into the
        // shared type through a JSON string.
        val scanner = GalleroSDK.native
            .createDocumentScanner(
                io.gallero.sdk.documentscanner.DocumentScannerConfiguration(
                    configuration.toJson().toJSONObject(),
                ),
            )
            .getOrThrow()
            .scan(image.nativeRef)
            .getOrThrow()
        Result.Success(DocumentScanningResult.fromJson(scanner.toJson().toString()))
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun loadDocument(documentUuid: String): Result<DocumentData> = try {
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
        Result.Success(DocumentData.fromJson(document.toJson().toString()))
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun createDocumentFromImages(
        images: List<ImageRef>?,
        options: CreateDocumentOptions?,
    ): Result<DocumentData> = try {
        // When options is null, the size limit passed is 0.
        val document = GalleroSDK.native.documentApi.createDocument(
            documentImageSizeLimit = options?.documentImageSizeLimit ?: 0,
        ).getOrThrow()

        // A null image list leaves the document with no pages, and so does an empty list, because
        // the loop then adds nothing.
        if (images != null) {
            // Document detection defaults to true here, but addPagesInternal treats null options
            // as detection off. Pages are appended because index is null, and missing
            // straightening parameters are replaced by a default instance.
            addPagesInternal(
                document,
                images,
                AddPageOptions(
                    filters = options?.filters,
                    index = null,
                    documentDetection = options?.documentDetection ?: true,
                    straighteningParameters = options?.straighteningParameters
                        ?: DocumentStraighteningParameters(),
                ),
            )
        }

        Result.Success(
            DocumentData(document.toJson().toMap()),
        )

    } catch (e: Throwable) {
        Result.Failure(e)
    }


    override fun cloneDocument(
        documentUuid: String,
    ): Result<DocumentData> = try {
        // The returned data describes the clone, not the loaded source document.
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
        Result.Success(
            DocumentData.fromJson(
                document.clone().getOrThrow().toJson().toString(),
            ),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun documentExists(
        documentUuid: String,
    ): Result<Boolean> = try {
        Result.Success(
            GalleroSDK.native.documentApi.isDocumentExist(documentUuid).getOrThrow(),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }


    override fun deleteDocument(
        documentUuid: String,
    ): Result<Unit> = try {
        // Any failure from the native delete is returned as Result.Failure, so a missing UUID does
        // not throw to the caller.
        GalleroSDK.native.documentApi.deleteDocument(documentUuid).getOrThrow()
        Result.Success(Unit)
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun deleteAllDocuments(): Result<Unit> = try {
        GalleroSDK.native.documentApi.deleteAllDocuments().getOrThrow()
        Result.Success(Unit)
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun getStoredDocumentUuids(): Result<List<String>> = try {
        Result.Success(
            GalleroSDK.native.documentApi.storedDocumentIds().getOrThrow(),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun addPages(
        documentUuid: String,
        images: List<ImageRef>,
        options: AddPageOptions?,
    ): Result<DocumentData> = try {
        // With null options, addPagesInternal applies no filters, runs no detection and appends
        // the pages. Pages already handled before a failing image are not removed by this method.
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
        addPagesInternal(document, images, options)

        Result.Success(
            DocumentData(document.toJson().toMap()),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    /**
     * For each image, this adds or inserts a page, optionally detects the document outline,
     * records the detection status, and then applies the polygon, filters and straightening to
     * that page.
     */
    private fun addPagesInternal(
        document: Document,
        imageRefs: List<ImageRef>,
        options: AddPageOptions?,
    ) {
        // Each shared filter is converted to the native ParametricFilter through its JSON map. The
        // result is an empty list when no filters are given.
        val filters: List<io.gallero.sdk.imageprocessing.ParametricFilter> = options?.filters?.map {
            io.gallero.sdk.imageprocessing.ParametricFilter(
                it.toJson().toJSONObject().toMap(),
            )
        } ?: listOf()

        // One scanner is created and reused for every image in the list.
        val scanner: DocumentScanner? =
            if (options?.documentDetection == true) GalleroSDK.native.createDocumentScanner()
                .getOrThrow()
            else null

        val startIndex = options?.index

        imageRefs.forEachIndexed { index, imageRef ->
            val page = if (startIndex != null) {
                // The offset keeps the input order. For example, index 2 with three images inserts
                // them at positions 2, 3 and 4.
                document.insertPage(imageRef.nativeRef, startIndex + index)
            } else {
                document.addPage(imageRef.nativeRef)
            }.getOrThrow()

            val scanningResult: DocumentDetectionResult? = if (options?.documentDetection == true) {
                // The original image is closed by use once detection finishes. A page with no
                // original image makes this throw InvalidDataError.
                val originalImage = page.getOriginalImageRef()
                originalImage?.use {
                    scanner?.run(it)?.getOrThrow()
                } ?: throw InvalidDataError("Failed to add page to document.")
            } else {
                null
            }
            scanningResult?.let {
                page.setDocumentDetectionStatus(it.status)
            }

            // The full-image polygon is used when detection did not run, gave no status, or
            // reported ERROR_NOTHING_DETECTED. Otherwise the detected points are used in
            // normalized form.
            val newPolygon = if (scanningResult != null &&
                scanningResult.status != null &&
                scanningResult.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED
            ) {
                scanningResult.getPointsNormalized()
            } else {
                PolygonHelper.getFullPolygon()
            }

            // The rotation is left at its default value.
            page.apply(
                polygon = newPolygon,
                filters = filters,
                straighteningParameters = options?.straighteningParameters?.toJson()
                    ?.let { it.toJSONObject() }
                    ?.let { io.gallero.sdk.documentscanner.DocumentStraighteningParameters(it) },
            ).getOrThrow()
        }
    }


    override fun removePages(
        documentUuid: String,
        pageUuids: List<String>,
    ): Result<DocumentData> = try {
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
        // UUIDs are removed in list order. The first failing removal stops the loop and the method
        // returns Failure.
        pageUuids.forEach { document.removePage(it).getOrThrow() }
        Result.Success(
            DocumentData.fromJson(document.toJson().toString()),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun removeAllPages(documentUuid: String): Result<DocumentData> = try {
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
        document.removeAllPages().getOrThrow()
        Result.Success(
            DocumentData.fromJson(document.toJson().toString()),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun modifyPage(
        documentUuid: String,
        pageUuid: String,
        options: ModifyPageOptions?,
    ): Result<DocumentData> = try {
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()

        // Filters are converted the same way as in addPagesInternal, so null filters become an
        // empty list and are passed to apply as that list.
        val filters: List<io.gallero.sdk.imageprocessing.ParametricFilter> = options?.filters?.map {
            io.gallero.sdk.imageprocessing.ParametricFilter(
                it.toJson().toJSONObject().toMap(),
            )
        } ?: listOf()

        val polygon: List<PointF>? = options?.polygon?.map {
            PointF(it.x, it.y)
        }

        // Rotation is mapped by enum name, and a missing rotation becomes ImageRotation.NONE. A
        // name that ImageRotation lacks makes valueOf throw, which is returned as Failure. A null
        // polygon is passed through unchanged. An unknown page UUID gives a null here and leads to
        // InvalidDataError.
        document.pageWithId(pageUuid)?.apply(
            options?.rotation?.name?.let { ImageRotation.valueOf(it) }
                ?: ImageRotation.NONE,
            polygon,
            filters,
            options?.straighteningParameters?.toJson()
                ?.let { it.toJSONObject() }
                ?.let { io.gallero.sdk.documentscanner.DocumentStraighteningParameters(it) },
        )?.getOrThrow() ?: throw InvalidDataError("Page not found: $pageUuid")

        Result.Success(
            DocumentData(document.toJson().toMap()),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun movePage(
        documentUuid: String,
        fromIndex: Int,
        toIndex: Int,
    ): Result<DocumentData> = try {
        val document = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
        // movePage reports failure as false instead of a failed result, so it is turned into
        // InvalidDataError here.
        if (document.movePage(fromIndex, toIndex)) {
            Result.Success(
                DocumentData.fromJson(document.toJson().toString()),
            )
        } else {
            throw InvalidDataError("Failed to move page.")
        }
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    override fun analyzeQualityOnImage(
        image: ImageRef,
        configuration: DocumentQualityAnalyzerConfiguration,
    ): Result<DocumentQualityAnalyzerResult> = try {
        // A new analyzer is built on each call from the configuration serialized to JSON. Its
        // result is read back into the shared type through a JSON string.
        val analyzer = GalleroSDK.native.createDocumentQualityAnalyzer(
            io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration(
                configuration.toJson().toJSONObject(),
            ),
        ).getOrThrow()

        val result = analyzer.run(image.nativeRef).getOrThrow()
        Result.Success(
            DocumentQualityAnalyzerResult.fromJson(result.toJson().toString()),
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }


}
