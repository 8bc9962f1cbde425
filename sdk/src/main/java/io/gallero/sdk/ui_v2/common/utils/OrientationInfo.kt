/*
 * Immutable snapshot of measured bounds and their orientation. Its portrait and landscape flags
 * just pass through to the stored orientation enum.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class OrientationInfo(
    val maxWidth: Dp,
    val maxHeight: Dp,
    val orientation: ScreenOrientation
) : OrientationAware {
    override val isPortrait: Boolean
        inline get() = orientation.isPortrait

    override val isLandscape: Boolean
        inline get() = orientation.isLandscape
}
