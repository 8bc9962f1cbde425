package io.gallero.sdk.documentscanner

import kotlin.jvm.JvmStatic

/**
 * Defines the element that is near to the borders of an image
 * with direction: UP, UP RIGHT, RIGHT, DOWN. In other words this is the direction
 * that a user should move the element so it could be fully contained inside a boundary.
 */
enum class DocumentDisplacement {
    /** Not applicable */
    NONE,

    /** Move element up. */
    UP,

    /** Move element up and to the right. */
    UPPER_RIGHT,

    /** Move element to the right. */
    RIGHT,

    /** Move element down and to the right. */
    LOWER_RIGHT,

    /** Move element down. */
    DOWN,

    /** Move element down and to the left. */
    LOWER_LEFT,

    /** Move element to the left. */
    LEFT,

    /** Move element to up and to the left. */
    UPPER_LEFT;

    /**
     * The constant name is the serialized form; renaming one breaks reading strings written
     * earlier.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDisplacement = valueOf(json)
    }
}
