package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentCleanupConfiguration constructor(
    /**
     * The Document Cleanup algorithms try to remove everything from the document image, with an exception: text.
     * Setting this value to true *can* keep objects such as signatures intact.
     */
    var keepText: Boolean = true,

    /**
     * Maximum number of states kept for undo and redo.
     */
    var maxUndoRedoStackSize: Int = 3,

    /**
     * The maximum resolution that can be achieved:
     * 0: means full resolution
     * 2: means 1/2 of full resolution
     * 3: means 1/3 of full resolution
     * ...
     */
    var maxCleanupResolution: Int = 0,

    /**
     * Default value is 600,000, but it can be increased to achieve better results.
     */
    var maxMaskBoundingBoxArea: Int = 600_000,
) :
    Parcelable {
    companion object {
        @JvmStatic
        fun default(): DocumentCleanupConfiguration = DocumentCleanupConfiguration()
    }

    /**
     * Missing keys fall back to the same defaults as the primary constructor. Numbers are accepted
     * as any Number and truncated by toInt, so 2.7 becomes 2. A key holding the wrong type throws
     * ClassCastException.
     */
    constructor(source: Map<String, Any>) : this(
        keepText = if (source.containsKey("keepText")) source["keepText"] as Boolean else true,
        maxUndoRedoStackSize = if (source.containsKey("maxUndoRedoStackSize")) (source["maxUndoRedoStackSize"] as Number).toInt() else 3,
        maxCleanupResolution = if (source.containsKey("maxCleanupResolution")) (source["maxCleanupResolution"] as Number).toInt() else 0,
        maxMaskBoundingBoxArea = if (source.containsKey("maxMaskBoundingBoxArea")) (source["maxMaskBoundingBoxArea"] as Number).toInt() else 600_000
    )

    constructor(json: JSONObject) : this(json.toMap())

    @Suppress("NAME_SHADOWING")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Keys match those the map constructor reads, so this output can be read back into an
        // equal configuration.
        return JSONObject().apply {
            this.put("keepText", this@DocumentCleanupConfiguration.keepText)
            this.put("maxUndoRedoStackSize", this@DocumentCleanupConfiguration.maxUndoRedoStackSize)
            this.put("maxCleanupResolution", this@DocumentCleanupConfiguration.maxCleanupResolution)
            this.put(
                "maxMaskBoundingBoxArea",
                this@DocumentCleanupConfiguration.maxMaskBoundingBoxArea
            )
        }
    }


    /**
     * All fields are primitives, so the copy shares no state with this instance.
     */
    fun clone(): DocumentCleanupConfiguration {
        return DocumentCleanupConfiguration(
            this.keepText,
            this.maxUndoRedoStackSize,
            this.maxCleanupResolution,
            this.maxMaskBoundingBoxArea
        )
    }
}
