/*
 * Holds five title strings, one per scanner state, and each defaults to a fixed value. An instance
 * can come from defaults, from a string-keyed map, or from a JSONObject that is converted to a
 * map. toJson writes all five strings under the same keys that the map constructor reads.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CreditCardScannerGuidanceStates(
    var noCardFound: String = "?creditCardUserGuidanceNoCardFound",
    var scanningProgress: String = "?creditCardUserGuidanceScanningProgress",
    var tooDark: String = "?creditCardUserGuidanceTooDark",
    var tooSmall: String = "?creditCardUserGuidanceTooSmall",
    var badPerspective: String = "?creditCardUserGuidanceBadPerspective"
) : Parcelable {

    /**
     * A missing key keeps its default, but a present key whose value is null or not a String makes
     * the cast throw. For example, a map that holds only tooDark yields that value plus four
     * defaults.
     */
    constructor(map: Map<String, Any?>) : this(
        noCardFound = if (map.containsKey("noCardFound")) map["noCardFound"] as String else "?creditCardUserGuidanceNoCardFound",
        scanningProgress = if (map.containsKey("scanningProgress")) map["scanningProgress"] as String else "?creditCardUserGuidanceScanningProgress",
        tooDark = if (map.containsKey("tooDark")) map["tooDark"] as String else "?creditCardUserGuidanceTooDark",
        tooSmall = if (map.containsKey("tooSmall")) map["tooSmall"] as String else "?creditCardUserGuidanceTooSmall",
        badPerspective = if (map.containsKey("badPerspective")) map["badPerspective"] as String else "?creditCardUserGuidanceBadPerspective"
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * config is not used here. It is accepted so that the parent's toJson can pass one config down
     * to every nested object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("noCardFound", this@CreditCardScannerGuidanceStates.noCardFound)
        put("scanningProgress", this@CreditCardScannerGuidanceStates.scanningProgress)
        put("tooDark", this@CreditCardScannerGuidanceStates.tooDark)
        put("tooSmall", this@CreditCardScannerGuidanceStates.tooSmall)
        put("badPerspective", this@CreditCardScannerGuidanceStates.badPerspective)
    }

    /**
     * Strings are immutable, so copying the references gives an instance that changes to the
     * original cannot affect.
     */
    fun clone(): CreditCardScannerGuidanceStates = CreditCardScannerGuidanceStates(
        noCardFound = noCardFound,
        scanningProgress = scanningProgress,
        tooDark = tooDark,
        tooSmall = tooSmall,
        badPerspective = badPerspective
    )

    companion object {
        @JvmStatic
        fun default() = CreditCardScannerGuidanceStates()
    }
}
