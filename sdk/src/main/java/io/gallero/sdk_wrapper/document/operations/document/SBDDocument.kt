/*
 * Exposes stored-document operations to a JSON-based caller: creating documents from images,
 * legacy pages or a PDF, checking, loading, listing, cloning and deleting documents, and adding,
 * moving, modifying or removing pages. Every public entry point follows the same chain: a license
 * check, then SBWrapper.runFunction, then a dispatch method that deserializes the JSON parameters
 * and queues a worker on SBWrapper.threadPool. The worker calls the SDK and unwraps each result
 * with getOrThrow, so any failure lands in its single catch. The worker answers through the
 * delegate's main-thread methods with the document JSON, a plain value, or bare success. Workers
 * that add pages share applyPageOptions for detection, cropping, straightening and filters.
 */
package io.gallero.sdk_wrapper.document.operations.document

import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.toDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONObject

/**
 * Provides access to methods and models related to the `Document` class
 * Available methods:
 *  * {@link SBDDocument#createFromImages} method
 *  * {@link SBDDocument#createFromLegacyPages} method
 *  * {@link SBDDocument#createFromPDF} method
 *  * {@link SBDDocument#exists} method
 *  * {@link SBDDocument#load} method
 *  * {@link SBDDocument#storedIDs} method
 *  * {@link SBDDocument#clone} method
 *  * {@link SBDDocument#delete} method
 *  * {@link SBDDocument#deleteAll} method
 */
object SBDDocument {

    /**
     * Create a document from an array of ImageRefs.
     * @param paramsAsJson A JSON object which contains SBDCreateDocumentFromImagesParams.
     */
    @JvmStatic
    fun createFromImages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // When no license data is returned, the method exits without dispatching anything; every
        // public entry point below begins with this same guard.
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        // The dispatch method runs inside the block passed to runFunction, so a deserialization
        // error thrown while dispatching is raised there and not in a worker's catch.
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchCreateFromImages(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Create a document from legacy pages.
     * @param paramsAsJson A JSON object which contains SBDDocumentFromLegacyPagesParams.
     */
    @JvmStatic
    fun createFromLegacyPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchCreateFromLegacyPages(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Import a PDF file
     * @param paramsAsJson A JSON object which contains SBDCreateDocumentFromPdfParams.
     */
    @JvmStatic
    fun createFromPDF(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchCreateFromPdf(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Returns true if the document with given UUID exists in storage.
     * @param paramsAsJSON A JSON object which contains SBDDocumentExistParams.
     */
    @JvmStatic
    fun exists(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchExists(paramsAsJSON, resultDelegate)
        }
    }

    /**
     * Load the document with given UUID from storage.
     * @param paramsAsJSON A JSON object which contains SBDLoadDocumentParams.
     */
    @JvmStatic
    fun load(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchLoad(paramsAsJSON, resultDelegate)
        }
    }

    /**
     * Get the list of (valid) uuid's of all documents currently managed by the internal storage.
     */
    @JvmStatic
    fun storedIDs(resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchStoredIDs(resultDelegate)
        }
    }

    /**
     * Clone the document with given UUID from storage.
     * @param paramsAsJSON A JSON object which contains SBDCloneDocumentParams.
     */
    @JvmStatic
    fun clone(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchClone(paramsAsJSON, resultDelegate)
        }
    }

    /**
     * Delete the document with given UUID from storage.
     * @param paramsAsJSON A JSON object which contains SBDDeleteDocumentParams.
     */
    @JvmStatic
    fun delete(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchDelete(paramsAsJSON, resultDelegate)
        }
    }

    /**
     * Delete all documents from storage.
     */
    @JvmStatic
    fun deleteAll(resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchDeleteAll(resultDelegate)
        }
    }

    /**
     * Add new pages to the document with given UUID from storage.
     * @param paramsAsJson A JSON object which contains SBDAddPagesOnDocumentParams.
     * If an index is provided, the new images will be inserted here, otherwise, the
     * new images will be added at the last page.
     */
    @JvmStatic
    fun addPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchAddPages(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Move a page within the document with given UUID from storage.
     * @param paramsAsJson A JSON object which contains SBDMovePageParams.
     */
    @JvmStatic
    fun movePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchMovePage(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Modify the filters, the rotation or the cropping area of a page of the document with given UUID from storage.
     * @param paramsAsJson A JSON object which contains SBDModifyPageParams.
     */
    @JvmStatic
    fun modifyPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchModifyPage(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Remove pages from the document with given UUID from storage.
     * @param paramsAsJson A JSON object which contains SBDRemovePagesParams.
     */
    @JvmStatic
    fun removePages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchRemovePages(paramsAsJson, resultDelegate)
        }
    }

    /**
     * Remove all pages from the document with given UUID from storage.
     * @param paramsAsJson A JSON object which contains SBDRemoveAllPagesFromDocumentParams.
     */
    @JvmStatic
    fun removeAllPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val sdkLicenseData = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(sdkLicenseData, resultDelegate) {
            dispatchRemoveAllPages(paramsAsJson, resultDelegate)
        }
    }

    // region Private ----------------------------------------------------------------

    private fun applyPageOptions(
        page: Page,
        documentDetection: Boolean,
        straighteningParameters: DocumentStraighteningParameters,
        filters: List<ParametricFilter>?
    ) {
        // The full-image polygon is the fallback crop. It is kept when detection is off, when the
        // page has no original image, when the scanner returns nothing (getOrNull discards its
        // failure), or when it reports nothing detected.
        var polygon: List<PointF> = PolygonHelper.getFullPolygon()
        if (documentDetection) {
            // The image reference is closed by use as soon as detection finishes; when it is null,
            // detection is skipped entirely.
            page.originalImageRef?.use { imageRef ->
                val docDetectionResult = SBDWrapper.documentScanner.run(imageRef).getOrNull()
                if (docDetectionResult != null) {
                    // The status is recorded even when it is ERROR_NOTHING_DETECTED, so the page
                    // keeps the detection outcome although its polygon stays full.
                    page.documentDetectionStatus = docDetectionResult.status
                    if (docDetectionResult.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                        polygon = docDetectionResult.pointsNormalized
                    }
                }
            }
        }

        // getOrThrow sends a processing failure to the calling worker's catch. The whole request
        // then fails, but pages already added to the document object stay there.
        page.apply(newPolygon = polygon, newStraighteningParameters = straighteningParameters, newFilters = filters).getOrThrow()
    }

    /**
     * Builds a new document page by page in the order of params.images, then reports the complete
     * document as JSON.
     */
    private fun createFromImagesWorker(params: SBDCreateDocumentFromImagesParams, delegate: SBResultDelegate) {
        try {
            // The new document is created with the size limit from the options, before any image
            // is read.
            val document = SBDWrapper
                .documentApi
                .createDocument(params.options.documentImageSizeLimit)
                .getOrThrow()
            // Each image reference is closed once its page has been added and processed, so only
            // one input image is held open at a time.
            params.images.forEach { imgArg ->
                imgArg.imageRef.use { imageRef ->
                    document.addPage(imageRef).getOrThrow().apply {
                        applyPageOptions(
                            this,
                            params.options.documentDetection,
                            params.options.straighteningParameters,
                            params.options.filters
                        )
                    }
                }
            }
            // The result is sent only after every image has been handled; a failure on any image
            // sends a failure instead and no document JSON.
            delegate.sendResultOnMainThread(document.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    /**
     * Deserialization happens before queueing, so malformed parameters never reach the worker.
     */
    private fun dispatchCreateFromImages(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDCreateDocumentFromImagesParams::class.java)
        SBWrapper.threadPool.execute {
            createFromImagesWorker(params, delegate)
        }
    }

    private fun createFromLegacyPagesWorker(params: SBDDocumentFromLegacyPagesParams, delegate: SBResultDelegate) {
        try {
            val doc = params.pages.toDocument(SBDWrapper.galleroSDK, params.documentImageSizeLimit).getOrThrow()
            delegate.sendResultOnMainThread(doc.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchCreateFromLegacyPages(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDDocumentFromLegacyPagesParams::class.java)
        // A null or empty page list is rejected synchronously with LegacyPagesNotFound, before any
        // work is queued.
        if (params.pages.isNullOrEmpty()) {
            throw SBWrapperError.LegacyPagesNotFound()
        }
        SBWrapper.threadPool.execute {
            createFromLegacyPagesWorker(params, delegate)
        }
    }

    /**
     * Creates an empty document, then adds one processed page per image extracted from the PDF.
     * The temporary PDF file is deleted on both the success and the failure path.
     */
    private fun createFromPdfWorker(params: SBDCreateDocumentFromPdfParams, delegate: SBResultDelegate) {
        try {
            val createdDocument = SBDWrapper
                .documentApi
                .createDocument(params.options.documentImageSizeLimit)
                .getOrThrow()

            // The callback runs once per extracted image and handles it exactly as
            // createFromImagesWorker handles an input image: add the page, apply the options,
            // close the reference.
            SBDWrapper.pdfImagesExtractor.extract(params.pdfFile, object : PdfImagesExtractor.PdfImageExtractingCallback {
                override fun process(extractedImage: ImageRef): Boolean {
                    extractedImage.use { imageRef ->
                        createdDocument.addPage(imageRef).getOrThrow().apply {
                            applyPageOptions(
                                this,
                                params.options.documentDetection,
                                params.options.straighteningParameters,
                                params.options.filters
                            )
                        }
                    }
                    // The callback returns true for every image that was added and processed.
                    return true
                }
            }).getOrThrow()
            delegate.sendResultOnMainThread(createdDocument.toJson())
        } catch (t: Throwable) {
            // The finally block deletes the temporary PDF even if sending the failure throws. The
            // return that follows keeps the success-path deletion below from running a second
            // time.
            try {
                delegate.sendFailureOnMainThread(t)
            } finally {
                params.deleteTmpPdfFile()
            }
            return
        }
        // On success the temporary file is removed only after the result has been sent.
        params.deleteTmpPdfFile()
    }

    private fun dispatchCreateFromPdf(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDCreateDocumentFromPdfParams::class.java)
        SBWrapper.threadPool.execute {
            createFromPdfWorker(params, delegate)
        }
    }

    /**
     * Answers with the raw boolean from isDocumentExist instead of JSON.
     */
    private fun existsWorker(params: SBDDocumentExistParams, delegate: SBResultDelegate) {
        try {
            val documentExist = SBDWrapper.documentApi.isDocumentExist(params.documentUuid).getOrThrow()
            delegate.sendResultOnMainThread(documentExist)
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchExists(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDDocumentExistParams::class.java)
        SBWrapper.threadPool.execute {
            existsWorker(params, delegate)
        }
    }

    private fun loadWorker(params: SBDLoadDocumentParams, delegate: SBResultDelegate) {
        try {
            // A missing or unreadable UUID makes loadDocument fail, and that failure is reported
            // through the catch.
            val doc = SBDWrapper.documentApi.loadDocument(params.documentUuid).getOrThrow()
            delegate.sendResultOnMainThread(doc.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchLoad(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDLoadDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            loadWorker(params, delegate)
        }
    }

    private fun storedIDsWorker(delegate: SBResultDelegate) {
        try {
            // The filtered IDs are sent as a JSONArray of strings; empty storage yields an empty
            // array.
            SBDWrapper.documentApi.storedDocumentIds().getOrThrow().let { ids ->
                // Skip the draft document
                delegate.sendResultOnMainThread(JSONArray(ids.filter { it != "_draft_document_uuid_" }))
            }
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    /**
     * Takes no parameters, so there is nothing to deserialize before queueing.
     */
    private fun dispatchStoredIDs(delegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            storedIDsWorker(delegate)
        }
    }

    private fun cloneWorker(params: SBDCloneDocumentParams, delegate: SBResultDelegate) {
        try {
            // Two steps can fail here: loading the source and cloning it. Either failure goes to
            // the catch.
            val doc = SBDWrapper.documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()
                .cloneDocument()
                .getOrThrow()
            // The JSON sent describes the object returned by cloneDocument, not the loaded source
            // document.
            delegate.sendResultOnMainThread(doc.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchClone(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDCloneDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            cloneWorker(params, delegate)
        }
    }

    private fun deleteWorker(params: SBDDeleteDocumentParams, delegate: SBResultDelegate) {
        try {
            // Deletion sends no payload: the caller receives only success or failure.
            SBDWrapper.documentApi.deleteDocument(params.documentUuid).getOrThrow()
            delegate.sendSuccessOnMainThread()
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchDelete(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDDeleteDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            deleteWorker(params, delegate)
        }
    }

    private fun deleteAllWorker(delegate: SBResultDelegate) {
        try {
            // Removes every stored document in one call and, like delete, sends only success or
            // failure.
            SBDWrapper.documentApi.deleteAllDocuments().getOrThrow()
            delegate.sendSuccessOnMainThread()
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchDeleteAll(delegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            deleteAllWorker(delegate)
        }
    }

    /**
     * Loads an existing document and adds each image as a page, either appended or inserted at a
     * given position. Each new page is then processed through applyPageOptions.
     */
    private fun addPagesWorker(params: SBDAddPagesOnDocumentParams, delegate: SBResultDelegate) {
        try {
            val document = SBDWrapper.documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()
            // The running loop index is added to the requested index so that the images keep their
            // order. For example, index 2 with three images inserts them at positions 2, 3 and 4.
            params.images.forEachIndexed { index, imgArg ->
                imgArg.imageRef.use { imageRef ->
                    val page = params.options.index?.let {
                        // When the option index is null, the elvis branch appends the page at the
                        // end instead.
                        document.insertPage(imageRef, it + index).getOrThrow()
                    } ?: document.addPage(imageRef).getOrThrow()
                    // Options are applied to the page as it now sits in the document, whether it
                    // was inserted or appended.
                    applyPageOptions(
                        page,
                        params.options.documentDetection,
                        params.options.straighteningParameters,
                        params.options.filters
                    )
                }
            }
            delegate.sendResultOnMainThread(document.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchAddPages(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDAddPagesOnDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            addPagesWorker(params, delegate)
        }
    }

    private fun movePageWorker(params: SBDMovePageParams, delegate: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()
            // movePage reports failure as false rather than as a result. The false case is turned
            // into FailedToMovePage, carrying both indices, and thrown into the same catch.
            if (doc.movePage(params.fromIndex, params.toIndex)) {
                delegate.sendResultOnMainThread(doc.toJson())
            } else {
                throw SBWrapperError.FailedToMovePage(params.fromIndex, params.toIndex)
            }
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchMovePage(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDMovePageParams::class.java)
        SBWrapper.threadPool.execute {
            movePageWorker(params, delegate)
        }
    }

    /**
     * Changes one page in place and reports the whole document afterwards.
     */
    private fun modifyPageWorker(params: SBDModifyPageParams, delegate: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()

            // A page UUID not found in the document gives null, which the elvis turns into
            // InvalidPageID.
            doc.pageWithId(params.pageUuid)?.apply {
                // Inside the scope-function block this call resolves to the page's own apply
                // member with named arguments, because a member function takes precedence over the
                // extension. All four options are passed together in one call.
                apply(
                    newImageRotation = params.options.rotation,
                    newPolygon = params.options.polygon,
                    newFilters = params.options.filters,
                    newStraighteningParameters = params.options.straighteningParameters
                ).getOrThrow()
            } ?: throw SBWrapperError.InvalidPageID(params.pageUuid)

            delegate.sendResultOnMainThread(doc.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchModifyPage(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDModifyPageParams::class.java)
        SBWrapper.threadPool.execute {
            modifyPageWorker(params, delegate)
        }
    }

    private fun removePagesWorker(params: SBDRemovePagesParams, delegate: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()

            // Pages are removed one at a time in the order given. The first failure stops the
            // loop, and the removals already made stay applied to the loaded document.
            for (uuid in params.pageUuids) {
                doc.removePage(uuid).getOrThrow()
            }

            // The JSON reflects the document after every listed page has been removed.
            delegate.sendResultOnMainThread(doc.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchRemovePages(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val params = paramsAsJson.deserialize(SBDRemovePagesParams::class.java)
        SBWrapper.threadPool.execute {
            removePagesWorker(params, delegate)
        }
    }

    private fun removeAllPagesWorker(params: SBDRemoveAllPagesFromDocumentParams, delegate: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()

            // The document itself is kept. The JSON sent afterwards therefore describes the same
            // document with its pages cleared.
            doc.removeAllPages().getOrThrow()
            delegate.sendResultOnMainThread(doc.toJson())
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }

    private fun dispatchRemoveAllPages(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        // Like the other dispatch methods, deserialization errors surface here, before any worker
        // is queued.
        val params = paramsAsJson.deserialize(SBDRemoveAllPagesFromDocumentParams::class.java)
        SBWrapper.threadPool.execute {
            removeAllPagesWorker(params, delegate)
        }
    }

    // endregion
}
