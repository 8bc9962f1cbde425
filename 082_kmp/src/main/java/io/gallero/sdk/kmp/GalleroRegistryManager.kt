package io.gallero.sdk.kmp

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import io.gallero.sdk.kmp.wrapped.barcode.BarcodeScannerModule

/**
 * Manager responsible for storing and resolving an Android [Application]
 * instance.
 *
 * It ensures that a valid [Application] context is available so that SDK entry
 * points (see [GalleroSDK]) can rely on it. Registering a [ComponentActivity]
 * also registers the barcode scanner module for that activity.
 *
 * ---
 *
 * Usage:
 *
 * Call either:
 *
 *     GalleroSDK.registerApplication(application)
 *
 * or, if an [ComponentActivity] instance is available:
 *
 *     GalleroSDK.registerActivity(activity)
 *
 * before accessing any SDK functionality.
 *
 * @throws IllegalStateException if accessed before registration.
 */
object GalleroRegistryManager {

    /**
     * Null until the first register call. Reading application before then throws
     * IllegalStateException.
     */
    private var _application: Application? = null

    /**
     * Returns the registered [Application] instance.
     *
     * @throws IllegalStateException if the SDK has not been properly initialized.
     */
    val application: Application
        get() = checkNotNull(_application) {
            "GalleroRegistryManager is not initialized.\n" +
                    "Call GalleroSDK.registerActivity(activity) before using the SDK."
        }

    /**
     * Registration of a [ComponentActivity].
     */
    @MainThread
    fun register(activity: ComponentActivity) {
        // Only the first registration stores the application. Later calls, from another activity
        // or from register(application), keep the one already stored.
        if (_application == null) {
            _application = activity.application
        }

        // Runs on every call, even when the application was already stored, so each activity
        // passed in gets its own module registration.
        BarcodeScannerModule.register(activity)
    }

    /**
     * Registration of an [Application].
     */
    @MainThread
    fun register(application: Application) {
        if (_application == null) {
            _application = application
        }
    }
}
