/*
 * Converts filter values both ways between ImageFilterType and ImageFilterTypeMapped, using the
 * pairs in imageFilterTypeBiMap.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.process.ImageFilterType

class ImageFilterBiMap : BiMap<ImageFilterType, ImageFilterTypeMapped>(imageFilterTypeBiMap) {
    /**
     * A missing pairing returns the NONE constant of the target type instead of null.
     */
    fun get(valueOrKey: ImageFilterTypeMapped): ImageFilterType {
        return getKeyType(valueOrKey) ?: ImageFilterType.NONE
    }

    fun get(valueOrKey: ImageFilterType): ImageFilterTypeMapped {
        return getValueType(valueOrKey) ?: ImageFilterTypeMapped.ImageFilterTypeNone
    }
}
