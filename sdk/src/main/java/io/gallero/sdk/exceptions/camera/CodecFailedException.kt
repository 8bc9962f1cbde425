package io.gallero.sdk.exceptions.camera

/**
 * Decoding or encoding a camera image failed.
 */
class CodecFailedException @JvmOverloads constructor(
    message: String,
    val failureType: FailureType = FailureType.UNKNOWN
) : Exception(message) {

    enum class FailureType {
        DECODE_FAILED,
        ENCODE_FAILED,
        UNKNOWN,
    }
}
