/*
 * Treats every entry name in the page store strategy's pages directory as an unreferenced SDK page
 * and reports no unreferenced documents; an IOException while listing is logged rather than
 * thrown.
 */
package io.gallero.sdk.persistence.cleanup

import android.util.Pair
import io.gallero.sdk.persistence.PageStoreStrategy
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

class BaseUnreferencedSourcesProvider(
    private val pageStoreStrategy: PageStoreStrategy
) : UnreferencedSourcesProvider {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun getUnreferencedDocuments(): Collection<Pair<String, String>> {
        return emptyList()
    }

    override fun getUnreferencedSDKPages(): Collection<String> {
        var ids: List<String>? = null
        try {
            // File.list() yields bare entry names, not full paths.
            ids = listOf(*pageStoreStrategy.pagesDir.list())
        } catch (e: IOException) {
            logger.logException(e)
        } finally {
            // any failure falls back to an empty result
            return ids ?: emptyList()
        }
    }

}
