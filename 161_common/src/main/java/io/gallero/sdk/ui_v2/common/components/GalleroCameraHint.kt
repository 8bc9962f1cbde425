/*
 * Draws a camera-screen hint only while visible is true. A border stroke is built from the
 * background style, then a clipped Surface at least 24dp tall is filled with the background color.
 * The styled text is drawn centered inside it only when the text itself is marked visible. The
 * stroke width is added to the text padding so the text clears the border.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Composable that displays a hint text on the camera screen
 */
@Composable
fun GalleroCameraHint(
  modifier: Modifier = Modifier,
  visible: Boolean,
  background: BackgroundStyle,
  text: StyledText,
  /**
   * Indicates if the hint's content should add an additional padding from its parent container.
   */
  withPadding: Boolean = false,
  shape: Shape = RoundedCornerShape(4.dp),
) {
  if (visible) {
    val textStr = textValue(text = text)

    val borderWidth = background.strokeWidth
    val strokeColor = background.strokeColor
    // The border is drawn only when the width is positive and the stroke color is not transparent;
    // for example, strokeWidth 0 yields null and the Surface draws no border.
    val border = if (borderWidth > 0 && !strokeColor.isTransparent()) {
      BorderStroke(borderWidth.dp, strokeColor.colorOrPalette())
    } else {
      null
    }

    // Clipping with the same shape keeps content inside the rounded corners, and zero elevation
    // means no shadow is drawn.
    Surface(
      modifier = modifier
        .sizeIn(minHeight = 24.dp)
        .clip(shape = shape)
        // Merges the hint's content into a single accessibility node
        .semantics(mergeDescendants = true) {},
      shape = shape,
      color = background.fillColor.colorOrPalette(),
      border = border,
      elevation = 0.dp,
    ) {
      // When the text is not visible, the Surface still shows its background and border, just with
      // no text.
      if (text.visible) {
        // With withPadding set, the safe-content modifier comes before the inner padding in the
        // chain.
        val pad = if (withPadding) {
          Modifier.safeContentArea(false, false)
        } else Modifier
        // The padding grows with the stroke width: with strokeWidth 2, it is 10dp horizontally and
        // 6dp vertically. Text that does not fit ends in an ellipsis.
        Text(
          modifier = pad.then(
            other = Modifier
              .padding(
                horizontal = borderWidth.dp + 8.dp,
                vertical = borderWidth.dp + 4.dp,
              )
              .wrapContentHeight(
                align = Alignment.CenterVertically,
              ),
          ),
          text = textStr,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          style = LocalGalleroTheme.current.typography.body2.copy(
            color = text.color.colorOrPalette()
          ).withShadow(text),
        )
      }
    }
  }
}
