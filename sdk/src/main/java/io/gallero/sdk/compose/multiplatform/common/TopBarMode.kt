/*
 * Names top bar display modes; JSON uses the exact constant name, and fromJson throws on unknown
 * names.
 */
package io.gallero.sdk.compose.multiplatform.common

enum class TopBarMode {
    SOLID,
    GRADIENT,
    HIDDEN,
    ;

    fun toJson(): String = this.name

    companion object {
        fun fromJson(json: String): TopBarMode = TopBarMode.valueOf(json)
    }
}
