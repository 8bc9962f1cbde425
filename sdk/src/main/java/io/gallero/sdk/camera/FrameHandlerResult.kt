package io.gallero.sdk.camera

/**
 * A frame handler's result: the value found, or the error (such as a licence error) that stopped it.
 */
sealed class FrameHandlerResult<out T, out E> {
    data class Success<out T>(val value: T) : FrameHandlerResult<T, Nothing>()
    data class Failure<out E>(val error: E) : FrameHandlerResult<Nothing, E>()
}
