package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.common.AspectRatio

/**
 * The [FinderConfiguration] class provides a way to configure and customize the appearance and behavior of the finder view.
 *  It allows you to customize various visual aspects of the finder, including overlay color, stroke color,
 *   stroke width, corner radius, insets, and more.
 *
 * @property overlayColor Sets the overlay color of the document finder.
 * @property strokeColor Sets the stroke color of the document finder.
 * @property strokeWidth Sets the stroke width of the document finder in dp units.
 * @property cornerRadius Sets the corner radius of the document finder in dp units.
 * @property aspectRatio Sets the aspect ratio for the document finder.
 * @property previewInsets An optional state that defines the inner spacing of the camera preview area.
 * @property safeAreaInsets An optional state that defines the inner spacing of safe areas for different device notches and cutouts to prevent overlap.
 * @property bottomContent Composable content to be displayed at the bottom area of the UI, such as action buttons.
 * @property topContent Composable content to be displayed at the top area of the UI, such as status indicators.
 * @property finderContent Composable content that replaces or augments the default finder view center area.
 */
data class FinderConfiguration(
    override val overlayColor: Color? = null,
    override val strokeColor: Color? = null,
    override val strokeWidth: Dp? = null,
    override val cornerRadius: Dp? = null,
    override val aspectRatio: AspectRatio? = null,
    override val previewInsets: PaddingValues? = null,
    override val safeAreaInsets: PaddingValues? = null,
    override val bottomContent: @Composable (() -> Unit)? = null,
    override val topContent: @Composable (() -> Unit)? = null,
    override val finderContent: @Composable (() -> Unit)? = null
) : IFinderConfiguration
