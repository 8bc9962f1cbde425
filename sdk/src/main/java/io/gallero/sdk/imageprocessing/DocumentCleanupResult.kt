/*
 * Holds the outcome of one cleanup run: a status plus the image it produced. It can be rebuilt
 * from a map or JSON object, written back to JSON, copied, and closed, where closing releases the
 * image only once.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentCleanupResult constructor(
    /** Status of the operation, for more details see DocumentCleanupStatus documentation. */
    val status: DocumentCleanupStatus = DocumentCleanupStatus.OK,

    /** Resulting image for this operation. */
    val image: ImageRef
) : AutoCloseable, Parcelable {
    /**
     * A missing status falls back to OK, but the image key is required, since getValue throws when
     * it is absent.
     */
    constructor(source: Map<String, Any>) : this(
        status = if (source.containsKey("status")) DocumentCleanupStatus.fromJson((source["status"] as String)) else DocumentCleanupStatus.OK,
        image = ImageRef.CREATOR.fromJson(source.getValue("image") as Map<String, Any?>),
    )

    constructor(json: JSONObject) : this(json.toMap())

    @Suppress("NAME_SHADOWING")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            this.put("status", this@DocumentCleanupResult.status.toJson())
            // The image is written only when serializeImages is set, so such JSON lacks the image
            // and the map constructor cannot read it back.
            if (config.serializeImages) this.put(
                "image",
                this@DocumentCleanupResult.image.toJson(config.imageSerializationMode)
            )
        }
    }


    fun clone(): DocumentCleanupResult {
        return DocumentCleanupResult(
            this.status,
            ImageRef(this.image.uniqueId, true)
        )
    }

    @IgnoredOnParcel
    private var _closed = false

    override fun close() {
        if (_closed) return

        image.close()

        _closed = true
    }
}
