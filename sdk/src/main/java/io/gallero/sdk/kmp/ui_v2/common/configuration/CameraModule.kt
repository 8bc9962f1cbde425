/*
 * Three camera modules, written to JSON as their exact enum names; fromJson throws for any other
 * string.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class CameraModule {
    FRONT,
    BACK,
    BACK_WIDEST;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {

        fun fromJson(json: String): CameraModule = CameraModule.valueOf(json)
    }
}
