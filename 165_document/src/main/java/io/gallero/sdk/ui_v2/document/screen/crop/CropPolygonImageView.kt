/*
 * Hosts a classic Android cropping view inside Compose and keeps it in sync with a CroppingState
 * and an image State. The view hierarchy is created once and remembered. Its polygon-editing view
 * and magnifier are looked up from it, and separate effects push rotation, polygon, grid lines and
 * the bitmap into them whenever those values change. Edits flow back when a drag ends: the view's
 * polygon goes to croppingState.onPolygonChanged. Until the bitmap is non-null, an empty clipped
 * Box is shown instead.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.MagnifierView
import io.gallero.sdk.ui_v2.document.R

@Composable
internal fun CropPolygonImageView(
    modifier: Modifier = Modifier,
    croppingState: CroppingState,
    imageState: State<Bitmap?>,
    edgeColor: Color = Color.White,
    snapEdgeColor: Color = Color.White,
    anchorColor: Color = Color.White
) {
    val isInEditInspectionMode = LocalInspectionMode.current
    val context = LocalContext.current
    // In preview mode a plain placeholder layout is used instead of the inflated cropping layout
    val croppingLayout: View = remember {
        if (isInEditInspectionMode) {
            FrameLayout(context)
        } else {
            LayoutInflater.from(context).inflate(R.layout.cropping_screen_view_magnifier_wrapper, null, false)
        }
    }
    // In inspection mode the placeholder FrameLayout has no children, so this lookup and the
    // magnifier lookup yield null, which is why the later calls use safe access.
    val editPolygonImageView = remember {
        croppingLayout.findViewById<EditPolygonImageView>(R.id.polygon_view)
    }
    val magnifier = remember {
        croppingLayout.findViewById<MagnifierView>(R.id.magnifier)
    }

    val rotation by croppingState.rotation.collectAsState()
    LaunchedEffect(rotation) {
        // Rotation changes are animated only while the layout is attached to a window; before that
        // the rotation is set directly, without animation.
        if (croppingLayout.isAttachedToWindow) {
            editPolygonImageView?.setRotationAnimated(croppingState.rotation.value)
        } else {
            editPolygonImageView?.setRotation(croppingState.rotation.value)
        }
    }

    val polygon by croppingState.polygon.collectAsState()
    LaunchedEffect(polygon) {
        if (!isInEditInspectionMode) editPolygonImageView?.setPolygon(croppingState.polygon.value)
    }

    val horizontalLines by croppingState.horizontalLines.collectAsState()
    val verticalLines by croppingState.verticalLines.collectAsState()
    // The key is both lists joined, so the effect reruns when the content of either list changes.
    LaunchedEffect(horizontalLines + verticalLines) {
        if (!isInEditInspectionMode) {
            editPolygonImageView?.setLines(croppingState.horizontalLines.value, croppingState.verticalLines.value)
        }
    }

    val image = imageState.value
    // The colours are reapplied only when the image changes; changing edgeColor alone does not
    // restart this effect. The magnifier is set up against the polygon view after the bitmap is
    // set.
    LaunchedEffect(image) {
        editPolygonImageView?.edgeColor = edgeColor.toArgb()
        editPolygonImageView?.edgeColorOnLine = snapEdgeColor.toArgb()
        editPolygonImageView?.anchorPointsColor = anchorColor.toArgb()
        editPolygonImageView?.setImageBitmap(imageState.value)
        editPolygonImageView?.let {
            magnifier?.setupMagnifier(it)
        }
    }

    image?.let {
        AndroidView(
            factory = {
                if (!isInEditInspectionMode) {
                    // Outside inspection mode the layout must contain polygon_view, or this `!!`
                    // throws. The factory runs once per AndroidView, so the listener is registered
                    // once.
                    editPolygonImageView!!.setEditPolygonDragStateListener { isDraggingNow ->
                        // Report the polygon back once the user releases the drag
                        if (!isDraggingNow) {
                            // A new PointF is built for each polygon point, and the list is passed
                            // to the state.
                            croppingState.onPolygonChanged(editPolygonImageView.getPolygon().map {
                                PointF(it.x, it.y)
                            }.toList())
                        }
                    }
                }
                croppingLayout
            },
            modifier = modifier.clipToBounds()
        )
    } ?: Box(modifier.clipToBounds())
}
