/*
 * Holds the screen's configuration, view model, shared states and sizing inputs, so a scaffold can
 * render the extractor body by calling this object with its padding. Each call wraps
 * DocumentDataExtractorBoxWithConstraintsContent in a BoxWithConstraints and passes every stored
 * value through unchanged, together with the padding.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration

internal class DocumentDataExtractorViewInternalBoxContent(
  private val context: Context,
  private val config: DocumentDataExtractorScreenConfiguration,
  private val cameraHintSize: MutableState<Dp>,
  private val viewModel: BaseDocumentDataExtractorViewModel,
  private val backgroundColor: Long,
  private val bitmap: State<Bitmap?>,
  private val density: Density,
  private val bottomHintSize: MutableState<Dp>,
  private val state: State<DocumentExtractionState>,
  private val previewMode: Boolean
) {

  @Composable
  operator fun invoke(paddingValues: PaddingValues) {
    BoxWithConstraints(modifier = Modifier) {
      // Arguments are passed by position, so their order must match the callee's parameter order.
      // The two hint sizes are passed as MutableState, so the callee can write sizes back.
      DocumentDataExtractorBoxWithConstraintsContent(
        paddingValues,
        context,
        config,
        cameraHintSize,
        viewModel,
        backgroundColor,
        bitmap,
        density,
        bottomHintSize,
        state,
        previewMode
      )
    }
  }

}
