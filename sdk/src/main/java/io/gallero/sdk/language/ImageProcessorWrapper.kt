package io.gallero.sdk.language

import io.gallero.sdk.process.ImageProcessor

/**
 * Written from its one caller (language.ImageProcessorWrapperFactory): holds the image processor it wraps.
 */
class ImageProcessorWrapper(val imageProcessor: ImageProcessor)
