package io.gallero.sdk.ui.camera.util

/**
 * Gives the id of the finder view that a camera view looks up in its parent.
 */
interface FinderViewAttributeHandler {
    val finderViewId: Int
}
