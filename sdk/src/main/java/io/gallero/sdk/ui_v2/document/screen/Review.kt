/*
 * Navigation route for the review screen that can point to one page through a pageId query
 * argument.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri

class Review(private val pageId: String?) : ScannerSessionRoute {
    override fun toString(): String {
        // A null pageId gives plain "review"; an id of "a b" is URI-encoded, so the result is
        // "review?pageId=a%20b".
        val suffix = pageId?.let {
            "?pageId=${Uri.encode(pageId)}"
        } ?: ""
        return "$destination$suffix"
    }

    companion object {
        const val pageIdArg = "pageIdArg"
        const val destination = "review"
        const val route = "$destination?pageId={$pageIdArg}"
    }
}
