/*
 * Runs OCR on images and reports the installed OCR languages to a result delegate. Each call first
 * does a license lookup and returns early when that lookup yields null. perform decodes its JSON
 * arguments with Gson, validates them and hands the heavy work to the wrapper thread pool. Results
 * then arrive later through the delegate's main-thread send methods. The pipeline stores each
 * bitmap as a legacy page, runs the shared recognizer over those pages and removes the pages
 * afterwards, whether recognition succeeds or fails.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.net.Uri
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDOcr {

    @JvmStatic
    fun perform(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val arguments = SBWrapper.gson.fromJson(
                argsAsJson.toString(),
                SBDPerformOcrArguments::class.java
            )
            // Reading imageFileUrisAsBitmaps here triggers the lazy decode of every URI on the
            // calling thread, so a bad URI throws before any background work is queued.
            if (arguments.imageFileUrisAsBitmaps.isEmpty())
                throw SBExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
            else if (arguments.ocrConfiguration.invalidLanguageList())
                throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            SBWrapper.threadPool.execute { runOcrPipeline(arguments, resultDelegate) }
        }
    }

    @JvmStatic
    fun getConfigs(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val blobDirectory = Uri.fromFile(SBDWrapper.blobManager.ocrBlobsDirectory).toString()


            val configs = SBDOcrConfigsResult(
                languageDataPath = blobDirectory,
                installedLanguages = SBDWrapper.ocrRecognizer.installedLanguages.toList()
            )
            resultDelegate.sendSuccessOnMainThread(
                SBWrapper.gson.toJSONObject(data = configs)
            )
        }
    }

    private fun runOcrPipeline(
        arguments: SBDPerformOcrArguments,
        resultDelegate: SBResultDelegate
    ) {
        // Convert all images to pages
        val storedPages = mutableListOf<Page>()
        val imageBitmaps = arguments.imageFileUrisAsBitmaps
        // storedPages is filled alongside buildList because the list being built is lost if an
        // exception escapes it. For example, with three images where storing the second fails, one
        // stored page remains to be removed.
        val pages: List<Page> = try {
            buildList {
                for (imageBitmap in imageBitmaps) {
                    val pageId = SBDWrapper.legacyPageFileStorage.add(imageBitmap)
                    storedPages.add(Page(pageId))
                    // Each bitmap is recycled as soon as its page is stored, which is why the
                    // failure path checks isRecycled before recycling.
                    imageBitmap.recycle()
                    add(Page(pageId))
                }
            }
        } catch (error: Exception) {
            imageBitmaps.forEach { bitmap -> if (!bitmap.isRecycled) bitmap.recycle() }
            storedPages.forEach { page ->
                SBDWrapper.legacyPageFileStorage.remove(page.pageId)
            }
            resultDelegate.sendFailureOnMainThread(error)
            return
        }
        // Pass pages to OCR
        try {
            val recognizer = SBDWrapper.ocr
            // The configuration is written onto the shared recognizer just before recognition, so
            // it carries this call's engine mode and languages, with duplicate languages collapsed
            // into a set.
            recognizer.ocrConfig = OpticalCharacterRecognizer.OcrConfig(
                engineMode = arguments.ocrConfiguration.engineMode,
                languages = arguments.ocrConfiguration.languages.toSet()
            )
            val result = recognizer.recognizeTextFromPages(pages)
            val wrapperResult = SBDWrapperOcrResult.fromNativeOcrResult(result)
            resultDelegate.sendSuccessOnMainThread(
                SBWrapper.gson.toJSONObject(data = wrapperResult)
            )
        } catch (error: Exception) {
            resultDelegate.sendFailureOnMainThread(error)
        } finally { // Clear all saved pages
            // pages is assigned only when every image was stored, so this cleanup covers all of
            // them.
            pages.forEach { page ->
                SBDWrapper.legacyPageFileStorage.remove(page.pageId)
            }
        }
    }
}
