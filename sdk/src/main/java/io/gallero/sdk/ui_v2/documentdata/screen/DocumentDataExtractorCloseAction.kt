/*
 * When invoked as a plain function, always reports CanceledByUser to the supplied close callback.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal class DocumentDataExtractorCloseAction(private val onDocumentDataExtractorClosed: (CloseReason) -> Unit): () -> Unit {

  override operator fun invoke() {
    onDocumentDataExtractorClosed(CanceledByUser)
  }
}
