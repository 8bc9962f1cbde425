/*
 * Holds the overall verification status and four sub-reports, and converts them to and from JSON.
 * Parsing turns a JSON string into a map with fromJsonObject. The map constructor then builds each
 * sub-report from its own nested map. Serializing goes the other way and passes the same
 * ToJsonConfiguration down to every sub-report.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/** The full report of results of the Document Verification. */
data class DocumentVerificationReport(
    /** The overall document verification status. */
    val overallVerificationStatus: DocumentVerificationStatus,
    /** Report of the Consistency verification of the document. */
    val consistencyVerificationReport: ConsistencyVerificationReport,
    /** Report of the Semantic verification of the document. */
    val semanticsVerificationReport: SemanticsVerificationReport,
    /** Report of the Suspicious data verification of the document. */
    val suspiciousDataVerificationReport: SuspiciousDataVerificationReport,
    /** Report of the Invalid data verification of the document. */
    val invalidDataVerificationReport: InvalidDataVerificationReport,
) {
    /**
     * Every key is required. getValue throws NoSuchElementException when a key is missing, and a
     * value of the wrong type fails its cast. An unknown status name makes valueOf throw, so a
     * report is never partly built.
     */
    constructor(source: Map<String, Any?>) : this(
        overallVerificationStatus = DocumentVerificationStatus.fromJson(
            source.getValue("overallVerificationStatus") as String
        ),
        consistencyVerificationReport = ConsistencyVerificationReport(
            source.getValue("consistencyVerificationReport") as Map<String, Any?>
        ),
        semanticsVerificationReport = SemanticsVerificationReport(
            source.getValue("semanticsVerificationReport") as Map<String, Any?>
        ),
        suspiciousDataVerificationReport = SuspiciousDataVerificationReport(
            source.getValue("suspiciousDataVerificationReport") as Map<String, Any?>
        ),
        invalidDataVerificationReport = InvalidDataVerificationReport(
            source.getValue("invalidDataVerificationReport") as Map<String, Any?>
        ),
    )

    /**
     * Writes the same five keys that the map constructor reads, so fromJson can parse this output
     * back. The status takes no config and is written only as its constant name.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("overallVerificationStatus", overallVerificationStatus.toJson())
            put("consistencyVerificationReport", consistencyVerificationReport.toJson(config))
            put("semanticsVerificationReport", semanticsVerificationReport.toJson(config))
            put("suspiciousDataVerificationReport", suspiciousDataVerificationReport.toJson(config))
            put("invalidDataVerificationReport", invalidDataVerificationReport.toJson(config))
        }
    }

    /**
     * Uses the default Json instance, so the text is compact and has no pretty printing.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Throws if the text is not valid JSON or if its root is not an object, because jsonObject
        // fails on any other element type.
        fun fromJson(jsonString: String): DocumentVerificationReport {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return DocumentVerificationReport(jsonObject.fromJsonObject())
        }
    }
}
