package io.gallero.sdk.documentdata

/** Whether a value (a date, or the order of two dates) makes sense: NONE when it could not be judged. */
enum class ValueSemantics {
    NONE,
    VALID,
    INVALID;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): ValueSemantics = valueOf(json)
    }
}
