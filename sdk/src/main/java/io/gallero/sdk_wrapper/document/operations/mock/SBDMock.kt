/*
 * Forwards the mock camera call to SBMock after getting license info from SBDWrapper; when
 * getLicenseInfoOrReject yields null, the method returns without calling SBMock.
 */
package io.gallero.sdk_wrapper.document.operations.mock

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.mock.SBMock
import org.json.JSONObject

object SBDMock {

    @JvmStatic
    fun camera(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBMock.camera(licenseInfo, argsAsJson, resultDelegate)
    }

}
