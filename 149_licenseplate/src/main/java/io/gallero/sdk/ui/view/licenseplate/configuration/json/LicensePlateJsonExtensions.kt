package io.gallero.sdk.ui.view.licenseplate.configuration.json

import io.gallero.sdk.licenseplate.LicensePlateScanStrategy

/**
 * The when is exhaustive, so a new JSON strategy fails to compile until mapped.
 */
fun JsonLicensePlateScanStrategy.toSdk(): LicensePlateScanStrategy =
    when (this) {
        JsonLicensePlateScanStrategy.CLASSIC -> LicensePlateScanStrategy.LicensePlateClassic
        JsonLicensePlateScanStrategy.ML_BASED -> LicensePlateScanStrategy.LicensePlateML
    }
