/*
 * Wraps page post-processing in a Flowable that emits one page: PageProcessor applies an optional
 * filter, then an optional crop, and either stage is skipped when the config leaves it unset.
 */
package io.gallero.sdk.ui.view.interactor

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.PageProcessor
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException
import javax.inject.Inject

/**
 *  1. Applies [Page.filter].
 *  2. Crops image with [Page.polygon].
 */
class PostPageProcessingUseCase @Inject constructor(private val pageProcessor: PageProcessor) {

    /**
     * Only the filter and polygon of postProcessConfig are read.
     */
    fun postProcessPage(sourcePage: Page, postProcessConfig: Page): Flowable<Page> {
        return Flowable.create({ source: FlowableEmitter<Page> ->
            try {
                var resultPage = sourcePage
                if (postProcessConfig.filter != ImageFilterType.NONE) {
                    resultPage = pageProcessor.applyFilter(resultPage, postProcessConfig.filter)
                }
                if (postProcessConfig.polygon.isNotEmpty()) {
                    // Crops the already-filtered page; with neither stage set, the source page is
                    // emitted unchanged.
                    resultPage = pageProcessor.cropAndRotate(resultPage, 0, postProcessConfig.polygon)
                }
                source.onNext(resultPage)
                // Completes only on success; at most one page is emitted.
                source.onComplete()
            } catch (e: IOException) {
                // Only IOException is caught; it is logged, then passed to the subscriber as the
                // error.
                LoggerProvider.getLogger().logException(e)
                source.onError(e)
            }
        } , BackpressureStrategy.DROP)
    }
}
