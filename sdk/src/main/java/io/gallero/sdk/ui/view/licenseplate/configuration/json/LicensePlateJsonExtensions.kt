/*
 * Converts the JSON configuration's license plate scan strategy into the SDK's own strategy type;
 * the when has no else branch, so its two cases cover every value.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import io.gallero.sdk.licenseplate.LicensePlateScanStrategy as SdkLicensePlateScanStrategy

fun LicensePlateScanStrategy.toSdk(): SdkLicensePlateScanStrategy =
    when (this) {
        LicensePlateScanStrategy.Classic -> SdkLicensePlateScanStrategy.LicensePlateClassic
        LicensePlateScanStrategy.MlBased -> SdkLicensePlateScanStrategy.LicensePlateML
    }
