/*
 * Acts as a processor that does no work: processPages returns an empty list whatever pages or
 * flags it is given, so callers get no per-page results.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.Page

internal class EmptyBusinessCardsImageProcessor : BusinessCardsImageProcessor {
    override fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language>,
        performOCR: Boolean,
        performAutoRotation: Boolean
    ): List<BusinessCardsImageProcessor.BusinessCardProcessingResult> {
        return emptyList()
    }
}
