/*
 * Names the cleanup navigation destination for one page; toString fills the route's single segment
 * with the URL-encoded page id, e.g. "cleanup/a%20b".
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri

class DocumentCleanup(private val pageId: String) : ScannerSessionRoute {

    override fun toString(): String = "$destination/" + Uri.encode(pageId)

    companion object {
        const val destination = "cleanup"
        const val pageIdArg = "pageIdArg"
        const val route = "$destination/{$pageIdArg}"
    }
}
