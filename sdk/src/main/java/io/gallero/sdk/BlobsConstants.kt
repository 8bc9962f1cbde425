/*
 * Public constant naming the relative path where OCR blobs live.
 */
package io.gallero.sdk

object BlobsConstants {
    const val OCR_BLOBS_PATH = "ocr_blobs"
}
