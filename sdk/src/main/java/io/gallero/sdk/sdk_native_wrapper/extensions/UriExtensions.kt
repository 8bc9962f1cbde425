package io.gallero.sdk.sdk_native_wrapper.extensions

import android.net.Uri
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * The file URI as the "file://…" string the plug-in reads back as an image URI.
 */
fun Uri.toFilePath(): String {
    val path = this.path ?: throw SBNWCommonExceptions.SBSDKUriParsingError()
    return Uri.fromFile(java.io.File(path)).toString()
}
