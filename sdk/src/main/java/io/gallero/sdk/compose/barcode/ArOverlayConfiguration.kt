package io.gallero.sdk.compose.barcode

import androidx.compose.runtime.Immutable

/**
 * Defines how the overlay will be displayed on camera preview:
 * - overlay display enabled/disabled state;
 * - polygon highlight configuration - see [ArOverlayPolygonConfiguration];
 * - text highlight configuration - see [ArOverlayTextConfiguration].
 *
 * <p>
 * This overlay is a UI element to present any information to the user.
 * </p>
 */
@Immutable
data class ArOverlayConfiguration(

    /**
     * The flag changing the overlay display (on/off).
     */
    val overlayEnabled: Boolean = false,

    /**
     * Sets up polygon overlay. For available options see [ArOverlayPolygonConfiguration].
     */
    val polygonConfiguration: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration.Style(),

    /**
     * Sets up AR text highlights. For available options refer to [ArOverlayTextConfiguration].
     */
    val textConfiguration: ArOverlayTextConfiguration = ArOverlayTextConfiguration.Style()
)
