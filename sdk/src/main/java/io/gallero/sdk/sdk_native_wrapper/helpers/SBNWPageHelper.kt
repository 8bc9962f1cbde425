/*
 * Creates a page from an image URI by loading the bitmap, correcting its rotation and storing the
 * oriented image. The id returned by storage is wrapped in a Page with an empty list and status
 * OK.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.content.Context

import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWStorageOperations

import java.io.IOException

object SBNWPageHelper {
    @Throws(IOException::class)
    fun createPageWithImage(imageUri: String, context: Context): Page {
        val image = SBNWBitmapHelper.loadImage(imageUri)
        val orientedImage = SBNWBitmapHelper.handleImageRotation(context, imageUri, image)
        val id = SBNWStorageOperations.getPageFileStorage().add(orientedImage)
        return Page(id, listOf(), DocumentDetectionStatus.OK)
    }
}
