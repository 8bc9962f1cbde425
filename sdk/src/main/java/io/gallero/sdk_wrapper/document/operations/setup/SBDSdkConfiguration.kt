/*
 * Holds the SDK setup options deserialized from the plugin's JSON. Every field is optional and has
 * a default. The storage directory is kept private as a string and is exposed only as a validated
 * Uri.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.net.Uri
import androidx.annotation.Keep
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDSdkConfiguration(
    val loggingEnabled: Boolean = false,
    val enableNativeLogging: Boolean = false,
    val licenseKey: String? = null,
    val storageImageQuality: Int? = null,
    val storageImageFormat: CameraImageFormat? = null,
    private val storageBaseDirectory: String? = null,
    val fileEncryptionMode: String? = null,
    val fileEncryptionPassword: String? = null,
    val performanceHintApi: Boolean? = null,
    val allowGpuAcceleration: Boolean? = null,
    val allowXnnpackAcceleration: Boolean? = null,
    val hibernationDirectory: String? = null,
) {
    /**
     * Validated on first access, not at construction. A null string gives a null Uri. An invalid
     * string throws InvalidUri, and because lazy caches nothing after a throw, every later access
     * throws again.
     */
    val storageBaseDirectoryUri: Uri? by lazy {
        storageBaseDirectory?.let { uri ->
            uri.toValidUriOrNull() ?: throw SBWrapperError.InvalidUri(uri, "storageBaseDirectory Uri not found")
        }
    }
}
