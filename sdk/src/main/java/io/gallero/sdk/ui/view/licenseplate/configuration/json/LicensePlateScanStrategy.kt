/*
 * Enumerates the two license plate scan strategies: Classic and MlBased.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

@Suppress("EnumEntryName")
enum class LicensePlateScanStrategy {
    Classic, MlBased
}
