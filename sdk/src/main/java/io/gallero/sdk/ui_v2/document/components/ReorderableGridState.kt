/*
 * Tracks a drag gesture over a lazy grid: onDragStart records the touch point and picks the item
 * under it, onDrag adds up movement, animates a visual offset and updates the item under the
 * pointer, and onDragEnd reports dragged and hovered indices through the callback when they
 * differ. Near the container's top or bottom edge a short scroll animation runs, with
 * overscrollJob keeping at most one active.
 */
package io.gallero.sdk.ui_v2.document.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

internal class ReorderableGridState(
    val gridState: LazyGridState,
    val scope: CoroutineScope,
    val onPageOrderChanged: (Int, Int) -> Unit
) {
    val containerSize = mutableStateOf(IntSize(0, 0))
    val initialOffset = mutableStateOf(Offset.Zero)
    val draggedDistance = mutableStateOf(Offset.Zero)
    val viewOffsetX = Animatable(0f)
    val viewOffsetY = Animatable(0f)
    val draggedItem = mutableStateOf<LazyGridItemInfo?>(null)
    val hoveredItem = mutableStateOf<LazyGridItemInfo?>(null)

    /**
     * Held so a running edge scroll can be checked, skipped or cancelled.
     */
    private var overscrollJob by mutableStateOf<Job?>(null)

    /*** OFFSET & SWAP HANDLERS ***/
    fun onDrag(dragAmount: Offset) {
        draggedDistance.value += dragAmount
        // Each event starts a new animateTo, which cancels the previous one on the same
        // Animatable, so the offset chases the latest position.
        scope.launch {
            viewOffsetX.animateTo(draggedDistance.value.x + dragAmount.x)
        }
        scope.launch {
            viewOffsetY.animateTo(draggedDistance.value.y + dragAmount.y)
        }

        // Pointer position in grid coordinates, used for hit-testing and the edge check.
        val startOffset = draggedDistance.value + initialOffset.value
        // A miss, such as a gap between cells, keeps the previous hovered item instead of clearing
        // it.
        findHoveredItem(gridState, startOffset)?.let {
            hoveredItem.value = it
        }

        // While a scroll is still animating, no new one starts, so scrolls do not pile up on every
        // event.
        if (overscrollJob?.isActive == true)
            return

        checkForOverScroll()
            .takeIf { it != 0f }
            ?.let {
                overscrollJob = scope.launch {
                    gridState.animateScrollBy(it, tween(100, easing = LinearEasing))
                }
            } ?: kotlin.run {
                overscrollJob?.cancel()
            }
    }

    fun onDragStart(initialOffset: Offset) {
        this.initialOffset.value = initialOffset

        findHoveredItem(gridState, initialOffset)?.let {
            draggedItem.value = it
        }

        // If nothing was under the start point, draggedItem stays null and the offsets are not
        // reset.
        draggedItem.value?.let {
            draggedDistance.value = Offset.Zero

            scope.launch {
                viewOffsetX.animateTo(0f)
            }

            scope.launch {
                viewOffsetY.animateTo(0f)
            }
        }
    }

    fun onDragEnd() {
        // Indices are read before stopDragging clears both items; -1 stands for no item.
        val draggedIndex = draggedItem.value?.index ?: -1
        val hoveredIndex = hoveredItem.value?.index ?: -1

        overscrollJob?.cancel()
        overscrollJob = null

        stopDragging()

        if (draggedIndex != hoveredIndex) {
            onPageOrderChanged(draggedIndex, hoveredIndex)
        }
    }

    fun onDragCancel() {
        overscrollJob?.cancel()
        overscrollJob = null

        stopDragging()
    }

    /*** HELPERS ***/
    private fun stopDragging() {
        draggedDistance.value = Offset.Zero
        draggedItem.value = null
        hoveredItem.value = null

        // Snapping resets the offset at once instead of animating back.
        scope.launch {
            viewOffsetX.snapTo(0f)
            viewOffsetY.snapTo(0f)
        }
    }

    private fun findHoveredItem(
        gridState: LazyGridState,
        offset: Offset
    ) = gridState.layoutInfo.visibleItemsInfo.firstOrNull {
        // Both ranges include their ends, so a point on a shared border matches the first listed
        // item.
        offset.x.toInt() in it.offset.x..it.offset.x + it.size.width &&
                offset.y.toInt() in it.offset.y..it.offset.y + it.size.height
    }

    // This function lets the grid scroll if user drag the view near to the container's top or bottom edges.
    private fun checkForOverScroll(): Float {
        return draggedItem.value?.let {
            // An item 400 high gives a 300 zone; one 800 high gives 400.
            val offsetZone = max(it.size.height / 2f, 300f)
            val startOffset = draggedDistance.value + initialOffset.value
            val containerHeight = containerSize.value.height

            return@let when {
                // With a 300 zone and y at 100, this gives -min(200, 300) / 2 = -100; the step
                // never exceeds half the zone.
                startOffset.y < offsetZone -> -min(offsetZone - startOffset.y, offsetZone) / 2
                startOffset.y > containerHeight - offsetZone ->
                    min(startOffset.y - (containerHeight - offsetZone), offsetZone) / 2
                else -> 0f
            }
        } ?: 0f
    }
}
