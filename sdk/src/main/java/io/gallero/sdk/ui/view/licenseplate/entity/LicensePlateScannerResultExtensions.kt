package io.gallero.sdk.ui.view.licenseplate.entity

import io.gallero.sdk.licenseplate.LicensePlateScanResult

/** The screen's result of a scanned plate: its raw text, country, plate and confidence. */
fun LicensePlateScanResult.toRtuResult() = LicensePlateScannerResult(
    rawText = rawString,
    countryCode = countryCode,
    licensePlate = licensePlate,
    confidence = confidenceValue
)
