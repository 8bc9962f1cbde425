/*
 * Exposes the license-info query: it gets license info from SBDWrapper, returns early when that
 * call yields null, and otherwise hands the info and delegate to SBLicenseOperations.
 */
package io.gallero.sdk_wrapper.document.operations.license

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.license.SBLicenseOperations

/**
 * Describes all exposed methods that are concerning licensing
 */

object SBDLicenseOperations {

    @JvmStatic
    fun getLicenseInfo(resultDelegate: SBResultDelegate) {
        // Getting LicenseInfo and delegating "Result" call to Base.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBLicenseOperations.getLicenseInfo(licenseInfo, resultDelegate)
    }
}
