/*
 * Renders a hint bar with an optional icon and up to two lines of text on a styled surface, or
 * nothing at all when visible is false. Fill, border, icon and text colors all come from
 * colorOrPalette on the passed style objects. The text style starts from the theme's body2. The
 * surface merges its children into one accessibility node, so the icon and text are read together.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
fun GalleroIconHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    icon: IconStyle,
    iconImage: Painter,
    background: BackgroundStyle,
    withPadding: Boolean = true,
    text: StyledText,
    shape: RoundedCornerShape = RoundedCornerShape(0.dp)
) {
    // When hidden, nothing is composed, so the hint takes no layout space.
    if (visible) {
        Surface(
            modifier = modifier
                .sizeIn(minHeight = 24.dp)
                .clip(shape = shape)
                // Merge the icon and text into a single accessibility node
                .semantics(true) {},
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            border =
            if ((background.strokeWidth > 0) && !background.strokeColor.isTransparent()) {
                // A border is drawn only when the stroke is wider than zero and its color is not
                // transparent. A width of 0 or a transparent color gives null, so no border is
                // drawn.
                BorderStroke(background.strokeWidth.dp, background.strokeColor.colorOrPalette())
            } else null
        ) {

            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .then(with(Modifier) {
                        // When withPadding is set, safeContentArea(false, false) is chained after
                        // the fixed 16dp padding. Otherwise the receiver Modifier is returned
                        // unchanged and adds nothing.
                        if (withPadding) safeContentArea(false, false) else this
                    }),
                verticalAlignment = Alignment.Top
            ) {
                if (icon.visible) {
                    Icon(
                        painter = iconImage,
                        contentDescription = "",
                        modifier = Modifier.wrapContentSize(),
                        tint = icon.color.colorOrPalette()
                    )
                    // Padding of 8dp on each side gives this empty spacer 16dp of width between
                    // the icon and the text.
                    Spacer(Modifier.padding(8.dp))
                }
                if (text.visible) {
                    // fillMaxWidth takes the width left after the icon and spacer. Text longer
                    // than two lines is cut with an ellipsis.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = text.textValue(),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start,
                        style = LocalGalleroTheme.current.typography.body2
                            .copy(color = text.color.colorOrPalette())
                            .withShadow(text)
                    )
                }
            }
        }
    }
}
