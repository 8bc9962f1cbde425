/*
 * Lists fifteen image filter choices as enum constants, starting with ImageFilterTypeNone.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Ordinals follow declaration order, so inserting a constant shifts the ordinal of every constant
 * after it.
 */
enum class JsonImageFilterType {
    ImageFilterTypeNone,
    ImageFilterTypeColor,
    ImageFilterTypeGray,
    ImageFilterTypeBinarized,
    ImageFilterTypeColorDocument,
    ImageFilterTypePureBinarized,
    ImageFilterTypeBackgroundClean,
    ImageFilterTypeBlackAndWhite,
    ImageFilterTypeOtsuBinarization,
    ImageFilterTypeDeepBinarization,
    ImageFilterTypeEdgeHighlight,
    ImageFilterTypeLowLightBinarization,
    ImageFilterTypeLowLightBinarization2,
    ImageFilterTypeSensitiveBinarization,
    ImageFilterTypePureGray;
}
