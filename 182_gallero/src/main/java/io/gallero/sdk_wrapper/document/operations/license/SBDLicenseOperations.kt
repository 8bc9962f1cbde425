/*
 * Fetches the license info and, only when that lookup is non-null, passes it with the delegate to
 * the shared license operation.
 */
package io.gallero.sdk_wrapper.document.operations.license

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.license.SBLicenseOperations

object SBDLicenseOperations {
    @JvmStatic
    fun getLicenseInfo(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBLicenseOperations.getLicenseInfo(licenseInfo, resultDelegate)
    }
}
