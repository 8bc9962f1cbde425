/*
 * Relays a license failure to the optional app-provided handler and logs the failing status,
 * message and unavailable feature, doing both on the main thread.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.util.log.Logger

internal class SDKLicenseErrorHandlerImpl(
    private val licenseErrorHandler: IGalleroSDKLicenseErrorHandler?,
    private val logger: Logger
) : SDKLicenseErrorHandler {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
        mainHandler.post {
            with(licenseErrorHandler) {
                // With a null handler the callback is skipped, yet both error lines are still
                // logged.
                this?.handleLicenseStatusError(status, feature, errorMessage)
                logger.e("GalleroSDK", "license status:${status.name} message:$errorMessage")
                logger.e("GalleroSDK", "feature not available:${feature.name}")
            }
        }
    }
}
