/*
 * Keeps composer files in a "composer" subfolder of the app cache directory, and clearing deletes
 * that folder with everything inside it.
 */
package io.gallero.sdk.docprocessing.compose

import android.content.Context
import java.io.File

internal class InternalComposerCache(private val context: Context) : ComposerCache {
    override fun getCacheDir(): File {
        return context.cacheDir.resolve("composer")
    }

    override fun clear() {
        getCacheDir().deleteRecursively()
    }

    companion object
}
