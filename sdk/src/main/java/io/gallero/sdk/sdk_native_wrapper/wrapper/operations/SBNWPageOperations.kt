/*
 * Bridges wrapper requests to SDK page storage and processing, with pages crossing the boundary as
 * maps through the toSdkPage and toJson converters. Error handling differs per method: createPage
 * converts only IOException, removePage wraps every exception, and rotatePage and recreatePages
 * let failures propagate.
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

/**
 * This is a class to carry out page operations
 */
object SBNWPageOperations {

    /**
     * Create a page with an image
     */
    @Throws(SBNWCommonExceptions.SBSDKFunctionError::class)
    fun createPage(imageUri: String, context: Context): Map<String, Any?> {
        try {
            return SBNWPageHelper.createPageWithImage(imageUri, context).toJson();
        } catch (ioe: IOException) {
            // Other exception types pass through unchanged; the message carries the URI and the IO
            // error text.
            throw SBNWCommonExceptions.SBSDKFunctionError("There was a problem when processing the given file with URI " +
                    "$imageUri. REASON: ${ioe.message}");
        }
    }

    /**
     * Remove a page with its corresponding ID
     */
    @Throws(SBNWCommonExceptions.SBSDKFunctionError::class)
    fun removePage(page: Map<String, Any>): Map<String, Any> {
        try {
            // A pageId that is absent or not a String counts as missing, and this error is caught
            // below and rethrown as SBSDKFunctionError.
            val pageId =
                (page["pageId"] as? String)
                    ?: throw SBNWCommonExceptions.SBSDKInvalidJSON("Missing required parameter 'pageId'")

            val removed = SBNWOperations.internalSdk
                .createPageFileStorage()
                .remove(pageId);

            // A false return from storage, such as for an unknown id, yields FAILED rather than an
            // exception.
            return mapOf("operationResult" to if (removed) "SUCCESS" else "FAILED")
        } catch (err: Exception) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Unknown error while trying to remove page: $page; " +
                    "EXCEPTION: ${err.localizedMessage}");
        }
    }

    /**
     * Rotate a page
     */
    fun rotatePage(page: Map<String, Any>, times: Int): Map<String, Any?> {
        // times goes to the rotator unchanged, and the rotated page it returns is serialized back
        // to a map.
        return SBNWOperations.internalSdk.createPageProcessor().rotate(page.toSdkPage(), times).toJson();
    }

    /**
     * Recreate pages
     */
    fun recreatePages(options: Map<String, Any>): Map<String, Any> {
        val parser = SBNWJsonMap(options)

        val pages = parser.getRawMapsOrThrow("pages")
            .map { pageMap -> pageMap.toSdkPage() }

        // force a json creation
        val resultPages = pages.map { page ->
            page.toJson()
        }

        // No storage or processing is involved; each page only round-trips through toSdkPage and
        // toJson.
        return mapOf("pages" to resultPages);
    }

}
