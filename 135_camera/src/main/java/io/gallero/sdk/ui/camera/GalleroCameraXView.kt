package io.gallero.sdk.ui.camera

import kotlinx.coroutines.delay

// Waits out the rest of the frame interval for the given rate, then re-attaches the analyzer
private suspend fun GalleroCameraXView.scheduleAnalyzer(rate: Float, analyzerHolder: GalleroCameraXView.FrameAnalyzer) {
    // Rate 5 gives 200,000,000 ns (200 ms).
    val targetDelayNs = (1E9 / rate).toLong()

    val processingTimeNs = System.nanoTime() - analyzerHolder.lastFrameTimeNs

    val pendingMs = (targetDelayNs - processingTimeNs) / 1_000_000

    // Negative after a frame overruns the interval; delay then returns immediately.
    delay(pendingMs)

    analysis?.setAnalyzer(analyzerExecutor, analyzerHolder)
}
