/*
 * Holds the outcome of one card recognition: a status plus a list of fields, each with its type,
 * recognized text, confidence and validation status. Both the result and Field are Parcelable and
 * convert to and from JSON. The Map constructors read the keys that toJson writes, and the
 * JSONObject constructors go through toMap first. Every enum is stored as its constant name, and
 * clone copies the result together with each of its fields.
 */
package io.gallero.sdk.ehicscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class EuropeanHealthInsuranceCardRecognitionResult(
        val fields: List<Field>,
        val status: RecognitionStatus = RecognitionStatus.FAILED_DETECTION
) : Parcelable {

    enum class RecognitionStatus {
        SUCCESS, FAILED_DETECTION, INCOMPLETE_VALIDATION;
        fun toJson(): String = name
        companion object {
            @JvmStatic
            fun fromJson(json: String): RecognitionStatus = valueOf(json)
        }
    }

    @Parcelize
    data class Field(
            val type: FieldType,
            val value: String,
            val confidence: Double,
            val validationStatus: ValidationStatus = ValidationStatus.NOT_VALIDATED
    ) : Parcelable {

        enum class ValidationStatus {
            NOT_VALIDATED, FAILURE, SUCCESS, CONFIRMED;
            fun toJson(): String = name
            companion object {
                @JvmStatic
                fun fromJson(json: String): ValidationStatus = valueOf(json)
            }
        }

        enum class FieldType {
            SURNAME,
            GIVEN_NAME,
            DATE_OF_BIRTH,
            PERSONAL_IDENTIFICATION_NUMBER,
            INSTITUTION_NUMBER,
            INSTITUTION_NAME,
            CARD_NUMBER,
            CARD_EXPIRATION_DATE,
            COUNTRY;
            fun toJson(): String = name
            companion object {
                @JvmStatic
                fun fromJson(json: String): FieldType = valueOf(json)
            }
        }

        constructor(source: Map<String, Any?>) : this(
                type = FieldType.fromJson(source.getValue("type") as String),
                value = source.getValue("value") as String,
                confidence = (source.getValue("confidence") as Number).toDouble(),
                validationStatus = if (source.containsKey("validationStatus")) ValidationStatus.fromJson(source["validationStatus"] as String) else ValidationStatus.NOT_VALIDATED
        )

        constructor(json: JSONObject) : this(source = json.toMap())

        fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
            return JSONObject().apply {
                put("type", type.toJson())
                put("value", value)
                put("confidence", confidence)
                put("validationStatus", validationStatus.toJson())
            }
        }

        fun clone(): Field {
            return Field(type, value, confidence, validationStatus)
        }
    }

    constructor(source: Map<String, Any?>) : this(
            fields = (source.getValue("fields") as List<Any?>).map {
                Field(it as Map<String, Any?>)
            }.toList(),
            status = if (source.containsKey("status")) RecognitionStatus.fromJson(source["status"] as String) else RecognitionStatus.FAILED_DETECTION
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("fields", JSONArray().apply {
                // Each field is written as a nested object built by Field.toJson with the same
                // config.
                fields.forEach { put(it.toJson(config)) }
            })
            put("status", status.toJson())
        }
    }

    // Deep copy: every field is cloned as well
    fun clone(): EuropeanHealthInsuranceCardRecognitionResult {
        return EuropeanHealthInsuranceCardRecognitionResult(fields.map { it.clone() }, status)
    }

}
