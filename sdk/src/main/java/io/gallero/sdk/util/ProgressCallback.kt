package io.gallero.sdk.util

/** Told after each page of a long operation: [processedPage] of [totalPages]. */
fun interface ProgressCallback {
    fun onPageProcessed(processedPage: Int, totalPages: Int)
}
