package io.gallero.sdk.licenseplate

/** How the older licence plate scanner reads a plate: trained model or classic OCR. */
enum class LicensePlateScanStrategy {
    LicensePlateML,
    LicensePlateClassic,
}
