/*
 * Shows the scanning finder and links its layout math to the first camera view found under the
 * hosting Android view. One FinderCoreMath instance is handed to that camera view when the overlay
 * enters composition and withdrawn when it leaves. The same instance drives
 * GalleroFinderOverlayContent, which is drawn inside BoxWithConstraints. The extension functions
 * below turn Compose alignments into bias values from -1 to 1.
 */
package io.gallero.sdk.ui_v2.common.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets
import androidx.core.view.children
import io.gallero.sdk.camera.FinderMathRecalculateDelegate
import io.gallero.sdk.ui.camera.BiasFinderAlignment
import io.gallero.sdk.ui.camera.FinderAlignment
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

/**
 * The _GalleroFinderOverlay_ Composable shows the finder on scanning screens and
 * connects its finder math to the camera view found in the current view hierarchy.
 */
@Composable
fun GalleroFinderOverlay(
    modifier: Modifier = Modifier.fillMaxSize(),
    configuration: IFinderConfiguration
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // remember keeps one math object across recompositions, so the camera view and the drawn
    // content share the same state.
    val finderMathCore = remember {
        FinderCoreMath()
    }

    val localView = LocalView.current
    // The constant key makes this run once per entry into composition, not on each recomposition.
    LaunchedEffect("finder_math_init") {
        val cameraView = localView.getCameraView()
        cameraView?.let {
            if (it is GalleroCameraXView) {
                it.setFinderCoreMath(finderMathCore)
            }
            if (it is GalleroMockCameraView) {
                it.setFinderCoreMath(finderMathCore)
            }
        }
    }

    DisposableEffect("finder_math_deinit") {
        // Clearing the math here keeps the camera view from holding the overlay's object after the
        // overlay is gone.
        onDispose {
            localView.getCameraView()?.let {
                if (it is GalleroCameraXView) {
                    it.setFinderCoreMath(null)
                }
                if (it is GalleroMockCameraView) {
                    it.setFinderCoreMath(null)
                }
            }
        }
    }

    // The overlay draws the finder that its math lays out from the configuration and the overlay's size.
    val content = GalleroFinderOverlayContent(finderMathCore, configuration, layoutDirection, density)
    BoxWithConstraints(modifier = modifier) { content(this) }
}

/**
 * Searches depth-first in child order and returns the first match. The receiver itself is never
 * tested, and a view that is not a ViewGroup yields null.
 */
internal fun View.getCameraView(): View? {
    (this as? ViewGroup)?.let {
        val childs = this.children.toList()
        for (child in childs) {
            if (child is GalleroCameraXView) {
                return child
            }
            if (child is GalleroMockCameraView) {
                return child
            }
            if (child is ViewGroup) {
                val innerView = (child).getCameraView()
                if (innerView == null) {
                    continue
                } else {
                    return innerView
                }
            }
        }
        return null
    }
    return null
}

internal fun Alignment.Vertical.toBiasAlignment(): FinderAlignment.Vertical {
    // Places a 50-pixel item in 100 pixels, giving an offset from 0 to 50, then maps it to -1 to
    // 1. For example, Top gives 0 and becomes -1, CenterVertically gives 25 and becomes 0, and
    // Bottom gives 50 and becomes 1.
    return BiasFinderAlignment.Vertical(align(50, 100)/25f - 1)
}

internal fun Alignment.Horizontal.toBiasAlignment(layoutDirection: LayoutDirection): FinderAlignment.Horizontal {
    // Passes the layout direction through, so in right-to-left layout Start gives 50 and becomes
    // 1.
    return BiasFinderAlignment.Horizontal(align(50, 100, layoutDirection)/25f - 1)
}
