package io.gallero.sap

import java.util.Date

/**
 * Information about the Gallero SDK license
 *
 * @property status Status of the Gallero SDK license.
 *
 * @property expirationDate The date when the Gallero SDK license will expire. It is possible that this property doesn't have
 * a value (contains null).
 */
class SdkLicenseInfo(val status: Status, val expirationDate: Date?) {

    /**
     * Check whether the Gallero SDK license is valid.
     */
    fun isValid(): Boolean = status == Status.StatusOkay || status == Status.StatusTrial
}
