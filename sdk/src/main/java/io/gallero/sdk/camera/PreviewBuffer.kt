package io.gallero.sdk.camera

/**
 * The legacy camera view's preview frames: the frame handlers that each frame is handed to.
 */
interface PreviewBuffer {
    fun addFrameHandler(frameHandler: FrameHandler)

    fun removeFrameHandler(frameHandler: FrameHandler)

    fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T?
}
