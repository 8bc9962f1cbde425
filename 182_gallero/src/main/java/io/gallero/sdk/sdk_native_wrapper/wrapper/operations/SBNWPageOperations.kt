/*
 * Wraps page-level SDK calls, including create, remove, rotate and re-serialize, behind map-based
 * signatures. Each call reads or converts the incoming map, runs an SDK helper or processor, and
 * returns the page as a map. Page creation turns I/O errors into SBSDKFunctionError. Page removal
 * folds every failure into one SBSDKFunctionError, including a missing pageId or a false result
 * from storage.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.content.Context

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWPageHelper

import java.io.IOException

object SBNWPageOperations {
    @Throws(SBNWCommonExceptions.SBSDKFunctionError::class)
    fun createPage(imageUri: String, context: Context): Map<String, Any> {
        try {
            val page = SBNWPageHelper.createPageWithImage(imageUri, context)
            return page.toJson()
        } catch (ioe: IOException) {
            throw SBNWCommonExceptions.SBSDKFunctionError(
                "There was a problem when processing the given file with URI $imageUri. REASON: ${ioe.message}"
            )
        }
    }

    // remove page
    @Throws(SBNWCommonExceptions.SBSDKFunctionError::class)
    fun removePage(page: Map<String, Any>): Map<String, Any> {
        try {
            val pageId = page["pageId"] as? String
                ?: throw SBNWCommonExceptions.SBSDKInvalidJSON("Missing required parameter 'pageId'")

            val file = SBNWOperations.internalSdk.createPageFileStorage().remove(pageId)
            // A false result from remove is turned into an exception, and the catch below wraps it
            // again with the page map in its message.
            if (!file) {
                throw SBNWCommonExceptions.SBSDKFunctionError("Unknown")
            }
        } catch (err: Exception) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Unknown error while trying to remove page: $page; EXCEPTION: ${err.localizedMessage}")
        }

        return emptyMap()
    }

    // rotate page
    fun rotatePage(page: Map<String, Any>, times: Int): Map<String, Any> {
        val rotatedPage = SBNWOperations.internalSdk
            .createPageProcessor()
            .rotate(page.toSdkPage(), times)
        return rotatedPage.toJson()
    }

    fun recreatePages(options: Map<String, Any>): Map<String, Any> {
        val pages = SBNWJsonMap(options)
            .getRawMapsOrThrow("pages").map { it.toSdkPage() }
        // Each page map makes a round trip through toSdkPage and toJson. The pages come back in
        // their SDK-rebuilt form, in input order, under the same "pages" key.
        return mapOf("pages" to pages.map { it.toJson() })
    }
}
