/*
 * Exposes legacy page operations to a caller that gets its answer through an SBResultDelegate.
 * Every public entry point first calls getLicenseInfoOrReject and, when that returns null, the
 * elvis yields Unit and nothing else runs; otherwise the body goes through SBWrapper.runFunction.
 * The queue helpers deserialize the JSON arguments on the calling thread, then hand the storage or
 * analyzer work to SBWrapper.threadPool, which reports success, a result or a failure on the main
 * thread. All operations share SBDWrapper.legacyPageFileStorage, keyed by page id, while
 * getAllStoredPages is a synchronous listing outside the delegate flow.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.withHash
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max

object SBDLegacyPage {

    @JvmStatic
    fun removePage(paramsAsJSON: JSONObject,
                   resultDelegate: SBResultDelegate): Unit =
            SBDWrapper.getLicenseInfoOrReject(resultDelegate)
                    ?.let { licenseInfo ->
                        SBWrapper.runFunction(licenseInfo, resultDelegate) {
                            queueRemovePage(paramsAsJSON, resultDelegate)
                        }
                    } ?: Unit

    @JvmStatic
    fun removeAllPages(resultDelegate: SBResultDelegate): Unit =
            SBDWrapper.getLicenseInfoOrReject(resultDelegate)
                    ?.let { licenseInfo ->
                        SBWrapper.runFunction(licenseInfo, resultDelegate) {
                            queueRemoveAllPages(resultDelegate)
                        }
                    } ?: Unit

    @JvmStatic
    fun setDocumentImage(argsAsJson: JSONObject,
                         resultDelegate: SBResultDelegate): Unit =
            SBDWrapper.getLicenseInfoOrReject(resultDelegate)
                    ?.let { licenseInfo ->
                        SBWrapper.runFunction(licenseInfo, resultDelegate) {
                            queueSetDocumentImage(argsAsJson, resultDelegate)
                        }
                    } ?: Unit

    @JvmStatic
    fun refreshImageUris(argsAsJson: JSONObject,
                         resultDelegate: SBResultDelegate): Unit =
            SBDWrapper.getLicenseInfoOrReject(resultDelegate)
                    ?.let { licenseInfo ->
                        SBWrapper.runFunction(licenseInfo, resultDelegate) {
                            // Unlike the other entry points, this one does its work directly
                            // inside runFunction instead of queueing it on the thread pool.
                            runRefreshImageUris(argsAsJson, resultDelegate)
                        }
                    } ?: Unit

    @JvmStatic
    fun analyzePageQuality(argsAsJson: JSONObject,
                           resultDelegate: SBResultDelegate): Unit =
            SBDWrapper.getLicenseInfoOrReject(resultDelegate)
                    ?.let { licenseInfo ->
                        SBWrapper.runFunction(licenseInfo, resultDelegate) {
                            queueAnalyzePageQuality(argsAsJson, resultDelegate)
                        }
                    } ?: Unit


    private fun executeRemovePage(
            params: SBDRemoveLegacyPageParams,
            delegate: SBResultDelegate
    ) {
        try {
            // A false return from remove becomes a failure message naming the id, and any thrown
            // error becomes a failure carrying the throwable.
            val ok = SBDWrapper.legacyPageFileStorage.remove(params.page.pageId)
            if (ok) SBResultDelegate.sendSuccessOnMainThread(delegate)
            else SBResultDelegate.sendFailureOnMainThread(delegate, "Cannot remove page with id: ${params.page.pageId}")

        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        }
    }

    private fun queueRemovePage(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        // Deserializing before queueing means malformed arguments throw on the caller's thread
        // inside runFunction, not on the pool.
        val params: SBDRemoveLegacyPageParams = paramsAsJson.deserialize(SBDRemoveLegacyPageParams::class.java)
        SBWrapper.threadPool.execute {
            executeRemovePage(params, delegate)
        }
    }

    private fun executeRemoveAllPages(delegate: SBResultDelegate) {
        try {
            // A false return from removeAll is reported as a failure, not as success with nothing
            // removed.
            val ok = SBDWrapper.legacyPageFileStorage.removeAll()
            if (ok) SBResultDelegate.sendSuccessOnMainThread(delegate)
            else {
                SBResultDelegate.sendFailureOnMainThread(delegate, "Cannot remove all legacy pages")
            }
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, t)
        }
    }

    private fun queueRemoveAllPages(delegate: SBResultDelegate) {
        SBWrapper.threadPool.execute {
            executeRemoveAllPages(delegate)
        }
    }

    private fun executeSetDocumentImage(args: SBDSetDocumentImageArgs, delegate: SBResultDelegate) {
        try {
            val type = PageFileType.DOCUMENT
            // The image is stored before the URIs are read below, so they point at the new
            // document image. The bitmap is recycled only after storage succeeds; if setImageForId
            // throws, recycle is skipped and the failure is reported.
            val wrapper = SBDWrapper.also {
                it.legacyPageFileStorage.setImageForId(args.imageAsBitmap, args.page.pageId, type)
            }

            // Both URIs pass through withHash before being written into pageAsJson, and that same
            // object is what the delegate receives as the result.
            args.pageAsJson.put("documentImageFileUri",
                    wrapper.legacyPageFileStorage.getImageURI(args.page.pageId, type).withHash())
            args.pageAsJson.put("documentPreviewImageFileUri",
                    wrapper.legacyPageFileStorage.getPreviewImageURI(args.page.pageId, type).withHash())

            // recycle the bitmap:
            args.imageAsBitmap.recycle()

            SBResultDelegate.sendResultOnMainThread(delegate, args.pageAsJson)
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        }
    }

    private fun queueSetDocumentImage(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDSetDocumentImageArgs = paramsAsJson.deserialize(SBDSetDocumentImageArgs::class.java)
        SBWrapper.threadPool.execute {
            executeSetDocumentImage(args, delegate)
        }
    }

    private fun runRefreshImageUris(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDLegacyPageRefreshImageUrisArguments =
                argsAsJson.deserialize(SBDLegacyPageRefreshImageUrisArguments::class.java)

        // Each page is re-serialized through SBWrapper.gson without touching storage; output order
        // matches the input, and an empty list gives an empty array.
        val result = JSONArray()
        for (page in args.pages) {
            result.put(SBWrapper.gson.toJSONObject(page))
        }

        SBResultDelegate.sendResultOnMainThread(delegate, result)
    }

    private fun executeAnalyzePageQuality(args: SBDAnalyzePageQualityArgs,
                                          delegate: SBResultDelegate) {
        // Setup runs in its own try, so a missing image or a rejected configuration reports a
        // failure and returns before any analysis. For example, if the DOCUMENT file is missing
        // but the ORIGINAL exists, the original is analyzed; if neither exists,
        // NoImageForLegacyPage is thrown.
        val (imageRef, qualityAnalyzer) = try {
            // prefer the document image, fall back to the original image
            val uri = SBDWrapper.legacyPageFileStorage.getImageURI(args.page.pageId, PageFileType.DOCUMENT)
                    .takeIf { it.toFile().exists() }
                    ?: SBDWrapper.legacyPageFileStorage.getImageURI(args.page.pageId, PageFileType.ORIGINAL)
                            .takeIf { it.toFile().exists() }
                    ?: throw SBWrapperError.NoImageForLegacyPage("analyzePageQuality", args.page.pageId)

            val qualityAnalyzer = SBDWrapper.documentQualityAnalyzer.also {
                // The size limit is the larger side of the requested size: width 1200 and height
                // 1600 give 1600. Without a limit, setConfiguration is not called, so the analyzer
                // keeps whatever configuration it already has.
                args.imageSizeLimit?.let { imageSizeLimit ->
                    it.setConfiguration(
                            DocumentQualityAnalyzerConfiguration(
                                    maxImageSize = max(imageSizeLimit.width, imageSizeLimit.height)
                            )
                    ).getOrThrow()
                }
            }

            uri.toImageRef() to qualityAnalyzer

        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
            return
        }

        try {
            // use closes the image reference, and the inner use closes the analyzer result, even
            // when sending or analysis throws.
            imageRef.use { inputImageRef ->
                val result = qualityAnalyzer.run(inputImageRef).getOrThrow()

                result.use { analyzerResult ->
                    SBResultDelegate.sendResultOnMainThread(delegate, analyzerResult.toJson())
                }
            }

        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        }
    }

    private fun queueAnalyzePageQuality(paramsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDAnalyzePageQualityArgs = paramsAsJson.deserialize(SBDAnalyzePageQualityArgs::class.java)
        SBWrapper.threadPool.execute {
            executeAnalyzePageQuality(args, delegate)
        }
    }

    /**
     * The returns inside also leave the whole function, so a null license info or one that is not
     * valid yields an empty list. A null delegate is passed, so nobody is told about a rejection.
     * Each stored id is wrapped in a Page and serialized, and the URI is the document preview,
     * falling back to the original preview.
     */
    fun getAllStoredPages(): List<Pair<String, Uri>> = SBDWrapper.also {
        it.getLicenseInfoOrReject(null)?.run {
            if (!isValid) return emptyList()
        } ?: return emptyList()
    }.legacyPageFileStorage.getStoredPages().map { pageId ->
        val pageObj = SBWrapper.gson.toJSONObject(Page(pageId))
        // The default argument is evaluated eagerly, so optString is used; it gives an empty
        // string when originalPreviewImageFileUri is absent instead of throwing.
        val uriStr = pageObj.getStringOrDefault(
                "documentPreviewImageFileUri",
                pageObj.optString("originalPreviewImageFileUri"))
        pageId to Uri.parse(uriStr!!)
    }

}
