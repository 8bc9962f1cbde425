/*
 * Writes McFormType enum values as short labels from a fixed map and reads labels back by looking
 * up their key in the same map. A null reader or a blank string reads as Unknown.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader

import io.gallero.mcscanner.model.McFormType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getKey
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDMcFormTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    private val formTypeLabels: Map<McFormType, String> = mapOf(
        McFormType.Form_1a to "1A",
        McFormType.Form_1b to "1B",
        McFormType.Form_1c to "1C",
        McFormType.Form_1d to "1D",
        McFormType.Form_21a to "21A",
        McFormType.Form_21a_back to "21A",
        McFormType.Form_1b_Custom to "1B_CUSTOM",
        McFormType.Unknown to "UNKNOWN"
    )

    /**
     * A value with no map entry gives null.
     */
    override fun modifyEnumValueToWrite(value: T?): String? =
        value?.let { formTypeLabels[it as McFormType] }

    override fun read(reader: JsonReader?): T? =
        reader?.nextString().let { value ->
            if (value.isNullOrBlank()) {
                McFormType.Unknown as? T
            } else {
                // Form_21a and Form_21a_back share the label "21A", so the label alone cannot tell
                // them apart on read. A label with no match throws SBWrapperTypeError.
                formTypeLabels.getKey(value) as? T ?: throw SBExceptions.SBWrapperTypeError(value)
            }
        }
}
