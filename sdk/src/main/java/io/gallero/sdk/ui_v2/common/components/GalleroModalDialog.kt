/*
 * Shows a modal dialog as an overlay that fades in and out, with a full-screen scrim behind and a
 * surface up to 500 dp wide, placed inside the safeContentArea() bounds, on top. Tapping the scrim
 * calls the dismiss callback unless lockState is set. GalleroDialogWrapper drives the dialog from
 * a nullable handler: a non-null handler shows it with colors from the handler's config and a
 * GalleroAlert inside, and null hides it.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.theme.paletteColor

@Composable
fun GalleroModalDialog(
  modifier: Modifier = Modifier,
  dialogAlignment: Alignment = Alignment.BottomCenter,
  dialogVisible: Boolean,
  lockState: Boolean = false,
  background: Color = paletteColor { sbColorSurface },
  scrimColor: Color = paletteColor { sbColorModalOverlay },
  contentColor: Color = paletteColor { sbColorOnSurface },
  onDismissClick: () -> Unit,
  content: @Composable () -> Unit,
) {
  // AnimatedVisibility keeps the children composed during the exit fade, so Scrim still sees
  // dialogVisible turn false.
  AnimatedVisibility(
      visible = dialogVisible,
      enter = fadeIn(animationSpec = tween(Constants.Ui.defaultDialogAppearanceDurationMs)),
      exit = fadeOut(animationSpec = tween(Constants.Ui.defaultDialogAppearanceDurationMs)),
  ) {

    // Marking the layers as traversal groups keeps accessibility focus order within the scrim or
    // the dialog before it moves on.
    Box(
        modifier =
            Modifier.fillMaxSize().semantics(mergeDescendants = false) { isTraversalGroup = true },
    ) {
      Box(modifier = Modifier.fillMaxSize()) {
        Scrim(
            color = scrimColor,
            // A locked dialog ignores taps on the scrim.
            onDismiss =
                remember(lockState, onDismissClick) {
                  {
                    if (!lockState) {
                      onDismissClick()
                    }
                  }
                },
            visible = dialogVisible,
        )
      }

      // Composed after the scrim, this layer is drawn above it.
      Box(
          modifier =
              Modifier.fillMaxSize()
                  .safeContentArea()
                  .semantics(mergeDescendants = false) { isTraversalGroup = true },
      ) {
        Box(
            modifier =
                modifier
                    .sizeIn(maxWidth = 500.dp)
                    .align(dialogAlignment),
        ) {
          Surface(
              modifier = Modifier,
              shape = RoundedCornerShape(8.dp),
              color = background,
              contentColor = contentColor,
              elevation = 4.dp,
          ) {
            content()
          }
        }
      }
    }
  }
}

@Composable
private fun Scrim(color: Color, onDismiss: () -> Unit, visible: Boolean) {
  // With Color.Unspecified nothing is drawn and no tap handler exists, so outside taps never
  // dismiss the dialog.
  if (color != Color.Unspecified) {
    val alpha by animateFloatAsState(targetValue = if (visible) 1f else 0f, TweenSpec())
    val dismissModifier =
        if (visible) {
          // The handler is attached only while visible, so taps during the fade-out cannot dismiss
          // the dialog a second time.
          Modifier.pointerInput(onDismiss) { detectTapGestures(onTap = { onDismiss() }) }
        } else {
          Modifier
        }

    Canvas(modifier = Modifier.fillMaxSize().then(dismissModifier)) {
      drawRect(color = color, alpha = alpha)
    }
  }
}

@Composable
fun GalleroDialogWrapper(modifier: Modifier = Modifier, handler: GalleroDialogHandler?) {
  GalleroModalDialog(
      modifier = modifier,
      dialogAlignment = Alignment.Center,
      dialogVisible = handler != null,
      lockState = handler?.shouldLock ?: false,
      background = handler?.config?.sheetColor?.colorOrPalette() ?: Color.White,
      scrimColor = handler?.config?.modalOverlayColor?.colorOrPalette() ?: Color.Black,
      contentColor = handler?.config?.title?.color?.colorOrPalette() ?: Color.Black,
      onDismissClick = handler?.cancelButtonClick ?: {},
      content ={
        handler?.let { GalleroAlert(
            config = it.config,
            okClick = it.okButtonClick,
            actionClick = it.actionButtonClick,
            cancelClick = it.cancelButtonClick)
        }
      },
  )
}
