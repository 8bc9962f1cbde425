/*
 * Holds one text value per guidance state, each with its own default. It offers the same Map and
 * JSONObject constructors, toJson and clone that DocumentDataExtractorGuidanceConfiguration calls
 * for its statesTitles field.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentDataExtractorGuidanceStates constructor(
    var noDocumentFound: String = "?documentUserGuidanceNoDocumentFound",
    var scanningProgress: String = "?documentUserGuidanceScanningProgress",
    var tooDark: String = "?documentUserGuidanceTooDark",
    var tooSmall: String = "?documentUserGuidanceTooSmall",
    var badPerspective: String = "?documentUserGuidanceBadPerspective"
) : Parcelable {

    /**
     * An absent key keeps that property's default. A present key is cast with as String, so a null
     * or non-string value throws instead of using the default. For example, {"tooDark": "Dim"}
     * sets tooDark and keeps the other four defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        noDocumentFound = if (source.containsKey("noDocumentFound")) source["noDocumentFound"] as String else "?documentUserGuidanceNoDocumentFound",
        scanningProgress = if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?documentUserGuidanceScanningProgress",
        tooDark = if (source.containsKey("tooDark")) source["tooDark"] as String else "?documentUserGuidanceTooDark",
        tooSmall = if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?documentUserGuidanceTooSmall",
        badPerspective = if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?documentUserGuidanceBadPerspective"
    )

    /**
     * Goes through toMap, so the same fallback and cast rules apply to the JSON keys.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes every value under the key the Map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("noDocumentFound", noDocumentFound)
            put("scanningProgress", scanningProgress)
            put("tooDark", tooDark)
            put("tooSmall", tooSmall)
            put("badPerspective", badPerspective)
        }

    /**
     * Strings are immutable, so reusing the references still yields a copy whose var changes leave
     * this instance alone.
     */
    fun clone(): DocumentDataExtractorGuidanceStates =
        DocumentDataExtractorGuidanceStates(
            noDocumentFound = noDocumentFound,
            scanningProgress = scanningProgress,
            tooDark = tooDark,
            tooSmall = tooSmall,
            badPerspective = badPerspective,
        )

    companion object {
        @JvmStatic
        fun default(): DocumentDataExtractorGuidanceStates =
            DocumentDataExtractorGuidanceStates()
    }
}
