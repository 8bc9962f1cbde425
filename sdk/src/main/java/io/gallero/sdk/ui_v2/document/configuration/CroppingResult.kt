/*
 * Holds the cropping outcome for one page of one document as a parcelable value; toJson writes it
 * out, and the internal constructors read it back from a JSONObject or a map.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class CroppingResult internal constructor(
    val documentUuid: String,
    val pageUuid: String,
    val errorMessage: String? = null
) : Parcelable {

    public fun clone(): CroppingResult {
        return CroppingResult(
            this.documentUuid,
            this.pageUuid,
            this.errorMessage?.let { it }
        )
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("documentUuid", this.documentUuid)
        json.put("pageUuid", this.pageUuid)
        // Writing JSONObject.NULL keeps the key present even without a message; the map
        // constructor turns it back into null.
        json.put("errorMessage", this.errorMessage ?: JSONObject.NULL)
        return json
    }

    /**
     * Delegates to the map constructor, where a missing uuid key throws NoSuchElementException.
     */
    internal constructor(json: JSONObject): this(toMap(json))

    // A missing "errorMessage" key or a JSON null both map to null.
    internal constructor(source: Map<String, Any?>): this(
        source.getValue("documentUuid") as String,
        source.getValue("pageUuid") as String,
        if (source.containsKey("errorMessage")) {
            if (source["errorMessage"] != JSONObject.NULL) {
                // A non-String value throws ClassCastException.
                source["errorMessage"] as String
            } else {
                null
            }
        } else {
            null
        }
    )
}
