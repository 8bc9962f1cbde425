/*
 * Draws a small rounded hint box whose fill, optional border and text color come from the given
 * background and text styles. Nothing is composed unless visible is true. The surface merges its
 * children's semantics, so accessibility services read the hint as one node. The label's padding
 * grows with the stroke width, which keeps the text clear of the border.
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
 * A hidden hint takes no space at all. When only text.visible is false, an empty box at least 24
 * dp tall is still drawn.
 */
@Composable
fun GalleroCameraHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    background: BackgroundStyle,
    text: StyledText,
    withPadding: Boolean = false,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    if (visible) {
        val textMessage = text.textValue()
        // Clipping to the same shape passed to the Surface keeps the content inside the rounded
        // corners.
        Surface(
            modifier = modifier
                .sizeIn(minHeight = 24.dp)
                .clip(shape)
                .semantics(mergeDescendants = true) {},
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            // The border is only drawn for a visible, non-zero stroke
            border = if (background.strokeWidth > 0 && !background.strokeColor.isTransparent()) {
                // strokeWidth is read as dp, so a strokeWidth of 2 gives a 2 dp border in
                // strokeColor.
                BorderStroke(
                    background.strokeWidth.dp,
                    background.strokeColor.colorOrPalette(),
                )
            } else {
                null
            },
        ) {
            if (text.visible) {
                // Padding adds the stroke width to a base of 8 dp on the sides and 4 dp on top and
                // bottom, so a strokeWidth of 2 gives 10 dp and 6 dp. When withPadding is set,
                // safeContentArea with top and bottom turned off is applied first.
                Text(
                    modifier = Modifier
                        .then(
                            if (withPadding) Modifier.safeContentArea(
                                bottom = false,
                                top = false,
                            ) else Modifier
                        )
                        .padding(
                            horizontal = background.strokeWidth.dp + 8.dp,
                            vertical = background.strokeWidth.dp + 4.dp
                        )
                        .wrapContentHeight(Alignment.CenterVertically),
                    text = textMessage,
                    textAlign = TextAlign.Center,
                    style = LocalGalleroTheme.current.typography.body2.copy(
                        color = text.color.colorOrPalette()
                    ).withShadow(text),
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
