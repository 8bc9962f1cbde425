package io.gallero.sdk.camera

import io.gallero.common.Result

/**
 * Receives a frame handler's result for each frame.
 *
 * @return true if the frame should not be passed to the following handlers.
 */
interface BaseResultHandler<T> {
    fun handle(result: Result<T>, frame: FrameHandler.Frame): Boolean
}
