/*
 * Lets the view model's intro-dismiss handler be passed wherever a no-argument callback is
 * expected.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

internal class DocumentDataExtractorIntroDismissAction(private val viewModel: BaseDocumentDataExtractorViewModel): () -> Unit {

  override operator fun invoke() {
    viewModel.onIntroDialogDismiss()
  }
}
