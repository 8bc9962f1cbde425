package io.gallero.sdk.ocr.pdf

import io.gallero.sdk.ocr.Page

/**
 * After recycle() the iterator is no longer valid, so read the detected text, OCR pages and
 * lastProcessedPosition before calling it.
 */
interface GenerationIterator {

    /**
     * Generates the next PDF page in the iteration.
     */
    fun generateNextPage(): Boolean

    /**
     * Returns the detected OCR text.
     */
    fun getDetectedText(): String

    /**
     * Returns the list of detected OCR pages.
     */
    fun getDetectedOcrPages(): List<Page>

    /**
     * Returns the last processed position of the iterator.
     */
    fun getLastProcessedPosition(): Int

    /**
     * Recycles the iterator.
     *
     * After calling the recycle method the iterator is not valid anymore.
     */
    fun recycle()
}
