/*
 * Adapts a document ResultStorage to the ResultRepository contract, keying each document by its
 * uuid. addResult stores the document and returns a wrapper with that uuid and the Document class,
 * which later lookups and removals use.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper

/**
 * Helper class for storing documents.
 */
class DocumentRepository(val storage: ResultStorage<Document>) : ResultRepository<Document> {

  override fun addResult(result: Document): ResultWrapper<Document> {
    storage.putResult(result.uuid, result)
    return ResultWrapper(result.uuid, Document::class.java)
  }

  override fun getResult(resultId: String): Document? {
    return storage.getResult(resultId)
  }

  /**
   * Reads before removing so the caller still gets the document; returns null when nothing is
   * stored under the id.
   */
  override fun getResultAndErase(resultId: String): Document? {
    val doc = getResult(resultId)
    removeResult(resultId)
    return doc
  }

  override fun removeResult(resultId: String) {
    storage.removeResult(resultId)
  }

  override fun clear() {
    storage.clear()
  }

  override val acceptedType: Class<Document> get() = Document::class.java
}
