/*
 * Holds the process-wide Application and attaches the feature modules chosen by FeatureType to an
 * activity. Both register overloads write to the same _application field, and only the first
 * non-null value is kept. Reading application before any register call throws
 * IllegalStateException.
 */
package io.gallero.sdk.kmp

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread

import io.gallero.sdk.kmp.wrapped.barcode.BarcodeScannerModule
import io.gallero.sdk.kmp.wrapped.check.CheckScannerModule
import io.gallero.sdk.kmp.wrapped.cropping.CroppingScreenModule
import io.gallero.sdk.kmp.wrapped.document.DocumentScannerModule
import io.gallero.sdk.kmp.wrapped.mrz.MrzScannerModule

public object GalleroRegistryManager {
    /**
     * Written only while it is still null, so it keeps the first Application it receives for the
     * lifetime of the object.
     */
    private var _application: Application? = null
    /**
     * Throws until one of the register overloads has run, so code reading application must run
     * after registration.
     */
    public val application: Application get() = _application
        ?: throw IllegalStateException(
            "GalleroRegistryManager is not initialized.\n" +
            "Call GalleroSDK.registerActivity(activity) before using the SDK."
        )

    @MainThread
    public fun register(activity: ComponentActivity, enabledTypes: Set<FeatureType>) {
        // A later call made with a different activity does not replace the stored Application. For
        // example, register(a, setOf(BARCODE)) followed by register(b, setOf(MRZ)) keeps a's
        // application but registers the MRZ module on b.
        if (_application == null) {
            _application = activity.application
        }

        // Each flag is checked on its own, so any combination of modules can be registered. An
        // empty set only records the application.
        if (enabledTypes.contains(FeatureType.BARCODE)) {
            BarcodeScannerModule.register(activity)
        }
        if (enabledTypes.contains(FeatureType.DOCUMENT)) {
            DocumentScannerModule.register(activity)
        }
        if (enabledTypes.contains(FeatureType.CROPPING)) {
            CroppingScreenModule.register(activity)
        }
        if (enabledTypes.contains(FeatureType.MRZ)) {
            MrzScannerModule.register(activity)
        }
        if (enabledTypes.contains(FeatureType.CHECK)) {
            CheckScannerModule.register(activity)
        }
    }

    /**
     * Records the Application without registering any module, which is enough for code that reads
     * only application.
     */
    @MainThread
    public fun register(application: Application) {
        if (_application == null) {
            _application = application
        }
    }
}
