// Stand-in for what the native recognizers share (README, "Stand-ins"): the image behind an
// ImageRef, the native object that SelfDisposable expects initNative to make, and results built the
// way the engine hands them to Kotlin, as the maps that the result classes' map constructors read.
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.ImagePool
import org.json.JSONObject
import org.robolectric.util.ReflectionHelpers

object Engine {
    /** The pixels of [image], or the error the engine gives for a released image. */
    fun bitmapOf(image: ImageRef): Result<Bitmap> =
        ImagePool.get(image.uniqueId)?.let { Result.Success(it) }
            ?: Result.InvalidImageRefError("The image is released")

    /** Marks the wrapper's native object as made, as the engine's initNative does. */
    fun markInitialized(wrapper: SelfDisposable) =
        ReflectionHelpers.setField(wrapper, "nativeImplPtr", 1L)

    fun point(x: Number, y: Number): Map<String, Any?> = mapOf("x" to x, "y" to y)

    fun corners(box: Rect): List<Map<String, Any?>> = listOf(
        point(box.left, box.top), point(box.right, box.top),
        point(box.right, box.bottom), point(box.left, box.bottom),
    )

    /** A field of a generic document: its type names, OCR text and validation status. */
    fun field(
        documentType: String,
        name: String,
        text: String,
        confidence: Double = 1.0,
        validationStatus: String = "NONE",
        commonType: String? = null,
    ): Map<String, Any?> = mapOf(
        "type" to mapOf(
            "name" to name,
            "fullName" to "$documentType.$name",
            "normalizedName" to "$documentType.$name",
            "commonType" to (commonType ?: JSONObject.NULL),
        ),
        "value" to mapOf("text" to text, "confidence" to confidence),
        "polygonInRoot" to emptyList<Any?>(),
        "validationStatus" to validationStatus,
    )

    /** A generic document of [type] with [fields] and [children]. */
    fun document(
        type: String,
        fields: List<Map<String, Any?>>,
        children: List<Map<String, Any?>> = emptyList(),
        confidence: Double = 1.0,
    ): Map<String, Any?> = mapOf(
        "type" to mapOf("name" to type, "fullName" to type, "normalizedName" to type),
        "fields" to fields,
        "children" to children,
        "quad" to emptyList<Any?>(),
        "quadInRoot" to emptyList<Any?>(),
        "confidence" to confidence,
        "confidenceWeight" to 1.0,
    )
}
