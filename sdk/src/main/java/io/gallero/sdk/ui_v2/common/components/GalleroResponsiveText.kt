/*
 * Shows text that shrinks itself until it fits its lines and height. It starts at
 * targetTextSizeHeight and reacts to each layout result: when the last line is ellipsized or the
 * height overflows, it lowers the remembered size. That state change recomposes the Text and lays
 * it out again, so the loop continues until the text fits or the next step would reach the lower
 * bound. With adjustLineHeight, the line height shrinks by the same factor.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Factor applied at each shrink step, so each retry is 10% smaller than the previous size.
 */
private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

@Composable
fun GalleroResponsiveText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle,
    targetTextSizeHeight: TextUnit = style.fontSize,
    maximumDownScaleFactor: Float = 8.0f,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    adjustLineHeight: Boolean = false,
    maxLines: Int = 1
) {
    // Remembered with no keys, so a reduced size stays in place across recompositions.
    val textSizeState: MutableState<TextUnit> = remember { mutableStateOf(targetTextSizeHeight) }
    // Only read when adjustLineHeight is true; otherwise style.lineHeight is used.
    val lineHeightState: MutableState<TextUnit> = remember { mutableStateOf(targetTextSizeHeight) }

    // The floor is derived from style.fontSize, not targetTextSizeHeight, by subtracting the
    // factor in the same unit. With 16.sp and 8.0f, the floor is 8.sp.
    val minTextSizeHeight: TextUnit =
        TextUnit(style.fontSize.value - maximumDownScaleFactor, style.fontSize.type)

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSizeState.value,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        fontFamily = style.fontFamily,
        letterSpacing = TextUnit.Unspecified,
        textDecoration = null,
        textAlign = textAlign,
        lineHeight = if (adjustLineHeight) lineHeightState.value else style.lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult: TextLayoutResult ->
            val maxCurrentLineIndex: Int = textLayoutResult.lineCount - 1

            // Shrink the text step by step until it fits or reaches the minimum size
            if (textLayoutResult.isLineEllipsized(maxCurrentLineIndex) || textLayoutResult.didOverflowHeight) {
                // Starting from 16.sp, the steps are 14.4, 12.96, 11.66, 10.5, 9.45 and 8.5. The
                // next step, 7.65, is below the floor, so shrinking stops at about 8.5.
                val newSize = textSizeState.value * TEXT_SCALE_REDUCTION_INTERVAL

                // A strict comparison: once a step would land at or below the floor, no state
                // changes, so no further recomposition is triggered.
                if (minTextSizeHeight < newSize) {
                    textSizeState.value = newSize
                    // Scales in step with the font size, so the spacing stays proportional.
                    if (adjustLineHeight) lineHeightState.value =
                        lineHeightState.value * TEXT_SCALE_REDUCTION_INTERVAL
                }
            }
        },
        style = style
    )
}
