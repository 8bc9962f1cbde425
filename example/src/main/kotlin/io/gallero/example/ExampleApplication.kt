package io.gallero.example

import android.app.Application
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sdk.GalleroSDKInitializer

/** The host app: starts the SDK when it starts. */
class ExampleApplication : Application() {
    val log = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        log += "application started"
        // No licence key: the SDK starts unlicensed and reports each refused feature here.
        val licenseInfo = GalleroSDKInitializer()
            .withLogging(false)
            .licenceErrorHandler(IGalleroSDKLicenseErrorHandler { status, feature, message ->
                log += "licence refused: $status for $feature ($message)"
            })
            .initialize(this)
        log += "SDK started, licence: ${licenseInfo.status} (${licenseInfo.licenseStatusMessage})"
    }
}
