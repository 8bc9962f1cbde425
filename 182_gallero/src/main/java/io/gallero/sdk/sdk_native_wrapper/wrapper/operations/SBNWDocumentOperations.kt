/*
 * Exposes document detection and page image operations that take loosely typed argument maps, call
 * the document helper and return the result as a map. Detection on an image file also stores an
 * EXIF-rotated copy of the detected document before the result is serialized. The page-based calls
 * first turn the incoming map into an SDK page.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWDocumentHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap

object SBNWDocumentOperations {
    fun detectDocumentOnImage(options: Map<String, Any>): Map<String, Any> {
        val imageUri: String = SBNWJsonMap(options)
            .getStringOrThrow("imageFileUri")
        val result = SBNWDocumentHelper.detectDocument(imageUri)
        // Rotation and storage happen before toJson, so a stored URI is already set when the
        // result is serialized. A null detection skips this step and reaches the throw below.
        result?.applyExifRotationAndStoreUri(SBNWOperations.wrapper.application, imageUri)
        return result?.toJson()
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("Cannot detect document on the image: $imageUri")
    }

    fun detectDocumentOnPage(jsonPage: Map<String, Any>): Map<String, Any> {
        return SBNWDocumentHelper.detectDocumentOnPage(jsonPage.toSdkPage()).toJson()
    }

    fun setDocumentImage(options: Map<String, Any>): Map<String, Any> {
        // get arguments
        val jsonMap = SBNWJsonMap(options)
        val pageMap = jsonMap.getMapOrThrow("page")
        val imageUri: String = jsonMap.getStringOrThrow("imageFileUri")
        val page: Page = pageMap.toBoringNormalMap().toSdkPage()

        // do the operation
        SBNWDocumentHelper.setDocumentImage(page, imageUri)

        // convert result page to json
        return page.toJson()
    }
}
