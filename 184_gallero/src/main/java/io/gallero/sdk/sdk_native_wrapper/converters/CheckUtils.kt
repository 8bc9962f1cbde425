/*
 * Turns a check recognition result into a JSON-ready map built through mapOfNonNullValues, holding
 * the recognized fields keyed by field type, the image URI, the check type and a SUCCESS or FAIL
 * status.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues

object CheckUtils {
    fun checkResultToJson(check: CheckRecognizerResult, imageUri: String?): Map<String, Any?> {
        val unknownErr = SBNWCommonExceptions.SBSDKFunctionError("Cannot extract Check Recognizer Result")

        // A result with no recognized check raises the SBSDKFunctionError created above instead of
        // returning an empty map.
        val genericCheck = check.check ?: throw unknownErr

        // Fields without a value or validation status are skipped
        val fields = mutableMapOf<String, Map<String, Any>>()
        // return@forEach ends only this field's iteration, so the map write is abandoned and the
        // loop goes on; a later field of the same type overwrites an earlier one.
        genericCheck.fields.forEach { field ->
            fields[field.type.toJson()]=mapOf(
                "value" to field.value?.toJson()?:return@forEach,
                "validationStatus" to field.validationStatus?.toString()?:return@forEach
            )
        }

        return mapOfNonNullValues(
            "imageFileUri" to imageUri,
            "fields" to fields,
            "checkType" to genericCheck.type.name,
            "checkStatus" to if (check.status == CheckRecognizerStatus.SUCCESS) "SUCCESS" else "FAIL",
        )
    }
}
