/*
 * Listens to detected frames and, for each one, rebuilds the shared polygon state on
 * Dispatchers.Default through updatePolygonState. Frame size, finder rectangle and orientation are
 * passed as Ref holders rather than values. This means whatever was last written into them is used
 * at each frame. Collection starts only when invoke is called and runs until the given scope is
 * cancelled.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

private class GalleroPolygonFlowEffect(
  private val resultFlow: SharedFlow<DocumentScannerFrameHandler.DetectedFrame>,
  private val frameWidth: Ref.IntRef,
  private val frameHeight: Ref.IntRef,
  private val finderRect: Ref.ObjectRef<Rect>,
  private val orientation: Ref.IntRef,
  private val polygonOverlayExtension: List<PolygonOverlayExtension>,
  private val polygonState: PolygonElement,
  private val isPolygonOk: (DocumentDetectionStatus) -> Boolean,
  private val getOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
  private val defaultPolygonStyle: PolygonStyle,
  private val getNotOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
  private val polygonHelper: PolygonViewHelper
) {

  /**
   * Each call starts another collector, and every collector updates the same polygonState.
   */
  operator fun invoke(scope: CoroutineScope) {
    // Each detected frame updates the polygon state off the main thread
    resultFlow.onEach {
      // onEach waits for this block to finish, so a single collector handles frames one after
      // another.
      withContext(Dispatchers.Default) {
        updatePolygonState(
          frameWidth,
          frameHeight,
          finderRect,
          orientation,
          polygonOverlayExtension,
          polygonState,
          it,
          isPolygonOk,
          getOkPolygonStyle,
          defaultPolygonStyle,
          getNotOkPolygonStyle,
          polygonHelper
        )
      }
    }.launchIn(scope)
  }
}
