/*
 * Describes a parcelable TUNE operation pairing a tune type with a numeric value.
 */
package io.gallero.sdk.process

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TuneOperation(
    val tuneType: ImageFilterTuneType,
    val numValue: Float
) : Operation(OperationType.TUNE), Parcelable {
    init {
        // Bounds are inclusive; an out-of-range value throws IllegalArgumentException at
        // construction.
        require(numValue >= tuneType.minValue && numValue <= tuneType.maxValue) {
            "value should be in range of min:${tuneType.minValue}..max:${tuneType.maxValue}"
        }
    }
}
