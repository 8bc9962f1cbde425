/*
 * Holds everything the check scanner screen body needs and, when invoked with the scaffold's
 * padding, draws CheckScannerBoxContent inside a BoxWithConstraints, passing on every held value
 * unchanged. The two hint-size MutableStates are passed by reference, so any size stored in them
 * is seen by whoever created them.
 */
package io.gallero.sdk.ui_v2.check.screen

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
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration

internal class CheckScannerViewInternalBoxContent(
    private val context: Context,
    private val config: CheckScannerScreenConfiguration,
    private val cameraHintSize: MutableState<Dp>,
    private val viewModel: BaseCheckScannerViewModel,
    private val bottomHintSize: MutableState<Dp>,
    private val backgroundColor: Long,
    private val bitmap: State<Bitmap?>,
    private val state: State<BaseCheckScannerViewModel.CheckScanningState?>,
    private val density: Density,
    private val previewMode: Boolean
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The bare Modifier adds no size, padding or background of its own.
        BoxWithConstraints(modifier = Modifier) {
            // Arguments are positional, and both hint sizes are MutableState<Dp>, so reordering
            // either list can swap them without a compile error.
            CheckScannerBoxContent(
                paddingValues,
                context,
                config,
                cameraHintSize,
                viewModel,
                bottomHintSize,
                backgroundColor,
                bitmap,
                state,
                density,
                previewMode
            )
        }
    }
}
