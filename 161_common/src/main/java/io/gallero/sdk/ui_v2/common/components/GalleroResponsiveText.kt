package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

/**
 * This is a text composable that multiplies its font size by [TEXT_SCALE_REDUCTION_INTERVAL] as long as the last line
 * of the text is ellipsized and the resulting font size is still above [style.fontSize - maximumDownScaleFactor].
 * This behaviour can be overwritten by using maxLines as well as overflow to decide if the text should be downscaled at all.
 *
 * @param modifier: The modifier to be applied to the layout.
 * @param text The text to be displayed
 * @param style: The style to be applied to the text
 * @param targetTextSizeHeight: One might want to reduce the maximum font size, if none is set initially, the composable will use the fontSize in the given TextStyle.
 * @param maximumDownScaleFactor: The amount subtracted from style.fontSize to get the minimum font size
 * @param overflow: Will be forwarded to the text composable @see androidx.compose.material.Text
 * @param maxLines: Will be forwarded to the text composable @see androidx.compose.material.Text
 */
@Composable
fun GalleroResponsiveText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle,
    targetTextSizeHeight: TextUnit = style.fontSize,
    // By default the font size is reduced by at most 8 units below style.fontSize
    maximumDownScaleFactor: Float = 8f,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1,
) {
    // Only ever lowered here, so the size keeps its shrunken value across recompositions instead
    // of growing back.
    var textSize by remember { mutableStateOf(targetTextSizeHeight) }
    val minTextSizeHeight =
        TextUnit(style.fontSize.value - maximumDownScaleFactor, style.fontSize.type)

    // Only the font style, weight, family and line height come from style. The font size comes
    // from textSize.
    Text(
        text,
        modifier,
        color,
        textSize,
        style.fontStyle,
        style.fontWeight,
        style.fontFamily,
        textAlign = textAlign,
        lineHeight = style.lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = {
            val maxCurrentLineIndex: Int = it.lineCount - 1
            if (it.isLineEllipsized(maxCurrentLineIndex)) {
                // Each ellipsized layout shrinks the size by 10%. The state write recomposes and
                // lays the text out again, so this repeats until the last line fits or the floor
                // stops it.
                val newSize = textSize * TEXT_SCALE_REDUCTION_INTERVAL
                // For example, a 20sp style with the default factor 8 gives a 12sp floor. Sizes
                // 18, 16.2, 14.58 and 13.12 are applied, 11.81 is rejected, and the text stays at
                // 13.12sp even if it is still ellipsized.
                if (minTextSizeHeight < newSize) {
                    textSize = newSize
                }
            }
        }
    )
}
