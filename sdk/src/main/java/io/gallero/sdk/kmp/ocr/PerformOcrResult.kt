/*
 * Pairs OCR plain text with its parsed pages; both properties are reassignable.
 */
package io.gallero.sdk.kmp.ocr

data class PerformOcrResult(
    var plainText: String,
    var pages: List<Page>
)
