/*
 * Exposes the current license info of an SDK implementation internally.
 */
package io.gallero.sdk

import io.gallero.sdk.licensing.LicenseInfo

internal interface LicensableSdk {
    val licenseInfo: LicenseInfo
}
