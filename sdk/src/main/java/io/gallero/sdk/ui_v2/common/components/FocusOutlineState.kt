package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class FocusOutlineState {
    /**
     * Until this is set and attached, onFocus records only the id.
     */
    var wrapperCoords: androidx.compose.ui.layout.LayoutCoordinates? = null

    /** ID of the currently focused field. */
    var activeFocusId by mutableStateOf<String?>(null)

    /** Bounds of the focused element, in wrapper-local coordinates. */
    var activeFocusBounds by mutableStateOf<Rect?>(null)

    var activeShape by mutableStateOf<androidx.compose.ui.graphics.Shape?>(null)

    var activePadding by mutableStateOf(0.dp)

    /**
     * Called by a field when it gains focus; records its focus id and, when both
     * the wrapper and the field are attached, the field's bounds in wrapper-local
     * space (unclipped), its shape and the outline padding.
     */
    fun onFocus(
        id: String,
        coords: androidx.compose.ui.layout.LayoutCoordinates,
        shape: androidx.compose.ui.graphics.Shape,
        padding: Dp,
    ) {
        // Recorded before the attach check, so focus is tracked even when no bounds can be
        // measured; bounds, shape and padding then keep their earlier values.
        activeFocusId = id
        val wc = wrapperCoords
        if (wc == null || !wc.isAttached || !coords.isAttached) return
        // Unclipped: a field partly outside the wrapper keeps its full size.
        activeFocusBounds = wc.localBoundingBoxOf(coords, false)
        activeShape = shape
        activePadding = padding
    }

    /** Called when a field loses focus; no-op unless this is the active one. */
    fun onBlur(id: String) {
        // Guards against a late blur from the previous field clearing the new focus.
        if (activeFocusId == id) {
            activeFocusId = null
            activeFocusBounds = null
            activeShape = null
        }
    }
}
