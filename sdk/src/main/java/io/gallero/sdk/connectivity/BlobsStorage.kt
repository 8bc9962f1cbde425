package io.gallero.sdk.connectivity

import android.content.SharedPreferences
import io.gallero.sdk.BlobsConstants

/**
 * Where the OCR blobs stand in the app's assets: the path set with the initializer's
 * ocrBlobsPath, else [BlobsConstants.OCR_BLOBS_PATH].
 */
class BlobsStorage(private val preferences: SharedPreferences) {
    fun ocrBlobsPath(): String =
        preferences.getString(OCR_BLOBS_PATH_KEY, null) ?: BlobsConstants.OCR_BLOBS_PATH

    private companion object {
        const val OCR_BLOBS_PATH_KEY = "GALLERO_SDK_OCR_BLOBS_PATH"
    }
}
