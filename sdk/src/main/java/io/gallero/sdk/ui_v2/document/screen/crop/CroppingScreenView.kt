package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The cropping screen as the `CroppingDestination` calls it: the top bar (cancel reaches [onFlowFinished], the
 * confirm button applies the crop), the page image turned by the chosen rotation with the crop polygon over it, and
 * the bottom bar's detect, rotate and reset buttons, as the configuration ([CroppingViewModel.config]) styles them.
 * The polygon is shown, not dragged: the `CropPolygonImageView` (the classic polygon editor in a layout of the
 * `ui_v2.document` R package) is not built.
 */
@Composable
internal fun CroppingScreenView(
    modifier: Modifier = Modifier,
    viewModel: CroppingViewModel,
    onFlowFinished: () -> Unit,
) {
    val config = viewModel.config
    Column(modifier.background(config.backgroundColor.colorOrPalette())) {
        Row(
            Modifier.fillMaxWidth().background(viewModel.topBarBackground.colorOrPalette()).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TopBarButton(config.topBarBackButton, onFlowFinished)
            if (config.topBarTitle.visible) {
                Text(config.topBarTitle.textValue(), color = config.topBarTitle.color.colorOrPalette(), modifier = Modifier.weight(1f))
            }
            TopBarButton(config.topBarConfirmButton) { viewModel.applyCrop() }
        }
        Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp)) {
            val image = viewModel.imageState.collectAsState().value
            val rotation = viewModel.croppingState.rotation.collectAsState().value
            val polygon = viewModel.croppingState.polygon.collectAsState().value
            if (image != null) {
                Box(Modifier.fillMaxSize().graphicsLayer { rotationZ = rotation.toFloat() }) {
                    Image(image.asImageBitmap(), contentDescription = null, contentScale = ContentScale.FillBounds, modifier = Modifier.fillMaxSize())
                    val lineColor = config.croppingPolygonColor.colorOrPalette()
                    Canvas(Modifier.fillMaxSize()) { drawPath(polygon.toPath(size.width, size.height), lineColor, style = Stroke(2.dp.toPx())) }
                }
            }
            if (viewModel.progress.collectAsState().value) {
                // while the crop is applied the page is dimmed (a still overlay: the screen closes when it is done)
                Box(Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color(0x66000000)))
            }
        }
        Row(
            Modifier.fillMaxWidth().background(viewModel.bottomBarBackground.colorOrPalette()).padding(8.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceEvenly,
        ) {
            BottomBarButton(config.bottomBar.detectButton, viewModel.detectEnabled.collectAsState().value) { viewModel.detectPolygon() }
            BottomBarButton(config.bottomBar.rotateButton, true) { viewModel.rotate() }
            BottomBarButton(config.bottomBar.resetButton, viewModel.resetEnabled.collectAsState().value) { viewModel.resetPolygon() }
        }
    }
}

@Composable
private fun TopBarButton(button: ButtonConfiguration, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick) { Text(button.textValue(), color = button.foreground.color.colorOrPalette()) }
}

@Composable
private fun BottomBarButton(button: BarButtonConfiguration, enabled: Boolean, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick, enabled = enabled) { Text(button.title.textValue(), color = button.title.color.colorOrPalette()) }
}

private fun List<PointF>.toPath(width: Float, height: Float) = Path().apply {
    forEachIndexed { i, p -> if (i == 0) moveTo(p.x * width, p.y * height) else lineTo(p.x * width, p.y * height) }
    close()
}

