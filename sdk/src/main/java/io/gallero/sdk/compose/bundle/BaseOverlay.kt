/*
 * Sealed root of the overlay types, so every implementer must be in this module and package and
 * must supply colors.
 */
package io.gallero.sdk.compose.bundle

import androidx.compose.runtime.Immutable

@Immutable
sealed interface BaseOverlay {
    val colors: OverlayColors
}
