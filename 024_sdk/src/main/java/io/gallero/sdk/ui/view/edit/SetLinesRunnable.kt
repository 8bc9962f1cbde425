/*
 * Runnable that hands the stored view state's horizontal and vertical lines to the polygon image
 * view.
 */
package io.gallero.sdk.ui.view.edit

/**
 * Set Lines to EditPolygonImageView
 */
internal class SetLinesRunnable(private val polygonView: EditPolygonView, private val linesViewState: EditPolygonView.LinesViewState) : Runnable {
    override fun run() {
        // The line lists are read when run executes, not when the runnable is constructed.
        polygonView.editPolygonImageView.setLines(linesViewState.horizontal, linesViewState.vertical)
    }
}
