/*
 * Navigation route whose string form is the fixed destination "reorder", with no arguments.
 */
package io.gallero.sdk.ui_v2.document.screen

class ReorderPages : ScannerSessionRoute {
    override fun toString(): String = destination

    companion object {
        const val destination = "reorder"
    }
}
