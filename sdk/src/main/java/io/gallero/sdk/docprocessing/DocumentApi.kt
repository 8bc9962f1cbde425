package io.gallero.sdk.docprocessing

import androidx.annotation.CheckResult
import io.gallero.common.Result

/**
 * Interface for managing documents.
 */
interface DocumentApi {

  /**
   * Creates a new document.
   * @param documentImageSizeLimit the image size limit of the document.
   * @return a [Result] object containing a [Document] object on success, or an error on failure.
   */
  @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
  fun createDocument(documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT): Result<Document>

  /**
   * Loads the document.
   * @param documentId the identifier of a document.
   * @return a [Result] object containing a [Document] object on success, or an error on failure.
   */
  @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
  fun loadDocument(documentId: String): Result<Document>

  /**
   * Returns the identifiers of the stored documents.
   * @return a [Result] object containing a [List] of document identifiers.
   */
  @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
  fun storedDocumentIds(): Result<List<String>>

  /**
   * Deletes the document.
   * @param uuid document identifier.
   * @return a [Result] object containing [Unit] on success, or an error on failure.
   */
  @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
  fun deleteDocument(uuid: String): Result<Unit>

  /**
   * Deletes all documents.
   * @return a [Result] object containing [Unit] on success, or an error on failure.
   */
  @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
  fun deleteAllDocuments(): Result<Unit>

  /**
   * Checks whether the document exists.
   * @param documentId the identifier of a document.
   * @return a [Result] object containing [Boolean] on success, or an error on failure.
   */
  @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
  fun isDocumentExist(documentId: String): Result<Boolean>
}
