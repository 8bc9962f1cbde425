/*
 * Keeps one process-wide SapManager, which initializeSapManager builds and getInstance hands out;
 * getInstance throws IllegalStateException until the first initialization has run. Each
 * initialization builds a fresh manager from the application context. It reads the license key
 * from default shared preferences first, then from the manifest meta-data, and installs the
 * manager with that key, which may be null.
 */
package io.gallero.sdk.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Holds the SDK-wide [SapManager] instance and its initialisation.
 */
object SapSingleton {

    @JvmStatic
    @Synchronized
    @Throws(IllegalStateException::class)
    fun getInstance(): SapManager {
        return sapManager ?: throw IllegalStateException(
            "Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.".toString()
        )
    }

    @JvmStatic
    @Synchronized
    fun initializeSapManager(context: Context) {
        // The manager is built from the application context, not the one passed in, so an Activity
        // given here is not what it receives.
        val appContext = context.applicationContext
        // Calling again replaces the previous manager with a newly installed one; nothing is done
        // to the old one here.
        sapManager = createSapManager(appContext)
    }

    private var sapManager: SapManager? = null

    private fun createSapManager(context: Context): SapManager {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val sdkLicensePreferenceKey = "GALLERO_SDK_LICENSE_KEY"
        // A key stored in the preferences takes precedence over the manifest meta-data
        val galleroLicenseKey: String? = if (preferences.contains(sdkLicensePreferenceKey)) {
            // A stored key wins even when its value is empty, and the manifest is then never read.
            preferences.getString(sdkLicensePreferenceKey, "")
        } else {
            val manifestMetaData: Bundle? = try {
                @Suppress("DEPRECATION")
                val applicationInfo =
                    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                applicationInfo.metaData
            } catch (e: PackageManager.NameNotFoundException) {
                // A failed package lookup is treated the same as meta-data without the key.
                null
            }
            if (manifestMetaData != null && manifestMetaData.containsKey(sdkLicensePreferenceKey)) {
                manifestMetaData.getString(sdkLicensePreferenceKey)
            } else {
                null
            }
        }

        LoggerProvider.getLogger().let {
            it.d("Gallero licensing", "Application ID: " + context.packageName)
            // Only whether a key exists is logged, never its value; null and empty both log as not
            // set.
            it.d("Gallero licensing", "License: " + if (galleroLicenseKey.isNullOrEmpty()) "not set" else "set")
        }
        val manager = SapManager()
        manager.install(context, galleroLicenseKey)
        return manager
    }
}
