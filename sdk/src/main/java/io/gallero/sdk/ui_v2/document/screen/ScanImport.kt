/*
 * Navigation route for the scan-import screen; toString returns the fixed destination string.
 */
package io.gallero.sdk.ui_v2.document.screen

class ScanImport : ScannerSessionRoute {
    override fun toString() = destination

    companion object {
        const val destination = "scanImport"
    }
}
