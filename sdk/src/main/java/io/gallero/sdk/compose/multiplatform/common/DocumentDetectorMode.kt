/*
 * Two detector modes serialized by constant name; valueOf rejects other strings.
 */
package io.gallero.sdk.compose.multiplatform.common

enum class DocumentDetectorMode {
    ML_BASED, EDGE_BASED;

    companion object {
        fun fromJson(value: String) = valueOf(value)
    }

    fun toJson(): String = name
}
