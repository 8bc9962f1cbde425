package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

/**
 * Defines the method of accumulation of barcode results across frames.
 */
enum class BarcodeAccumulationMethod {
    /**
     * Use the last visible result until a new one is found.
     */
    LAST_VISIBLE,

    /**
     * Interpolate results by camera.
     *
     * This is the default accumulation method of [BarcodeAccumulationConfiguration].
     */
    INTERPOLATE_BY_CAMERA;

    /**
     * The constant name is the JSON form, so renaming a constant changes the JSON that is written
     * and read.
     */
    fun toJson() = JsonPrimitive(this.name)

    companion object {
        // Expects the exact name written by toJson. Other strings throw IllegalArgumentException.
        fun fromJson(json: String): BarcodeAccumulationMethod {
            return valueOf(json)
        }
    }
}
