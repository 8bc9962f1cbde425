/*
 * Bundles finder settings (visibility, line width and colour, background colour, aspect ratio and
 * edge insets), each with a default, so callers pass only the values they change.
 */
package io.gallero.sdk.compose.bundle

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.EdgeInsets

@Immutable
data class FinderViewConfiguration(
    val enabled: Boolean = true,
    val lineWidth: Int = 2,
    val lineColor: GalleroColor = GalleroColor("#FFFFFF"),
    val backgroundColor: GalleroColor = GalleroColor("#000000A9"),
    val aspectRatio: AspectRatio = AspectRatio(4.0, 3.0),
    val insets: EdgeInsets = EdgeInsets(10.0, 10.0, 10.0, 10.0),
)
