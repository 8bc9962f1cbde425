package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.graphics.Color as AndroidColor
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.camera.FinderOverlayView

/**
 * The finder drawn over the camera preview by [CameraOverlayViewFactory]: the overlay outside
 * [finderCoordinates] (pixels of the camera container, as the finder view computed them), the
 * configuration's top, finder and bottom slots around and in it, and its layers.
 */
@Composable
internal fun FinderOverlayContent(
    configuration: IFinderConfiguration,
    finderCoordinates: IntRect,
) {
    val density = LocalDensity.current
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val left = with(density) { finderCoordinates.left.toDp() }
        val top = with(density) { finderCoordinates.top.toDp() }
        val width = with(density) { finderCoordinates.width.toDp() }
        val height = with(density) { finderCoordinates.height.toDp() }
        val bottom = top + height

        Canvas(Modifier.fillMaxSize(), FinderOverlayDrawer(configuration, left, top, width, height, density))
        configuration.bottomLayer?.invoke(finderCoordinates)
        Box(Modifier.fillMaxWidth().height(top).semantics(properties = TopSlotViewFinderSemantics)) {
            configuration.topContent?.invoke()
        }
        Box(Modifier.offset(left, top).size(width, height).semantics(properties = ViewFinderSemantics)) {
            configuration.finderContent?.invoke()
        }
        Box(
            Modifier.offset(0.dp, bottom).fillMaxWidth().height((maxHeight - bottom).coerceAtLeast(0.dp))
                .semantics(properties = BottomSlotViewFinderSemantics)
        ) {
            configuration.bottomContent?.invoke()
        }
        configuration.topLayer?.invoke(finderCoordinates)
    }
}

/**
 * The finder view that [CameraLayoutUpdater] adds to the camera container under [finderId], where
 * the camera view looks for it: it computes the finder rectangle (aspect ratio, insets, safe area
 * and maximum sizes as [applyTo] sets them) and strokes its border; each computed rectangle goes
 * to [finderCoordinates], around which [FinderOverlayContent] draws the overlay.
 */
internal fun initFinderView(
    context: Context,
    finderId: Int,
    finderCoordinates: MutableState<IntRect>,
    layoutEditorMode: Boolean,
    maxPreviewSize: IntSize,
): FinderOverlayView = object : FinderOverlayView(context, null) {
    override fun calculateFinderViewSize() {
        super.calculateFinderViewSize()
        finderCoordinates.value = IntRect(
            overlayLeftPadding, overlayTopPadding, width - overlayRightPadding, height - overlayBottomPadding
        )
    }
}.apply {
    id = finderId
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setOverlayColor(AndroidColor.TRANSPARENT)
    if (layoutEditorMode) {
        setCameraParameters(maxPreviewSize.width, maxPreviewSize.height, CameraPreviewMode.FILL_IN)
    }
}

/** Applies the values that this configuration sets to [finderOverlayView]. */
internal fun IFinderConfiguration.applyTo(
    finderOverlayView: FinderOverlayView,
    density: Density,
    layoutDirection: LayoutDirection,
) = with(density) {
    aspectRatio?.let { finderOverlayView.setRequiredAspectRatios(listOf(it)) }
    preferredMaxWidth?.let { finderOverlayView.targetMaxWidth = it.roundToPx() }
    preferredMaxHeight?.let { finderOverlayView.targetMaxHeight = it.roundToPx() }
    previewInsets?.let {
        finderOverlayView.finderInsets = Insets.of(
            it.calculateLeftPadding(layoutDirection).roundToPx(), it.calculateTopPadding().roundToPx(),
            it.calculateRightPadding(layoutDirection).roundToPx(), it.calculateBottomPadding().roundToPx(),
        )
    }
    safeAreaInsets?.let {
        finderOverlayView.safeAreaInsets = Insets.of(
            it.calculateLeftPadding(layoutDirection).roundToPx(), it.calculateTopPadding().roundToPx(),
            it.calculateRightPadding(layoutDirection).roundToPx(), it.calculateBottomPadding().roundToPx(),
        )
    }
    strokeColor?.let { finderOverlayView.setStrokeColor(it.toArgb()) }
    strokeWidth?.let { finderOverlayView.setStrokeWidth(it.roundToPx()) }
    cornerRadius?.let { finderOverlayView.setCornerRadius(it.roundToPx()) }
}

/** The receiver if it exists, else the view that [block] creates (and adds). */
internal fun <T : View> T?.initIfNonExist(block: () -> T): T = this ?: block()
