/*
 * Combines an overall verification status with four sub-reports and moves the whole set between
 * map, JSONObject and Parcelable forms. Reading and writing use the same five keys, and each
 * sub-report is built from, and serialized to, its own nested entry.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Document verification report result.
 */
@Parcelize
data class DocumentVerificationReport(
    val overallVerificationStatus: DocumentVerificationStatus,
    val consistencyVerificationReport: ConsistencyVerificationReport,
    val semanticsVerificationReport: SemanticsVerificationReport,
    val suspiciousDataVerificationReport: SuspiciousDataVerificationReport,
    val invalidDataVerificationReport: InvalidDataVerificationReport
) : Parcelable {
    /**
     * All five keys are required, since getValue throws NoSuchElementException when one is
     * missing. Because of generic type erasure, the Map casts check only that a value is a Map,
     * not its key or value types.
     */
    constructor (
        source: Map<String, Any?>,
    ) : this(
        overallVerificationStatus = DocumentVerificationStatus.fromJson(source.getValue("overallVerificationStatus") as String),
        consistencyVerificationReport = ConsistencyVerificationReport(source.getValue("consistencyVerificationReport") as Map<String, Any?>),
        semanticsVerificationReport = SemanticsVerificationReport(source.getValue("semanticsVerificationReport") as Map<String, Any?>),
        suspiciousDataVerificationReport = SuspiciousDataVerificationReport(source.getValue("suspiciousDataVerificationReport") as Map<String, Any?>),
        invalidDataVerificationReport = InvalidDataVerificationReport(source.getValue("invalidDataVerificationReport") as Map<String, Any?>)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * config is passed down to every sub-report so nested output follows the same settings, while
     * the status is written through its own toJson without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("overallVerificationStatus", overallVerificationStatus.toJson())
        result.put("consistencyVerificationReport", consistencyVerificationReport.toJson(config))
        result.put("semanticsVerificationReport", semanticsVerificationReport.toJson(config))
        result.put("suspiciousDataVerificationReport", suspiciousDataVerificationReport.toJson(config))
        result.put("invalidDataVerificationReport", invalidDataVerificationReport.toJson(config))
        return result
    }

    /**
     * The status is reused as is, while each sub-report is replaced by what its own clone returns,
     * so how deep the copy goes depends on those methods.
     */
    public fun clone(): DocumentVerificationReport =
        DocumentVerificationReport(
            overallVerificationStatus = this.overallVerificationStatus,
            consistencyVerificationReport = this.consistencyVerificationReport.clone(),
            semanticsVerificationReport = this.semanticsVerificationReport.clone(),
            suspiciousDataVerificationReport = this.suspiciousDataVerificationReport.clone(),
            invalidDataVerificationReport = this.invalidDataVerificationReport.clone(),
        )
}
