/*
 * Reports license failures by posting to the main looper, where the optional client handler is
 * told first and the status, message and unavailable feature are then logged as errors.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.util.log.Logger

class SDKLicenseErrorHandlerImpl(
    private val handler: IGalleroSDKLicenseErrorHandler?,
    private val logger: Logger
) : SDKLicenseErrorHandler {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun handle(
        status: LicenseStatus,
        feature: Feature,
        errorMessage: String
    ) {
        mainHandler.post {
            // With no client handler, only the two log lines are written.
            handler?.handleLicenseStatusError(status, feature, errorMessage)
            logger.e("GalleroSDK", "license status:${status.name} message:${errorMessage}")
            logger.e("GalleroSDK", "feature not available:${feature.name}")
        }
    }
}
