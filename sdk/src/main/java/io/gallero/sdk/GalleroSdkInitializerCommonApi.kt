package io.gallero.sdk

import android.app.Application
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.util.log.Logger

/**
 * Each option returns T, so setup calls chain before initialize; covariant T lets a subtype keep
 * its own builder type.
 */
interface GalleroSdkInitializerCommonApi<out T : SdkInitializer> {

    /**
     * Enable logging. You can disable logging calls in the production, if needed.
     */
    fun withLogging(useLog: Boolean, enableNativeLogging: Boolean = false): T

    /**
     * Attach a custom logger.
     */
    fun logger(logger: Logger): T

    /**
     * Enable/Disable the performance hint API.
     */
    fun setPerformanceHintApiEnabled(enabled: Boolean) : T

    /**
     * Initializes the SDK.
     *
     * @param application The android application.
     * @return license info.
     */
    fun initialize(application: Application): LicenseInfo
}
