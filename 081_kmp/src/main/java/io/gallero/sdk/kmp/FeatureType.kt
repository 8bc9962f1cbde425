package io.gallero.sdk.kmp

/**
 * Each value selects one module that GalleroRegistryManager.register attaches to the activity.
 */
public enum class FeatureType {
    BARCODE,
    DOCUMENT,
    CROPPING,
    MRZ,
    CHECK
}
