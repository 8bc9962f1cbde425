package io.gallero.sdk_wrapper.utils

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import io.gallero.sdk_wrapper.SBWrapper

object SBCommonUtils {

    /**
     * The file extension a URI points at: for a content URI the one of its MIME type, else the one
     * at the end of its path. Empty when there is none.
     */
    internal fun getExtensionFromUri(uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val type = SBWrapper.application?.contentResolver?.getType(uri)
            MimeTypeMap.getSingleton().getExtensionFromMimeType(type)?.let { return it }
        }
        return uri.lastPathSegment?.substringAfterLast('.', "").orEmpty()
    }
}
