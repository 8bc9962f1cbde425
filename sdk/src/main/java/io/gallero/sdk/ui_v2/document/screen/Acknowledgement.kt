/*
 * Builds the acknowledgement screen's navigation path, which carries one page id.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri

class Acknowledgement (private val pageId: String) : ScannerSessionRoute {
    companion object {
        const val pageIdArg = "pageIdArg"
        const val destination = "acknowledgement"
        const val route = "$destination/{${pageIdArg}}"
    }

    override fun toString(): String {
        // Encoding keeps an id such as "a/b" as a single segment, "a%2Fb".
        return "${destination}/${Uri.encode(pageId)}"
    }
}
