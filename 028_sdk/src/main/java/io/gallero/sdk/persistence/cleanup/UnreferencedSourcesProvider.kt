/*
 * Supplies collections of unreferenced documents, as string pairs, and unreferenced SDK page
 * names.
 */
package io.gallero.sdk.persistence.cleanup

import android.util.Pair

interface UnreferencedSourcesProvider {
    fun getUnreferencedDocuments(): Collection<Pair<String, String>>

    fun getUnreferencedSDKPages(): Collection<String>
}
