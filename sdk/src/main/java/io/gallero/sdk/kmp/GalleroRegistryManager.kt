/*
 * Holds the one Application the SDK works with and, when an activity is registered, hands that
 * activity to each requested feature module. The first Application recorded is kept, and later
 * registrations never replace it. getApplication throws an IllegalStateException until one of the
 * register overloads has run, so registration must happen before any SDK call that needs the
 * Application.
 */
package io.gallero.sdk.kmp

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread

import io.gallero.sdk.kmp.wrapped.barcode.BarcodeScannerModule
import io.gallero.sdk.kmp.wrapped.check.CheckScannerModule
import io.gallero.sdk.kmp.wrapped.creditcard.CreditCardScannerModule
import io.gallero.sdk.kmp.wrapped.cropping.CroppingScreenModule
import io.gallero.sdk.kmp.wrapped.document.DocumentCleanupModule
import io.gallero.sdk.kmp.wrapped.document.DocumentScannerModule
import io.gallero.sdk.kmp.wrapped.documentdata.DocumentDataExtractorModule
import io.gallero.sdk.kmp.wrapped.mrz.MrzScannerModule
import io.gallero.sdk.kmp.wrapped.textpattern.TextPatternScannerModule
import io.gallero.sdk.kmp.wrapped.vin.VinScannerModule

object GalleroRegistryManager {
    /**
     * Set once by the first register call of either kind; null means nothing has been registered
     * yet.
     */
    private var _application: Application? = null

    fun getApplication(): Application = _application ?: error(
        "GalleroRegistryManager is not initialized.\n" +
                "Call GalleroSDK.registerActivity(activity) before using the SDK."
    )

    /** The same as [getApplication], for callers that read it as a property. */
    val application: Application
        @JvmName("application") get() = getApplication()

    @MainThread
    fun register(activity: ComponentActivity, enabledTypes: Set<FeatureType>) {
        if (_application == null) _application = activity.application
        // An empty set only records the Application, and each type in the set registers its own
        // module with this activity.
        for (type in enabledTypes) {
            // Adding a FeatureType value without a branch here fails compilation, because a when
            // statement on an enum must cover every value.
            when (type) {
                FeatureType.BARCODE           -> BarcodeScannerModule.register(activity)
                FeatureType.DOCUMENT          -> DocumentScannerModule.register(activity)
                FeatureType.CROPPING          -> CroppingScreenModule.register(activity)
                FeatureType.MRZ               -> MrzScannerModule.register(activity)
                FeatureType.CHECK             -> CheckScannerModule.register(activity)
                FeatureType.VIN               -> VinScannerModule.register(activity)
                FeatureType.TEXT_PATTERN      -> TextPatternScannerModule.register(activity)
                FeatureType.DATA_EXTRACTOR    -> DocumentDataExtractorModule.register(activity)
                FeatureType.CREDIT_CARD       -> CreditCardScannerModule.register(activity)
                FeatureType.DOCUMENT_CLEANUP  -> DocumentCleanupModule.register(activity)
            }
        }
    }

    @MainThread
    fun register(application: Application) {
        // Only records the Application; no feature module is registered, so this suits components
        // that never need an activity.
        if (_application == null) _application = application
    }
}
