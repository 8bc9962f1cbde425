package io.gallero.sdk.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.jvm.JvmStatic

/**
 * Singleton of SapManager.
 */
@SuppressLint("StaticFieldLeak")
object SapSingleton {

    private var sapManager: SapManager? = null

    private var appContext: Context? = null

    /**
     * Get SapManager instance.
     */
    @JvmStatic
    @Synchronized
    fun getInstance(): SapManager {
        return sapManager?:throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization.")
    }

    /**
     * Each call replaces any earlier manager. Only the application context is kept, so the static
     * field does not hold on to an Activity.
     */
    @JvmStatic
    @Synchronized
    fun initializeSapManager(context: Context, license: String?) {
        this.sapManager = createSapManager(context.applicationContext, license)
        appContext = context.applicationContext
    }

    /**
     * Installs the key that the initializer's license() stored in the default preferences, else the
     * manifest's.
     */
    @JvmStatic
    @Synchronized
    fun initializeSapManager(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        initializeSapManager(context, preferences.getString("GALLERO_SDK_LICENSE_KEY", null))
    }

    private fun createSapManager(context: Context, licenseKey: String?) : SapManager {
        val manager = SapManager()

        // Get SDK license
        var license = licenseKey
        // A key passed in always wins. The manifest meta-data entry GALLERO_SDK_LICENSE_KEY is
        // read only when it is null. A missing package or missing meta-data leaves the license
        // null.
        if (license == null) {
            var meta: Bundle? = null
            try {
                meta = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            if (meta != null && meta.containsKey("GALLERO_SDK_LICENSE_KEY")) {
                license = meta.getString("GALLERO_SDK_LICENSE_KEY")
            }
        }

        // Install the SDK license
        LoggerProvider.getLogger().apply {
            d("Gallero licensing", "Application ID: " + context.packageName)
            // Logs only whether a key exists, never the key itself.
            d("Gallero licensing", "License: " + if (license != null) "provided" else "null")
        }
        // With no key found, the manager is returned without any license installed.
        license?.let {
            manager.install(context, it)
        }

        return manager
    }

    val context: Context?
        get() = appContext?:throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization.")
}
