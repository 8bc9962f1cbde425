/*
 * Holds OCR input URI strings, read under the JSON key imageFileUris, plus an OCR configuration,
 * and turns the strings into Uris on first access of imageFileUris. Content URIs are copied into
 * plugin storage and the copies recorded in tempFiles, so deleteTempFilesIfExists must run only
 * after OCR has finished reading those Uris.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import android.content.ContentResolver
import android.net.Uri

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.extensions.toFileInDirectory

import java.io.File

@Keep
data class SBDWrapperPerformOcrArgs(
    @SerializedName(value = "imageFileUris")
    val imageUrisAsString: List<String> = emptyList(),
    val ocrConfiguration: SBDWrapperOcrConfiguration = SBDWrapperOcrConfiguration()
) {
    @Transient
    private var tempFiles = mutableListOf<File>()

    @delegate:Transient
    val imageFileUris by lazy {
        // Strings that toValidUriOrNull rejects become null and mapNotNull drops them, so the
        // result can be shorter than the input list.
        imageUrisAsString.mapNotNull { uriString ->
            val uri = uriString.toValidUriOrNull()
            if (uri?.scheme?.equals(ContentResolver.SCHEME_CONTENT) == true) {
                // copy given content-uris to temp storage first and then delete afterwards
                val tmpPluginStorage =
                    SBNWStorageUtils.getPluginStorageBaseDirectory(SBNWOperations.wrapper.application)
                val contentResolver = SBNWOperations.wrapper.application.contentResolver
                val file = uri.toFileInDirectory(tmpPluginStorage, contentResolver)
                file.deleteOnExit()
                Uri.fromFile(file).also {
                    tempFiles.add(file)
                }
            } else {
                uri
            }
        }
    }

    /**
     * A file whose deletion throws is logged and skipped so the rest are still tried; tempFiles is
     * never cleared.
     */
    fun deleteTempFilesIfExists() = tempFiles.forEach {
        try {
            it.delete()
        } catch (ex: Exception) {
            //Ignore and log.
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, ex.message)
        }
    }
}
