/*
 * Resize step carrying only maxSize, tagged with OperationType.RESIZE for serialization.
 */
package io.gallero.sdk.process

import kotlinx.parcelize.Parcelize

@Parcelize
data class ResizeOperation(
    val maxSize: Int,
) : Operation(OperationType.RESIZE)
