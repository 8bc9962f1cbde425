/*
 * Defines a single callback with no arguments and no result.
 */
package io.gallero.sdk.ui_v2.common.camera

interface TakePictureActionListener {
    /**
     * Not declared operator, so callers must write listener.invoke() rather than listener().
     */
    fun invoke()
}
