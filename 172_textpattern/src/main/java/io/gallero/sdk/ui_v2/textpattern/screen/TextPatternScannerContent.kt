/*
 * Renders the text pattern scanner's word box overlay and, on top of it, the captured still image.
 * invoke maps the view model's scanning results to their word boxes and passes them, with the
 * preview frame flow, to the overlay. Each box is styled from configuration defaults, which an
 * optional provider may override. The bitmap state decides whether the image layer is shown:
 * non-null fades it in over the full area, and null fades it out.
 */
package io.gallero.sdk.ui_v2.textpattern.screen

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Density
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.ui_v2.textpattern.components.GalleroTextPatternWordboxOverlay
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.WordBoxColorPalette
import io.gallero.sdk.ui_v2.textpattern.configuration.WordBoxStyle
import kotlinx.coroutines.flow.map

/**
 * Draws the word box overlay and fades in the captured image once one is available.
 */
internal class TextPatternScannerContent(
    private val config: TextPatternScannerScreenConfiguration,
    private val viewModel: BaseTextPatternViewModel,
    private val bitmap: State<Bitmap?>,
    private val density: Density
) {
    @Composable
    operator fun invoke() {
        val wordBoxFillColor = config.wordBoxesFillColor.colorOrPalette()
        val wordBoxLineColor = config.wordBoxesLineColor.colorOrPalette()
        // Derives a flow that carries only the word box list from each scanning result.
        val wordBoxes = viewModel.scanningResults.map { it.wordBoxes }
        GalleroTextPatternWordboxOverlay(
            wordBoxes = wordBoxes,
            previewFrame = viewModel.frameFlow,
            isWordBoxesVisible = config.shouldShowWordBoxes,
            wordBoxStyle = object : (WordBox) -> WordBoxStyle {
                override fun invoke(wordBox: WordBox): WordBoxStyle {
                    // Defaults are built per box from the configuration, the screen density and a
                    // palette made from the two resolved colors.
                    val defaults = config.defaultWordBoxStyle(
                        wordBox = wordBox,
                        density = density,
                        palette = WordBoxColorPalette(
                            rectLineColor = wordBoxLineColor,
                            rectFillColor = wordBoxFillColor
                        )
                    )
                    // The provider gets both the box and the computed defaults; defaults are used
                    // when no provider is set or it returns null.
                    return config.wordBoxStyleProvider?.invoke(wordBox, defaults) ?: defaults
                }
            }
        )
        // Reading the state during composition subscribes this composable to bitmap changes; the
        // single read keeps the visibility check and the image content on the same value.
        val currentBitmap = bitmap.value
        AnimatedVisibility(
            visible = currentBitmap != null,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            currentBitmap?.asImageBitmap()?.let { bitmap ->
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
