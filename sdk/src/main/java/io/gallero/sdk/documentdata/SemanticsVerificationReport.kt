/*
 * Holds the result of checking a document's dates for sound meaning: how each of the expiry, issue
 * and birth dates scored, three order checks between pairs of dates, and an overall flag. A
 * JSONObject is turned into a map and passed to the map constructor, toJson writes the same seven
 * keys back out, and Parcelable lets instances pass between Android components. A key renamed in
 * the map constructor must also be renamed in toJson, or the two stop round-tripping.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize

@Parcelize
data class SemanticsVerificationReport(
        /**
         * Whether the semantics verification found invalid semantics.
         */
        val overallInvalidSemantics: Boolean,
        val expiryDateSemantics: CompositeFieldValueSemantics,
        val issueDateSemantics: CompositeFieldValueSemantics,
        val birthDateSemantics: CompositeFieldValueSemantics,
        val issueDateBeforeExpiryDate: ValueSemantics,
        val birthDateBeforeIssueDate: ValueSemantics,
        val birthDateBeforeExpiryDate: ValueSemantics,
) : Parcelable {

    /**
     * A missing key makes getValue throw NoSuchElementException, and a null or wrongly typed value
     * fails its cast. The three date fields expect nested maps, and the three order checks expect
     * strings for ValueSemantics.fromJson.
     */
    constructor(
            source: Map<String, Any?>,
    ) : this(
            overallInvalidSemantics = source.getValue("overallInvalidSemantics") as Boolean,
            expiryDateSemantics = CompositeFieldValueSemantics(source.getValue("expiryDateSemantics") as Map<String, Any?>),
            issueDateSemantics = CompositeFieldValueSemantics(source.getValue("issueDateSemantics") as Map<String, Any?>),
            birthDateSemantics = CompositeFieldValueSemantics(source.getValue("birthDateSemantics") as Map<String, Any?>),
            issueDateBeforeExpiryDate = ValueSemantics.fromJson(source.getValue("issueDateBeforeExpiryDate") as String),
            birthDateBeforeIssueDate = ValueSemantics.fromJson(source.getValue("birthDateBeforeIssueDate") as String),
            birthDateBeforeExpiryDate = ValueSemantics.fromJson(source.getValue("birthDateBeforeExpiryDate") as String),
    )

    /**
     * Builds the object only through json.toMap(), so nested objects must come out as maps and the
     * order-check values as strings.
     */
    constructor(
            json: org.json.JSONObject,
    ) : this(json.toMap())

    /**
     * The config is passed down only to the three CompositeFieldValueSemantics fields; the order
     * checks use ValueSemantics.toJson, which takes no config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("overallInvalidSemantics", this@SemanticsVerificationReport.overallInvalidSemantics)
            put("expiryDateSemantics", this@SemanticsVerificationReport.expiryDateSemantics.toJson(config))
            put("issueDateSemantics", this@SemanticsVerificationReport.issueDateSemantics.toJson(config))
            put("birthDateSemantics", this@SemanticsVerificationReport.birthDateSemantics.toJson(config))
            put("issueDateBeforeExpiryDate", this@SemanticsVerificationReport.issueDateBeforeExpiryDate.toJson())
            put("birthDateBeforeIssueDate", this@SemanticsVerificationReport.birthDateBeforeIssueDate.toJson())
            put("birthDateBeforeExpiryDate", this@SemanticsVerificationReport.birthDateBeforeExpiryDate.toJson())
        }
    }

    /**
     * Copies the composite date fields through their own clone. The ValueSemantics values and the
     * flag are passed on as they are.
     */
    fun clone(): SemanticsVerificationReport =
            SemanticsVerificationReport(
                    overallInvalidSemantics = this.overallInvalidSemantics,
                    expiryDateSemantics = this.expiryDateSemantics.clone(),
                    issueDateSemantics = this.issueDateSemantics.clone(),
                    birthDateSemantics = this.birthDateSemantics.clone(),
                    issueDateBeforeExpiryDate = this.issueDateBeforeExpiryDate,
                    birthDateBeforeIssueDate = this.birthDateBeforeIssueDate,
                    birthDateBeforeExpiryDate = this.birthDateBeforeExpiryDate,
            )
}
