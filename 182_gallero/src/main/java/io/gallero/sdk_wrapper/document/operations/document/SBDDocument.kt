package io.gallero.sdk_wrapper.document.operations.document

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.util.toDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.isNotNullOrEmpty
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import org.json.JSONObject

/**
 * Every public entry follows the same order: license check, parameter mapping on the calling
 * thread, then the actual work on the thread pool. Results and failures are always delivered
 * through the delegate on the main thread.
 */
object SBDDocument {

    /**
     * Creates a new document.
     *
     * Optional Input Params (`SBDCreateDocumentParams`):
     * - documentImageSizeLimit: size limit for the image in Pixels.
     *
     * - imageFileUrisAsBitmaps: optionally you can define an array of image bitmaps, it will create the document with the given images.
     *
     * - documentDetection: optionally you can activate the document detection. We only take the original image,
     * the detection on the cropped image and transformed images is not supported.
     *
     * - filters: by defining the filters, you can add directly filters. This will be applied if documentDetection is
     * set to false or to the found detection result.
     *
     * @param paramsAsJson Add Document Params, please see <b>SBDCreateDocumentParams</b> for more details.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun create(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Map the input params
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDCreateDocumentParams::class.java)
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                // The worker catches its own exceptions and reports them as failure callbacks, so
                // nothing escapes on the pool thread.
                createDocumentAndRespond(params, resultDelegate)
            }
        }
    }

    /**
     * Creates a document by converting the given legacy API pages.
     *
     * - `pages`: The array of legacy API pages from which the document is to be created.
     * - `documentImageSizeLimit`: Size limit for document pages in pixels.
     *
     * @param paramsAsJson SBD Document from legacy pages params, please see <b>SBDDocumentFromLegacyPagesParams</b> for more details.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun createFromLegacyPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Map the input params
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDDocumentFromLegacyPagesParams::class.java)
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                convertLegacyPagesAndRespond(params, resultDelegate)
            }
        }
    }

    /**
     * Creates a document by importing the pages of a local PDF document into it.
     *
     * All PDF document pages will be extracted as images and added to the resulting document.
     *
     * @param pdfUriAsString The URI of a local PDF document: 'file:///path/to/document.pdf'
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun createFromPDF(pdfUriAsString: String, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // An unparsable URI is rejected here, before any work is queued.
            val pdfURI = pdfUriAsString.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                importPdfPagesAndRespond(pdfURI, resultDelegate)
            }
        }
    }

    /**
     * Checks the existence of a persistently stored document.
     *
     * @param documentID The document ID.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentExistsResult</b>.
     */
    @JvmStatic
    fun exists(documentID: String, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                checkDocumentExistsAndRespond(documentID, resultDelegate)
            }
        }
    }

    /**
     * Loads a persistently stored document with the given ID from the storage.
     *
     * @param documentID The document ID.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun load(documentID: String, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                loadDocumentAndRespond(documentID, resultDelegate)
            }
        }
    }

    /**
     * Inspects the persistent storage for available documents and returns a list of their IDs.
     *
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDStoredDocumentIDsResult</b>.
     */
    @JvmStatic
    fun storedIDs(resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                listStoredIdsAndRespond(resultDelegate)
            }
        }
    }

    /**
     * Clones a persistently stored document.
     *
     * @param documentID The document ID.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun clone(documentID: String, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                cloneDocumentAndRespond(documentID, resultDelegate)
            }
        }
    }

    /**
     * Deletes a document from the store.
     *
     * @param documentID The document ID.
     * @param resultDelegate The <b>Result callback</b> is passing successfully result in case of successful deletion.
     */
    @JvmStatic
    fun delete(documentID: String, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                deleteDocumentAndRespond(documentID, resultDelegate)
            }
        }
    }

    /**
     * Deletes all documents from the store.
     *
     * @param resultDelegate The <b>Result callback</b> is passing successfully result in case of successful deletion.
     */
    @JvmStatic
    fun deleteAll(resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                deleteAllDocumentsAndRespond(resultDelegate)
            }
        }
    }

    /**
     * Adds a new page (image) to a given document at the given index. The index is optional, if no index is given,
     * the page is added to the end of the document's page array.
     *
     * All the transformations (document detection, filter if set) will be performed on the newly added page.
     *
     * @param paramsAsJson Add page On Document params, please see <b>SBDAddPageOnDocumentParams</b> for more details.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun addPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Map the input params
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDAddPageOnDocumentParams::class.java)
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                addPageAndRespond(params, resultDelegate)
            }
        }
    }

    /**
     * Move a page to the new location.
     *
     * Move page properties:
     * - fromIndex: The index of the page that should be moved.
     * - toIndex: The target index. It should not exceed the given document pages array.
     *
     * @param paramsAsJson Move Page properties, please see <b>SBDMovePageParams</b> for more details.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun movePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Map the input params
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDMovePageParams::class.java)
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                movePageAndRespond(params, resultDelegate)
            }
        }
    }

    /**
     * Modifies a page in a given document with the new parameters.
     *
     * Modify page properties:
     * - pageID: The ID of the page to modify.
     * - polygon: The new polygon for crop and perspective correction.
     * - rotation: The rotation that was applied to the original image before cropping.
     * - filters: The new filters that will be applied to the page.
     *
     * @param paramsAsJson Modify Page properties, please see <b>SBDModifyPageParams</b> for more details.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun modifyPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Map the input params
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDModifyPageParams::class.java)
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                modifyPageAndRespond(params, resultDelegate)
            }
        }
    }

    /**
     * Removes a page from a given document by the given ID.
     *
     * @param paramsAsJson Remove Page properties, please see <b>SBDRemovePageParams</b> for more details.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun removePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Map the input params
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDRemovePageParams::class.java)
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                removePageAndRespond(params, resultDelegate)
            }
        }
    }

    /**
     * Removes all pages from a given document.
     *
     * @param documentID The document ID.
     * @param resultDelegate The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    @JvmStatic
    fun removeAllPages(documentID: String, resultDelegate: SBResultDelegate) {
        // We have to check if the app is licensed.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Executing the function on an extra thread, because of possible long-lasting functions.
            SBWrapper.threadPool.execute {
                removeAllPagesAndRespond(documentID, resultDelegate)
            }
        }
    }

    // Private methods

    private fun createDocumentAndRespond(params: SBDCreateDocumentParams, resultHandler: SBResultDelegate) {
        try {
            // The size limit from the params applies to every page added below.
            val doc = SBDWrapper.documentApi.createDocument(params.documentImageSizeLimit)
            if (params.imageFileUrisAsBitmaps.isNotEmpty()) {
                // Each bitmap is recycled right after its page is built, so the caller must not
                // use these bitmaps after this call. An exception partway through skips the
                // remaining images and reports a failure.
                params.imageFileUrisAsBitmaps.forEach { image ->
                    val page = doc.addPage(image)
                    // Detection and filters run on the page just added, before the next image is
                    // processed.
                    applyDetectionAndFilters(page, params.documentDetection, params.filters)
                    image.recycle()
                }
            }
            // The document's JSON string is parsed into a JSONObject so the delegate receives
            // structured data.
            val resultObject = JSONObject(doc.toJson())
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, resultObject)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun convertLegacyPagesAndRespond(params: SBDDocumentFromLegacyPagesParams, resultHandler: SBResultDelegate) {
        try {
            // The legacy pages and the size limit are passed straight through; any exception
            // during conversion becomes a failure callback.
            val doc = toDocument(
                pages = params.pages,
                galleroSDK = SBDWrapper.galleroSDK,
                documentImageSizeLimit = params.documentImageSizeLimit,
            )
            val resultObject = JSONObject(doc.toJson())
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, resultObject)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun importPdfPagesAndRespond(pdfUri: Uri, resultHandler: SBResultDelegate) {
        // Declared outside the try so the finally block can still reach the temporary copy after
        // any failure.
        var tempPdfFile: File? = null
        try {
            val pdfFile: File
            // A content URI has no file path, so its data is first copied to a temporary file the
            // PDF extractor can read.
            if (pdfUri.scheme == "content") {
                tempPdfFile = pdfUri.contentToFile(SBWrapper.application!!.contentResolver)
                pdfFile = tempPdfFile
            } else {
                // toFile accepts only "file" URIs; any other scheme throws here and is reported as
                // a failure.
                pdfFile = pdfUri.toFile()
            }

            // Every PDF page is written as an image into the temporary files directory, and each
            // one is deleted once it has been added below.
            val extractedPages: Iterable<Uri> = SBDWrapper.pdfImagesExtractor.imageUrlsFromPdf(
                pdfFile,
                SBStorageUtils.getTmpFilesDirectory(),
                "image",
            )

            // Unlike create, no image size limit is passed here.
            val doc = SBDWrapper.documentApi.createDocument()

            for (imageUri in extractedPages) {
                // A missing application makes the "!!" throw, which the outer catch turns into a
                // failure callback.
                val imageBitmap = imageUri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                doc.addPage(imageBitmap)
                // Recycled as soon as the page holds it, so only one decoded page bitmap is kept
                // alive at a time.
                imageBitmap.recycle()
                try {
                    // Removing the extracted image is best effort; a failed delete must not abort
                    // the import of the remaining pages.
                    imageUri.toFile().delete()
                } catch (ignore: Exception) {
                    // ignore exception
                }
            }
            val resultObject = JSONObject(doc.toJson())
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, resultObject)
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        } finally {
            // Only the temporary copy of a content URI is removed, never the caller's own file.
            if (pdfUri.scheme == "content" && tempPdfFile != null) {
                try {
                    tempPdfFile.delete()
                } catch (ignore: Exception) {
                    // ignore exception
                }
            }
        }
    }

    /**
     * Checks the existence of a persistently stored document.
     *
     * @param documentID The document ID.
     * @param resultHandler The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentExistsResult</b>.
     */
    private fun checkDocumentExistsAndRespond(documentID: String, resultHandler: SBResultDelegate) {
        try {
            // A missing document is a successful result with a false flag, not a failure.
            val isDocumentExist = SBDWrapper.documentApi.isDocumentExist(documentID)
            val resultObject = SBDDocumentExistsResult(isDocumentExist)
            SBResultDelegate.sendSuccessOnMainThread(
                resultHandler,
                SBWrapper.gson.toJSONObject(resultObject)
            )
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    /**
     * Loads a persistently stored document with the given ID from the storage.
     *
     * @param documentID The document ID.
     * @param resultHandler The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    private fun loadDocumentAndRespond(documentID: String, resultHandler: SBResultDelegate) {
        try {
            // A null load result is reported as a not-found failure carrying the requested ID.
            val doc = SBDWrapper.documentApi.loadDocument(documentID) ?: throw SBExceptions.SBDocumentNotFound(documentID)
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    /**
     * Inspects the persistent storage for available documents and returns a list of their IDs.
     *
     * @param resultHandler The <b>Result callback</b> is passing in The Returns an <b>SBDStoredDocumentIDsResult</b>.
     */
    private fun listStoredIdsAndRespond(resultHandler: SBResultDelegate) {
        try {
            // An empty list is a valid successful result when nothing is stored.
            val ids: List<String> = SBDWrapper.documentApi.storedDocumentIds()
            val resultObject = SBDStoredDocumentIDsResult(ids)
            SBResultDelegate.sendSuccessOnMainThread(
                resultHandler,
                SBWrapper.gson.toJSONObject(resultObject)
            )
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    /**
     * Clones a persistently stored document.
     *
     * @param documentID The document ID.
     * @param resultHandler The <b>Result callback</b> is passing in The Returns an <b>SBDDocumentJson</b>.
     */
    private fun cloneDocumentAndRespond(documentID: String, resultHandler: SBResultDelegate) {
        try {
            // The returned JSON describes the clone, not the loaded source document; a missing
            // source fails with the "clone" context.
            val doc = SBDWrapper.documentApi.loadDocument(documentID)?.clone() ?: throw SBExceptions.SBDocumentNotFound(documentID, "clone")
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    /**
     * Deletes a document from the store.
     *
     * @param documentID The document ID.
     * @param resultHandler The <b>Result callback</b> is passing successfully result in case of successful deletion.
     */
    private fun deleteDocumentAndRespond(documentID: String, resultHandler: SBResultDelegate) {
        try {
            // Success is reported as soon as deleteDocument returns without throwing.
            SBDWrapper.documentApi.deleteDocument(documentID)
            SBResultDelegate.sendSuccessOnMainThread(resultHandler)
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    /**
     * Deletes all documents from the store.
     *
     * @param resultHandler The <b>Result callback</b> is passing successfully result in case of successful deletion.
     */
    private fun deleteAllDocumentsAndRespond(resultHandler: SBResultDelegate) {
        try {
            // A false return means the deletion did not complete and is turned into a failure
            // instead of a silent success.
            if (SBDWrapper.documentApi.deleteAllDocuments()) {
                SBResultDelegate.sendSuccessOnMainThread(resultHandler)
            } else {
                throw SBExceptions.SBWrapperBaseRuntimeException("Something went wrong. The deletion is not complete.")
            }
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun addPageAndRespond(params: SBDAddPageOnDocumentParams, resultHandler: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?: throw SBExceptions.SBDocumentNotFound(params.documentID)
            // If insertPage returns null the page is appended at the end instead, so a rejected
            // index still adds the image rather than failing the call.
            val page = if (params.index != null) {
                doc.insertPage(
                    image = params.imageFileUriAsBitmap,
                    index = params.index.toInt()
                ) ?: doc.addPage(params.imageFileUriAsBitmap)
            } else {
                doc.addPage(
                    image = params.imageFileUriAsBitmap,
                )
            }
            applyDetectionAndFilters(page, params.documentDetection, params.filters)
            // The bitmap is recycled only after detection and filters ran, because the page was
            // built from it; the caller must not reuse it afterwards.
            params.imageFileUriAsBitmap.recycle()
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun movePageAndRespond(params: SBDMovePageParams, resultHandler: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?: throw SBExceptions.SBDocumentNotFound(params.documentID)
            // A false return, for example when an index lies outside the page array, is turned
            // into a failure that names both indices.
            val success = doc.movePage(params.fromIndex, params.toIndex)
            if (success) {
                SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
            } else {
                throw SBExceptions.SBWrapperBaseRuntimeException("Failed to move page from index ${params.fromIndex} to index ${params.toIndex}")
            }
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun modifyPageAndRespond(params: SBDModifyPageParams, resultHandler: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?: throw SBExceptions.SBDocumentNotFound(params.documentID)
            // The page is looked up by ID inside the loaded document; an unknown ID fails before
            // anything is modified.
            val page = doc.pageWithId(params.pageID) ?: throw SBExceptions.SBPageNotFound(params.pageID)
            // Rotation, polygon and filters are passed together in a single call, so one request
            // replaces all three on the page.
            page.apply(params.rotation, params.polygon, params.filters)
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun removePageAndRespond(params: SBDRemovePageParams, resultHandler: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?: throw SBExceptions.SBDocumentNotFound(params.documentID)
            // A false return from removePage is reported as a failure that names the page ID.
            val success = doc.removePage(params.pageID)
            if (success) {
                SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
            } else {
                throw SBExceptions.SBWrapperBaseRuntimeException("Failed to remove page with ID ${params.pageID}")
            }
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun removeAllPagesAndRespond(documentID: String, resultHandler: SBResultDelegate) {
        try {
            val doc = SBDWrapper.documentApi.loadDocument(documentID) ?: throw SBExceptions.SBDocumentNotFound(documentID)
            // The document itself stays stored; only its pages are removed, and the now empty
            // document is returned.
            doc.removeAllPages()
            SBResultDelegate.sendSuccessOnMainThread(resultHandler, JSONObject(doc.toJson()))
        } catch (e: java.lang.Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultHandler, e)
        }
    }

    private fun applyDetectionAndFilters(page: Page, documentDetection: Boolean, filters: List<ParametricFilter>?) {
        // Without an original image there is nothing to detect on, so the page is left untouched
        // and the filters are not applied either.
        val image = page.originalImage ?: return

        if (documentDetection) {
            val detectionResult = SBDWrapper.contourDetector.detect(image)
            // When detect returns null the whole block is skipped: no status is stored and, unlike
            // the no-detection branch, the filters are not applied.
            detectionResult?.let {
                // The status is stored even when nothing was detected, so callers can read why the
                // page stayed uncropped.
                page.documentDetectionStatus = it.status
                // Apply the polygon (if available) and any filters
                val polygon = if (it.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) null else it.polygonF
                // The page is changed only when there is a polygon or at least one filter, so a
                // failed detection with no filters leaves it as added.
                if (polygon != null || isNotNullOrEmpty(filters)) {
                    page.apply(polygon = polygon, filters = filters)
                }
            }
        } else {
            // Skip document detection but still apply any filters if provided.
            if (isNotNullOrEmpty(filters)) {
                page.apply(filters = filters)
            }
        }
    }

}
