/*
 * Holds a launch action and runs it whenever launch() is called.
 */
package io.gallero.sdk.compose.multiplatform.picker

class GalleryManager(private val onLaunch: () -> Unit) {
    fun launch() = onLaunch()
}
