/*
 * Keeps documents only in memory, in an insertion-ordered map keyed by result id.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.ui.result.ResultStorage

import java.util.LinkedHashMap

/**
 * Helper class for storing documents.
 */
class DocumentStorage : ResultStorage<Document> {

  internal val entries: LinkedHashMap<String, Document> = linkedMapOf()

  override fun putResult(resultId: String, result: Document) {
    // Putting an existing id replaces its document but keeps its original position in iteration
    // order.
    entries[resultId] = result
  }

  override fun getResult(resultId: String): Document? {
    return entries[resultId]
  }

  override fun removeResult(resultId: String) {
    // Removing an absent id does nothing.
    entries.remove(resultId)
  }

  override fun clear() {
    entries.clear()
  }

  override val acceptedType: Class<Document> get() = Document::class.java

}
