package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.geometry.AspectRatio

/**
 * For `CheckScannerConfiguration.setFinderAspectRatio`: the finder's aspect ratio as the JSON
 * configuration holds it. (`AspectRatio.toJson()` in `CommonExtensionsKt` does the same, but `AspectRatio`'s own
 * `toJson()` member, a `JSONObject`, hides it wherever it is called as a member.)
 */
fun AspectRatio.toJsonV1(): JsonAspectRatio = JsonAspectRatio(width, height)
