/*
 * Three-way quality verdict that is written to JSON as its constant name and read back by
 * fromJson.
 */
package io.gallero.sdk.documentqualityanalyzer

enum class DocumentQualityAssessment {
    ACCEPTABLE,
    UNACCEPTABLE,
    UNCERTAIN;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentQualityAssessment = valueOf(json)
    }
}
