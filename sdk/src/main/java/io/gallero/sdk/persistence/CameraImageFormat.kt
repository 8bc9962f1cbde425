/*
 * Lists camera image formats, each with its dot-prefixed file extension.
 */
package io.gallero.sdk.persistence

enum class CameraImageFormat(val formatExtension: String) {

    JPG(".jpg"),

    /**
     * Lossless format.
     */
    PNG(".png"),
}
