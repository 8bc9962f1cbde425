package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.content.Context
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.sdk_native_wrapper.OptionsMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

/**
 * The native wrapper's storage: the legacy page storage its pages live in, and the cleanup of
 * every stored page and plug-in file.
 */
object SBNWStorageOperations {

    fun getPageFileStorage(): PageFileStorage = SBNWOperations.internalSdk.createPageFileStorage()

    fun cleanupStorage(context: Context): OptionsMap {
        getPageFileStorage().removeAll()
        SBNWStorageUtils.getPluginStorageBaseDirectory(context).listFiles()?.forEach { it.deleteRecursively() }
        return mapOf("result" to "Cleanup done.")
    }
}
