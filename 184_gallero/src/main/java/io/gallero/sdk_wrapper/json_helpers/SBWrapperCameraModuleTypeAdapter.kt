package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

/**
 * Unrecognized values throw SBWrapperTypeError instead of returning null, so a bad camera name
 * fails loudly.
 */
class SBWrapperCameraModuleTypeAdapter<T : Any>(enumClass: Class<in T>) : SBWrapperGenericEnumTypeAdapter<T>(enumClass) {

    // "BACK_WIDEST" has no native counterpart and is mapped to the regular back camera
    override fun readNonEmptyEnumValue(enumValue: String): T? = when(enumValue) {
        "BACK_WIDEST" -> CameraModule.BACK
        "BACK" -> CameraModule.BACK
        "FRONT" -> CameraModule.FRONT
        else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
    } as T
}
