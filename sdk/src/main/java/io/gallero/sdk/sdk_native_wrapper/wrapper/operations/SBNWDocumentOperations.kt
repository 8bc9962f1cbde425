/*
 * Exposes document detection and page image replacement to callers that pass plain maps. Options
 * are read through SBNWJsonMap and the work is handed to SBNWDocumentHelper. An image is given by
 * file URI, while a page arrives as a map that toSdkPage turns into an SDK page. Each result is
 * converted back with toJson.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWDocumentHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap

object SBNWDocumentOperations {

    fun detectDocumentOnImage(options: Map<String, Any>): Map<String, Any?> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")

        // A null detection result ends in SBSDKFunctionError naming the URI; otherwise EXIF
        // rotation is applied and the URI stored on the result before it is converted.
        return SBNWDocumentHelper.detectDocument(imageFileUri)?.apply {
            applyExifRotationAndStoreUri(SBNWOperations.wrapper.application, imageFileUri)
        }?.toJson()
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("Cannot detect document on the image: $imageFileUri")
    }

    fun detectDocumentOnPage(jsonPage: Map<String, Any?>): Map<String, Any?> {
        val page = jsonPage.toSdkPage()

        return SBNWDocumentHelper.detectDocumentOnPage(page).toJson()
    }

    fun setDocumentImage(options: Map<String, Any>): Map<String, Any?> {
        val jsonMap = SBNWJsonMap(options)

        val jsonPage = jsonMap.getMapOrThrow("page")
        val documentImageFileUri = jsonMap.getStringOrThrow("imageFileUri")

        val page = jsonPage.toBoringNormalMap().toSdkPage()

        // The returned JSON is built from page after this call, so it reflects whatever the helper
        // changed on that object.
        SBNWDocumentHelper.setDocumentImage(page, documentImageFileUri)

        return page.toJson()
    }

}
