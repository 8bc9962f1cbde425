/*
 * Holds TIFF-writing arguments built from a map via JSON, and decodes every image URI into a
 * bitmap array on first access, failing rather than skipping bad entries.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import org.json.JSONObject

@Keep
data class SBDWrapperWriteTiffArgs(
    val imageFileUris: List<String> = listOf(),
    val options: SBDWrapperWriteTiffArgsOptions = SBDWrapperWriteTiffArgsOptions(),
) {
    @delegate:Transient
    val imageFileUrisAsBitmaps: Array<android.graphics.Bitmap> by lazy {
        // An empty list throws only on first access, not at construction.
        if (imageFileUris.isEmpty()) throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Please send at least one imageFileUri.")
        imageFileUris.map {
            val uri = it.toValidUriOrNull()
            // A URI that fails to parse, or a null bitmap, throws SBWrapperUriParsingError and
            // aborts the whole array.
            uri?.let { checkedUri ->
                checkedUri.toBitmap(SBWrapper.application!!.contentResolver)
            } ?: throw SBWrapperExceptions.SBWrapperUriParsingError()
        }.toTypedArray()
    }

    companion object {
        @Throws(Exception::class)
        fun fromMap(argsAsMap: Map<String, Any?>): SBDWrapperWriteTiffArgs {
            // Converts the map to JSON text and lets Gson map it onto the data class.
            return SBWrapper.gson.fromJson(
                JSONObject(argsAsMap).toString(),
                SBDWrapperWriteTiffArgs::class.java
            )
        }
    }
}
