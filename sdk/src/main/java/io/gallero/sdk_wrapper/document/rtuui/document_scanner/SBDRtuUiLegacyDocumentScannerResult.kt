/*
 * Carries the pages of a classic scan for Gson to serialize; the full scanner and the finder
 * scanner both fill it.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDRtuUiLegacyDocumentScannerResult(
    val pages: List<Page>
)
