/*
 * Sorts sizes by descending area: the second argument's width times height is compared against the
 * first's, so larger areas come first.
 */
package io.gallero.sdk.ui.camera

import android.util.Size
import kotlin.comparisons.compareValues

private class AreaDescendingComparator2 : Comparator<Size> {
    override fun compare(size1: Size, size2: Size): Int {
        return compareValues(size2.width * size2.height, size1.width * size1.height)
    }
}
