package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.common.AspectRatio

/**
 * The [IFinderConfiguration] interface defines a set of properties that can be used to customize the visual appearance
 * and behavior of a finder view.
 * This configuration allows you to customize various aspects of the scanner interface, including overlay color,
 * stroke appearance, corner radius, aspect ratio, and content composition.
 */
interface IFinderConfiguration {

    /**
     * Sets the overlay color of the document finder.
     */
    val overlayColor: Color?

    /**
     * Sets the stroke color of the document finder.
     */
    val strokeColor: Color?

    /**
     * Sets the stroke width of the document finder in dp units.
     */
    val strokeWidth: Dp?

    /**
     * Sets the corner radius of the document finder in dp units.
     */
    val cornerRadius: Dp?

    /**
     * Sets the aspect ratio for the document finder.
     */
    val aspectRatio: AspectRatio?

    /**
     * An optional state that defines the inner spacing of the camera preview area.
     * Can be used to adjust the space between the camera preview and other UI elements.
     */
    val previewInsets: PaddingValues?

    /**
     * An optional state that defines the inner spacing of safe areas for different
     * device notches and cutouts.
     * Helps prevent the overlay elements from being obscured by system UI elements.
     */
    val safeAreaInsets: PaddingValues?

    /**
     * Content to be displayed at the bottom area of the UI, such as action buttons.
     */
    val bottomContent: (@Composable () -> Unit)?

    /**
     * Content to be displayed at the top area of the UI, such as status indicators.
     */
    val topContent: (@Composable () -> Unit)?

    /**
     * Custom composable content that replaces or augments the default finder view.
     */
    val finderContent: (@Composable () -> Unit)?
}
