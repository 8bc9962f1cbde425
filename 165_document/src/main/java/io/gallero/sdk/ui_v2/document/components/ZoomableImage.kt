/*
 * Loads an image through Coil and shows it inside a ZoomableLayout that handles pinch and
 * double-tap zoom through a shared ZoomableState. The image can be capped to a pixel size and made
 * focusable.
 */
package io.gallero.sdk.ui_v2.document.components

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.common.utils.galleroImageFetcherFactory
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableLayout
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableState
import io.gallero.sdk.ui_v2.document.screen.review.rememberZoomableState

/**
 * The default zoomState allows zoom up to 18x; minScale and doubleTapScale are read on every
 * double tap, so changing them takes effect without recreating the state.
 */
@Composable
fun ZoomableImage(
    modifier: Modifier = Modifier,
    uri: GalleroImageUri,
    zoomState: ZoomableState = rememberZoomableState(maxScale = 18f),
    minScale: Float,
    doubleTapScale: Float,
    focusRequester: FocusRequester? = null,
    maxSize: Size? = null
) {
    // Returning Offset.Zero from onDoubleTapPan gives every double tap a zero pan target.
    ZoomableLayout(
        zoomState = zoomState,
        modifier = modifier,
        // Double tap toggles between the minimum scale and the double-tap scale
        onDoubleTapScale = { if (zoomState.scale > minScale) minScale else doubleTapScale },
        onDoubleTapPan = { Offset.Zero }
    ) {
        // maxSize is in pixels and is converted to dp with the current density, so 1080x1920 px at
        // density 3 becomes 360x640 dp.
        val sizeModifier = maxSize?.let { with(LocalDensity.current) { Modifier.size(it.width.toDp(), it.height.toDp()) } } ?: Modifier
        val focusModifier = focusRequester?.let { Modifier.focusRequester(it).focusable() } ?: Modifier
        val localModifier = sizeModifier.then(focusModifier)

        // The 4096 size with INEXACT precision lets Coil decode near that size instead of exactly.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(uri)
                .fetcherFactory(galleroImageFetcherFactory(), GalleroImageUri::class.java)
                .size(4096)
                .precision(Precision.INEXACT)
                .build(),
            contentDescription = "",
            modifier = localModifier,
            contentScale = ContentScale.Fit,
        )
    }
}
