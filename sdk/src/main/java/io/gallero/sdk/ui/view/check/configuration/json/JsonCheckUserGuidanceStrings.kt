package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Used by `CheckScannerJsonConfiguration.userGuidanceStringValues`, `CheckScannerConfiguration` and the parameter
 * list of `CheckScannerJsonConfiguration`: the check screen's user guidance texts as its JSON
 * configuration holds them, each optional, in the order the parameter list names them.
 */
@Parcelize
data class JsonCheckUserGuidanceStrings(
    var startScanning: String? = null,
    var scanning: String? = null,
    var energySaving: String? = null,
    var capturing: String? = null,
    var processing: String? = null,
) : Parcelable
