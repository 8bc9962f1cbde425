/*
 * Describes the settings of a finder overlay as read-only properties: overlay and stroke colors,
 * stroke width and corner radius, optional size caps, an aspect ratio, alignment, two sets of
 * insets and five optional composable slots.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect

import io.gallero.sdk.geometry.AspectRatio

interface IFinderConfiguration {
    val overlayColor: Color
    val strokeColor: Color
    val strokeWidth: Dp
    val cornerRadius: Dp
    /**
     * Both size caps are nullable, unlike the other dimensions.
     */
    val maxWidth: Dp?
    val maxHeight: Dp?
    val aspectRatio: AspectRatio
    val verticalAlignment: Alignment.Vertical
    val horizontalAlignment: Alignment.Horizontal
    val previewInsets: PaddingValues
    val safeAreaInsets: PaddingValues
    /**
     * The layer slots take a DpRect argument, while the content slots take no parameters.
     */
    val topLayer: (@Composable (DpRect) -> Unit)?
    val topContent: (@Composable () -> Unit)?
    val bottomLayer: (@Composable (DpRect) -> Unit)?
    val bottomContent: (@Composable () -> Unit)?
    val finderContent: (@Composable () -> Unit)?
}
