/*
 * Shows one document page as an image inside a zoomable layout, loaded asynchronously by Coil
 * through a custom fetcher for GalleroImageUri. The caller may supply the zoom state, or one is
 * remembered with DocConstants.maxZoomScale as its maximum. Double tap moves between minScale and
 * doubleTapScale, and an optional pixel size fixes the image's layout size.
 */
package io.gallero.sdk.ui_v2.document.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.common.utils.galleroImageFetcherFactory
import io.gallero.sdk.ui_v2.document.DocConstants
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableLayout
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableState
import io.gallero.sdk.ui_v2.document.screen.review.rememberZoomableState

@Composable
fun ZoomablePageImage(
    modifier: Modifier = Modifier,
    page: Page,
    zoomState: ZoomableState = rememberZoomableState(maxScale = DocConstants.maxZoomScale),
    minScale: Float,
    doubleTapScale: Float,
    // Optional upper bound for the displayed image size
    maxSize: Size? = null
) {
    ZoomableLayout(
        state = zoomState,
        modifier = modifier,
        doubleTapToZoomTargetScale = {
            if (zoomState.scale > minScale) minScale else doubleTapScale
        },
        offsetBoundingBox = { Offset.Zero },
    ) {
        // maxSize is in pixels and is converted to dp, so the image asks for exactly that pixel
        // size within parent constraints; when it is null, the size is left open.
        val sizeModifier = Modifier.composed {
            maxSize?.let {
                val density = LocalDensity.current
                Modifier.size(
                    width = with(density) { maxSize.width.toDp() },
                    height = with(density) { maxSize.height.toDp() }
                )
            } ?: Modifier
        }

        val context = LocalContext.current

        // The page's documentFileUri must be non-null, or the !! throws; decoding targets a 4096
        // by 4096 box, and INEXACT lets Coil return a size that does not match it exactly.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(GalleroImageUri(page.documentFileUri!!))
                .fetcherFactory(galleroImageFetcherFactory(), GalleroImageUri::class.java)
                .size(DocConstants.maxImageSideSize)
                .precision(Precision.INEXACT)
                .build(),
            contentDescription = "",
            modifier = sizeModifier,
            contentScale = ContentScale.Fit
        )
    }
}
