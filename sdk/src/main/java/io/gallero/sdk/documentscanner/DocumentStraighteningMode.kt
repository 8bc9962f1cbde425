/*
 * Names the two straightening choices and converts each to and from JSON by its enum name.
 */
package io.gallero.sdk.documentscanner

public enum class DocumentStraighteningMode {
    NONE,
    STRAIGHTEN;

    public fun toJson(): String = this.name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): DocumentStraighteningMode = valueOf(json)
    }
}
