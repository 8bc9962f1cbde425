/*
 * Supplies the view model's fileIOProcessor, reading the property anew on each call rather than
 * once at construction.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.persistence.fileio.FileIOProcessor

private class FileIOProcessorProvider(
    private val viewModel: ReviewViewModel
) : () -> FileIOProcessor {
    override fun invoke(): FileIOProcessor {
        return viewModel.fileIOProcessor
    }
}
