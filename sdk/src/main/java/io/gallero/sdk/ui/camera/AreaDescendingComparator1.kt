/*
 * Orders sizes by pixel area, largest first, because the second size's width times height is
 * compared against the first's.
 */
package io.gallero.sdk.ui.camera

import android.util.Size
import kotlin.comparisons.compareValues

private class AreaDescendingComparator1 : Comparator<Size> {
    override fun compare(size1: Size, size2: Size): Int {
        return compareValues(size2.width * size2.height, size1.width * size1.height)
    }
}
