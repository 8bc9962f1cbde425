/*
 * Lists where item info is placed. Each position is serialized as its exact constant name, and
 * fromJson throws on any other string.
 */
package io.gallero.sdk.compose.multiplatform.configuration

enum class BarcodeItemInfoPosition {
    DISABLED, STACKED, BELOW, ABOVE;


    fun toJson(): String {
        return this.name
    }

    companion object {
        fun fromJson(json: String): BarcodeItemInfoPosition {
            return BarcodeItemInfoPosition.valueOf(json)
        }
    }
}
