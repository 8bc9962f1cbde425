/*
 * Lists the filter identifiers on the mapped side of the ImageFilterBiMap conversion, one constant
 * per filter, each with a string s.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

/**
 * For every constant below, s holds exactly the same text as the constant's own name.
 */
enum class ImageFilterTypeMapped(val s: String) {
    /**
     * ImageFilterBiMap returns this constant when an ImageFilterType has no pairing.
     */
    ImageFilterTypeNone("ImageFilterTypeNone"),
    ImageFilterTypeBackgroundClean("ImageFilterTypeBackgroundClean"),
    ImageFilterTypeBinarized("ImageFilterTypeBinarized"),
    ImageFilterTypeBlackAndWhite("ImageFilterTypeBlackAndWhite"),
    ImageFilterTypeColorDocument("ImageFilterTypeColorDocument"),
    ImageFilterTypeColor("ImageFilterTypeColor"),
    ImageFilterTypeDeepBinarization("ImageFilterTypeDeepBinarization"),
    ImageFilterTypeEdgeHighlight("ImageFilterTypeEdgeHighlight"),
    ImageFilterTypeGray("ImageFilterTypeGray"),
    ImageFilterTypeLowLightBinarization("ImageFilterTypeLowLightBinarization"),
    ImageFilterTypeLowLightBinarization2("ImageFilterTypeLowLightBinarization2"),
    ImageFilterTypeOtsuBinarization("ImageFilterTypeOtsuBinarization"),
    ImageFilterTypePureBinarized("ImageFilterTypePureBinarized"),
    ImageFilterTypePureGray("ImageFilterTypePureGray"),
    /**
     * A new constant here also needs a pair in imageFilterTypeBiMap, or converting it returns
     * ImageFilterType.NONE.
     */
    ImageFilterTypeSensitiveBinarization("ImageFilterTypeSensitiveBinarization"),
}
