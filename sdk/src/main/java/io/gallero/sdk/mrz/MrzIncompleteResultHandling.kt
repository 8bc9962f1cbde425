package io.gallero.sdk.mrz

/**
 * Whether an MRZ whose check digits don't match is returned (ACCEPT) or dropped (REJECT).
 */
enum class MrzIncompleteResultHandling {
    ACCEPT,
    REJECT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MrzIncompleteResultHandling = valueOf(json)
    }
}
