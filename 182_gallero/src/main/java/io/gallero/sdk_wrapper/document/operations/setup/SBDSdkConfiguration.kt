/*
 * Wraps the SDK configuration JSON and reads optional wrapper settings from it through computed
 * getters, so each access re-reads the current JSON. toJsonString changes the wrapped object: it
 * removes storageBaseDirectory and stores it as a Uri. That property is therefore set only after
 * toJsonString has run, and a second call no longer finds the key.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.net.Uri
import androidx.annotation.Keep
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getBooleanOrDefault
import io.gallero.sdk_wrapper.extensions.getIntOrDefault
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import org.json.JSONObject

@Keep
data class SBDSdkConfiguration(val configurationAsJson: JSONObject) {

    /**
     * Passes false as the fallback for a missing key.
     */
    val loggingEnabled: Boolean
        get() = configurationAsJson
            .getBooleanOrDefault(LOGGING_ENABLED_KEY, false)!!

    val storageImageQuality: Int?
        get() = configurationAsJson
            .getIntOrDefault(STORAGE_IMAGE_QUALITY_KEY)

    val storageImageFormat: JsonStorageImageFormat?
        get() = configurationAsJson
            .getStringOrDefault(STORAGE_IMAGE_FORMAT_KEY)?.let {
                // valueOf matches enum constant names exactly and is case-sensitive; any other
                // string throws IllegalArgumentException.
                JsonStorageImageFormat.valueOf(it)
            }

    /**
     * Stays null until toJsonString finds the key.
     */
    var storageBaseDirectory: Uri? = null

    fun toJsonString(): String {
        // extract the storage base directory, it is not passed on to the native SDK configuration
        configurationAsJson.getStringOrDefault(STORAGE_BASE_DIRECTORY_KEY)?.let {
            // The key is removed before the URI is parsed, so on a parse failure the key is
            // already gone when the exception propagates.
            configurationAsJson.remove(STORAGE_BASE_DIRECTORY_KEY)
            storageBaseDirectory = it.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError((
                    "storageBaseDirectory URI path not found"
                    ))
        }
        // The returned string never contains storageBaseDirectory.
        return configurationAsJson.toString()
    }

    companion object {
        private const val LOGGING_ENABLED_KEY = "loggingEnabled"
        private const val STORAGE_IMAGE_QUALITY_KEY = "storageImageQuality"
        private const val STORAGE_IMAGE_FORMAT_KEY = "storageImageFormat"
        private const val STORAGE_BASE_DIRECTORY_KEY = "storageBaseDirectory"
    }
}
