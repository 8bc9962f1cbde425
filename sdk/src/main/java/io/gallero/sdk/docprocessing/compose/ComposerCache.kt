/*
 * Gives composers a cache directory and a way to clear it.
 */
package io.gallero.sdk.docprocessing.compose

import java.io.File

internal interface ComposerCache {
    fun getCacheDir(): File
    fun clear()
}
