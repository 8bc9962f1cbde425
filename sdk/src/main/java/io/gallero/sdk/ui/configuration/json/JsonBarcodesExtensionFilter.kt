package io.gallero.sdk.ui.configuration.json

/** Which UPC/EAN codes the JSON configuration accepts by their extension. */
enum class JsonBarcodesExtensionFilter {
    ONLY_WITH_EXTENSIONS,
    ONLY_WITHOUT_EXTENSIONS
}
