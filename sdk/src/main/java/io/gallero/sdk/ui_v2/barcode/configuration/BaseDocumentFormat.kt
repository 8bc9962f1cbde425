/*
 * Base for parcelable document formats that expose a type name and whether parsing succeeded.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import org.json.JSONObject

@StabilityInferred(parameters = 0)
abstract class BaseDocumentFormat : Parcelable {

    /**
     * The base version throws with the typeName, so only subclasses that override it can be
     * serialized.
     */
    open fun toJson(): JSONObject {
        throw RuntimeException("Unknown type name: ${this.typeName}")
    }

    abstract val typeName: String

    abstract val parsedSuccessful: Boolean

}
