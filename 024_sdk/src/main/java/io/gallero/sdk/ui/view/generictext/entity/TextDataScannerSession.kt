/*
 * Holds one process-wide list of text scanner steps, which initSession replaces and invalidate
 * empties.
 */
package io.gallero.sdk.ui.view.generictext.entity

object TextDataScannerSession {

    var steps : List<TextDataScannerStep> = emptyList()
        private set

    fun initSession(stepList: List<TextDataScannerStep>) {
        steps = stepList
    }

     fun invalidate() {
        steps = listOf()
    }
}
