package io.gallero.sdk

import android.os.Handler
import android.os.Looper

import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sap.Status
import io.gallero.sdk.util.log.Logger

/**
 * A handler for internal SDK license and features errors. Passes them on the main thread to the optional
 * IGalleroSDKLicenseErrorHandler, which handles those errors in the app defined logic, and logs them.
 */
class SDKLicenseErrorHandlerImpl constructor(private val handler: IGalleroSDKLicenseErrorHandler?, private val logger: Logger) : SDKLicenseErrorHandler {

    /**
     * Bound to the main looper, so handle() may be called from any thread while the callback and
     * logging always run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun handle(status: Int, feature: Int, errorMessage: String) {
        mainHandler.post {
            val licenseStatus = Status.getByCode(status)
            val sdkFeature = SdkFeature.getByCode(feature)

            // The app handler is optional; the error is logged whether or not it is set, and only
            // after it returns.
            handler?.handleLicenceStatusError(licenseStatus, sdkFeature, errorMessage)

            logger.e("GalleroSDK", "license status:" + licenseStatus.name + " message:" + errorMessage)
            // NoSdkFeature marks a status error tied to no feature, so no feature line is logged
            // for it.
            if (sdkFeature != SdkFeature.NoSdkFeature) {
                logger.e("GalleroSDK", "feature not available:" + sdkFeature.name)
            }
        }
    }
}
