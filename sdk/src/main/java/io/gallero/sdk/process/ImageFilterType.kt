package io.gallero.sdk.process

/**
 * The legacy page filters. [code] is the number a LegacyFilter stores (its `filterType`; 0 is
 * NONE), in the order of the configuration's JsonImageFilterType.
 */
enum class ImageFilterType(val code: Int, val filterName: String) {
    NONE(0, "ImageFilterTypeNone"),
    COLOR_ENHANCED(1, "ImageFilterTypeColor"),
    GRAYSCALE(2, "ImageFilterTypeGray"),
    BINARIZED(3, "ImageFilterTypeBinarized"),
    COLOR_DOCUMENT(4, "ImageFilterTypeColorDocument"),
    PURE_BINARIZED(5, "ImageFilterTypePureBinarized"),
    BACKGROUND_CLEAN(6, "ImageFilterTypeBackgroundClean"),
    BLACK_AND_WHITE(7, "ImageFilterTypeBlackAndWhite"),
    OTSU_BINARIZATION(8, "ImageFilterTypeOtsuBinarization"),
    DEEP_BINARIZATION(9, "ImageFilterTypeDeepBinarization"),
    EDGE_HIGHLIGHT(10, "ImageFilterTypeEdgeHighlight"),
    LOW_LIGHT_BINARIZATION(11, "ImageFilterTypeLowLightBinarization"),
    LOW_LIGHT_BINARIZATION_2(12, "ImageFilterTypeLowLightBinarization2"),
    SENSITIVE_BINARIZATION(13, "ImageFilterTypeSensitiveBinarization"),
    PURE_GRAYSCALE(14, "ImageFilterTypePureGray");

    companion object {
        /** The filters whose output is black and white only. */
        @JvmStatic
        val binarizationFilters: List<ImageFilterType> = listOf(
            BINARIZED, PURE_BINARIZED, BLACK_AND_WHITE, OTSU_BINARIZATION, DEEP_BINARIZATION,
            LOW_LIGHT_BINARIZATION, LOW_LIGHT_BINARIZATION_2, SENSITIVE_BINARIZATION
        )

        /** The filter with [code]; an unknown code is NONE. */
        @JvmStatic
        fun getByCode(code: Int): ImageFilterType = entries.firstOrNull { it.code == code } ?: NONE
    }
}
