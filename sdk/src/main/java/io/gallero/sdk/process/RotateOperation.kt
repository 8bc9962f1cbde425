/*
 * Rotation step; degrees must be a non-negative multiple of 90, so 270 passes while 45 or -90
 * throws IllegalArgumentException.
 */
package io.gallero.sdk.process

import kotlinx.parcelize.Parcelize

@Parcelize
data class RotateOperation(
    val degrees: Int,
) : Operation(OperationType.ROTATE) {
    init {
        require (degrees % 90 == 0 && degrees >= 0) {
            "value should be positive and divisible to 90"
        }
    }
}
