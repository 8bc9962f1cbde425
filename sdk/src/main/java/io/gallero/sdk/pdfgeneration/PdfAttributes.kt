/*
 * Holds PDF metadata strings and converts them between maps, JSON objects and Parcels; every field
 * has a default.
 */
package io.gallero.sdk.pdfgeneration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Parcelize
data class PdfAttributes(
        var author: String = "Created with Gallero SDK",
        var creator: String = "",
        var title: String = "",
        var subject: String = "",
        var keywords: String = ""
) : Parcelable {

    /**
     * A missing key takes the primary constructor's default, so both sets of defaults must match;
     * a present key holding null or a non-String makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("author")) source["author"] as String else "Created with Gallero SDK",
            if (source.containsKey("creator")) source["creator"] as String else "",
            if (source.containsKey("title")) source["title"] as String else "",
            if (source.containsKey("subject")) source["subject"] as String else "",
            if (source.containsKey("keywords")) source["keywords"] as String else ""
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("author", this.author)
        result.put("creator", this.creator)
        result.put("title", this.title)
        result.put("subject", this.subject)
        result.put("keywords", this.keywords)
        return result
    }

    /**
     * Copies the five values into a new instance, so later changes to its var fields leave the
     * original untouched.
     */
    fun clone(): PdfAttributes {
        return PdfAttributes(author, creator, title, subject, keywords)
    }

    companion object {
        @JvmStatic
        fun default() = PdfAttributes()
    }
}
