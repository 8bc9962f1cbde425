/*
 * Turns a stream of PageData into a stream of each page's filter list, which may be null.
 */
package io.gallero.sdk.docprocessing

import io.gallero.page.PageData
import io.gallero.sdk.imageprocessing.ParametricFilter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FiltersFlow(private val source: Flow<PageData>): Flow<List<ParametricFilter>?> {

    override suspend fun collect(collector: FlowCollector<List<ParametricFilter>?>) {
        // Each collect starts a new collection of source, so every emitted page is mapped in
        // order.
        source.collect(FiltersFlowCollector(collector))
    }

}
