/*
 * Measures the space given to its content and shares its width, height and orientation through a
 * static composition local. OrientationAware computes that value inside BoxWithConstraints and
 * provides it to its content. The three getters read it, so they throw when called outside that
 * wrapper.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

val LocalOrientationInfo = staticCompositionLocalOf<OrientationInfo> {
    // Fails fast when there is no provider, since no default value exists.
    error("LocalLayoutInfo not provided! Make sure to wrap your composable in OrientationAware.")
}


val LocalOrientation: ScreenOrientation
    @Composable get() = LocalOrientationInfo.current.orientation

val isPortrait: Boolean
    @Composable get() = LocalOrientationInfo.current.isPortrait

val isLandscape: Boolean
    @Composable get() = LocalOrientationInfo.current.isLandscape

@Composable
fun OrientationAware(
    content: @Composable () -> Unit
) {
    BoxWithConstraints {
        // Keyed on both bounds, so a new value is created only when the constraints change.
        val info = remember(maxWidth, maxHeight) {
            OrientationInfo(
                maxWidth,
                maxHeight,
                when {
                    // Equal bounds, for example 400dp by 400dp, count as Portrait, because only a
                    // strictly wider box is Landscape.
                    maxWidth > maxHeight -> ScreenOrientation.Landscape
                    else -> ScreenOrientation.Portrait
                }
            )
        }
        CompositionLocalProvider(
            LocalOrientationInfo provides info,
            content
        )
    }
}
