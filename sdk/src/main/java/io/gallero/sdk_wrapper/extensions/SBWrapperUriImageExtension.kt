package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.net.Uri
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

/**
 * Loads the image a plug-in points at: a file URI from its path, any other URI (content) through
 * the app's content resolver.
 */
fun Uri.toImageRef(): ImageRef =
    if (scheme == ContentResolver.SCHEME_FILE || scheme.isNullOrEmpty()) {
        ImageRef.fromPath(path ?: throw SBWrapperError.InvalidUri(toString()))
    } else {
        val resolver = SBWrapper.application?.contentResolver ?: throw SBWrapperError.ApplicationNotSet()
        resolver.openInputStream(this)?.use { ImageRef.fromInputStream(it) }
            ?: throw SBWrapperError.InvalidUri(toString())
    }
