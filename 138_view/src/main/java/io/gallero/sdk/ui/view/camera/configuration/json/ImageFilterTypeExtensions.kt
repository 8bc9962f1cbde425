/*
 * Maps image filter types between the JSON configuration enum and the SDK enum, in both
 * directions. Most constants keep the same name on both sides, but two pairs are renamed, so a
 * direct name-based lookup would not work. Each `when` is an exhaustive expression with no `else`
 * branch, so adding a constant to either enum stops compilation until both functions map it.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

/**
 * Converts a [JsonImageFilterType] to an [ImageFilterType] SDK object.
 */
fun JsonImageFilterType.toSdk(): ImageFilterType {
    return when (this) {
        JsonImageFilterType.NONE -> ImageFilterType.NONE
        JsonImageFilterType.COLOR_DOCUMENT -> ImageFilterType.COLOR_DOCUMENT
        // The JSON name `COLOR` corresponds to the SDK's `COLOR_ENHANCED`, so the names differ
        // here.
        JsonImageFilterType.COLOR -> ImageFilterType.COLOR_ENHANCED
        JsonImageFilterType.GRAYSCALE -> ImageFilterType.GRAYSCALE
        // The JSON name `PURE_GRAY` maps to the SDK's `PURE_GRAYSCALE`.
        JsonImageFilterType.PURE_GRAY -> ImageFilterType.PURE_GRAYSCALE
        JsonImageFilterType.OTSU_BINARIZATION -> ImageFilterType.OTSU_BINARIZATION
        JsonImageFilterType.BACKGROUND_CLEAN -> ImageFilterType.BACKGROUND_CLEAN
        JsonImageFilterType.BINARIZED -> ImageFilterType.BINARIZED
        JsonImageFilterType.BLACK_AND_WHITE -> ImageFilterType.BLACK_AND_WHITE
        JsonImageFilterType.DEEP_BINARIZATION -> ImageFilterType.DEEP_BINARIZATION
        JsonImageFilterType.EDGE_HIGHLIGHT -> ImageFilterType.EDGE_HIGHLIGHT
        JsonImageFilterType.LOW_LIGHT_BINARIZATION -> ImageFilterType.LOW_LIGHT_BINARIZATION
        JsonImageFilterType.LOW_LIGHT_BINARIZATION_2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
        JsonImageFilterType.PURE_BINARIZED -> ImageFilterType.PURE_BINARIZED
        JsonImageFilterType.SENSITIVE_BINARIZATION -> ImageFilterType.SENSITIVE_BINARIZATION
    }
}

/**
 * Converts an [ImageFilterType] SDK object to a [JsonImageFilterType] object.
 */
fun ImageFilterType.toJson(): JsonImageFilterType {
    // This is the exact inverse of `toSdk`. Converting a value with `toSdk` and then `toJson`
    // gives back the same constant, so any new pairing must be added in both functions.
    return when (this) {
        ImageFilterType.NONE -> JsonImageFilterType.NONE
        ImageFilterType.COLOR_DOCUMENT -> JsonImageFilterType.COLOR_DOCUMENT
        // The SDK's `COLOR_ENHANCED` is written back to JSON as `COLOR`, which mirrors the `toSdk`
        // mapping.
        ImageFilterType.COLOR_ENHANCED -> JsonImageFilterType.COLOR
        ImageFilterType.GRAYSCALE -> JsonImageFilterType.GRAYSCALE
        ImageFilterType.PURE_GRAYSCALE -> JsonImageFilterType.PURE_GRAY
        ImageFilterType.OTSU_BINARIZATION -> JsonImageFilterType.OTSU_BINARIZATION
        ImageFilterType.BACKGROUND_CLEAN -> JsonImageFilterType.BACKGROUND_CLEAN
        ImageFilterType.BINARIZED -> JsonImageFilterType.BINARIZED
        ImageFilterType.BLACK_AND_WHITE -> JsonImageFilterType.BLACK_AND_WHITE
        ImageFilterType.DEEP_BINARIZATION -> JsonImageFilterType.DEEP_BINARIZATION
        ImageFilterType.EDGE_HIGHLIGHT -> JsonImageFilterType.EDGE_HIGHLIGHT
        ImageFilterType.LOW_LIGHT_BINARIZATION -> JsonImageFilterType.LOW_LIGHT_BINARIZATION
        ImageFilterType.LOW_LIGHT_BINARIZATION_2 -> JsonImageFilterType.LOW_LIGHT_BINARIZATION_2
        ImageFilterType.PURE_BINARIZED -> JsonImageFilterType.PURE_BINARIZED
        ImageFilterType.SENSITIVE_BINARIZATION -> JsonImageFilterType.SENSITIVE_BINARIZATION
    }
}
