/*
 * Holds PDF-creation arguments read through Gson, where the JSON key imageFileUris fills the
 * string list.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import android.net.Uri

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
internal data class SBDWrapperCreatePdfArgs(
    @SerializedName("imageFileUris") val imageUrisAsString: List<String> = emptyList(),
    val options: SBDWrapperCreatePdfArgsOptions = SBDWrapperCreatePdfArgsOptions()
) {
    /**
     * Transient keeps Gson away from the lazy delegate; strings that toValidUriOrNull turns into
     * null are dropped.
     */
    @delegate:Transient
    val imageUris: List<Uri> by lazy {
        imageUrisAsString.mapNotNull { it.toValidUriOrNull() }
    }
}
