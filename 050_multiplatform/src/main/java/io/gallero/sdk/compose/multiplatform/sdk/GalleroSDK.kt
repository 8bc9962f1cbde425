/*
 * Provides Compose entry points: one starts SDK setup once from a composition, the other builds a
 * barcode scanner SDK on the application context and maps its license info into LicenseStatus.
 */
package io.gallero.sdk.compose.multiplatform.sdk

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.compose.multiplatform.common.GalleroSdkConfig
import io.gallero.sdk.compose.multiplatform.configuration.internal.LicenseStatus
import io.gallero.sdk.compose.multiplatform.configuration.internal.Status
import kotlinx.datetime.toKotlinInstant

object GalleroSDK {

    @Composable
    fun initialize(config: GalleroSdkConfig) {
        val context = LocalContext.current
        // The constant key launches the effect once when this call enters composition, and
        // recompositions do not restart it.
        LaunchedEffect(true) {
            initializeEffect(context, config)
        }
    }

    @SuppressLint("NewApi")
    @Composable
    fun getLicenseStatus(): LicenseStatus {
        val context = LocalContext.current
        val applicationContext = context.applicationContext
        val sdk = GalleroBarcodeScannerSDK(applicationContext)
        val licenseInfo = sdk.licenseInfo
        return LicenseStatus(
            licenseInfo.isValid,
            Status.fromLong(licenseInfo.status.code),
            licenseInfo.expirationDate?.toInstant()?.toKotlinInstant()
        )
    }
}
