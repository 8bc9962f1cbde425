package io.gallero.sdk.compose.barcode

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.EdgeInsets

/**
 * Configuration for the finder view overlay shown on the camera view.
 *
 * @property enabled Whether the finder view is shown. Default: `true`.
 * @property lineWidth Line width. Default: 2.
 * @property lineColor Line color. Default: white.
 * @property backgroundColor Semi-transparent fill outside the finder area. Default: semi-transparent black.
 * @property aspectRatio Aspect ratio (width/height) of the finder. Default: 4:3.
 * @property insets Insets of the finder. Default: 10 on each side.
 */
@Immutable
public data class FinderViewConfiguration(
    val enabled: Boolean = true,
    val lineWidth: Int = 2,
    val lineColor: GalleroColor = GalleroColor("#FFFFFF"),
    val backgroundColor: GalleroColor = GalleroColor("#000000A9"),
    val aspectRatio: AspectRatio = AspectRatio(4.0, 3.0),
    val insets: EdgeInsets = EdgeInsets(10.0, 10.0, 10.0, 10.0),
)
