/*
 * Adapts a collector of filter lists so it can receive PageData, passing on only each page's
 * filters.
 */
package io.gallero.sdk.docprocessing

import io.gallero.page.PageData
import io.gallero.sdk.imageprocessing.ParametricFilter

import kotlinx.coroutines.flow.FlowCollector

internal class FiltersFlowCollector(
    private val collector: FlowCollector<List<ParametricFilter>?>
) : FlowCollector<PageData> {
    override suspend fun emit(value: PageData) {
        // Null filters go downstream as null rather than as an empty list.
        collector.emit(value.filters)
    }
}
