package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType

/** The SDK filter that a JSON configuration's filter names: the JSON constant is the filter's `filterName`. */
fun JsonImageFilterType.toSdk(): ImageFilterType = ImageFilterType.entries.first { it.filterName == name }
