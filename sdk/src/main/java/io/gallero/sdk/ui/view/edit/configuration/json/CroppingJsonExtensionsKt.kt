/*
 * Converts cropping settings between their JSON form and the SDK form, in both directions. The
 * accessibility mappers copy ten label and hint values in the same order, so the two classes'
 * constructor parameters must stay aligned. The orientation mappers turn the JSON lock mode into
 * an optional SDK mode.
 */
@file:JvmName("CroppingJsonExtensionsKt")

package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration

/**
 * Arguments are passed by position, so reordering either class's parameters would silently swap
 * texts of the same type.
 */
fun JsonCroppingAccessibilityConfiguration.toSdk() = CroppingAccessibilityConfiguration(
        cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint,
        doneButtonAccessibilityLabel,
        doneButtonAccessibilityHint,
        detectButtonAccessibilityLabel,
        detectButtonAccessibilityHint,
        resetButtonAccessibilityLabel,
        resetButtonAccessibilityHint,
        rotateButtonAccessibilityLabel,
        rotateButtonAccessibilityHint
)

fun CroppingAccessibilityConfiguration.toJson() = JsonCroppingAccessibilityConfiguration(
        cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint,
        doneButtonAccessibilityLabel,
        doneButtonAccessibilityHint,
        detectButtonAccessibilityLabel,
        detectButtonAccessibilityHint,
        resetButtonAccessibilityLabel,
        resetButtonAccessibilityHint,
        rotateButtonAccessibilityLabel,
        rotateButtonAccessibilityHint
)

fun JsonOrientationLockMode.toSdk(): OrientationMode? {
    return when (this) {
        JsonOrientationLockMode.PORTRAIT -> OrientationMode.PORTRAIT
        JsonOrientationLockMode.LANDSCAPE -> OrientationMode.LANDSCAPE
        // NONE has no SDK counterpart, so null stands for no orientation lock.
        JsonOrientationLockMode.NONE -> null
    }
}

/**
 * This is the inverse of the mapping above, but a non-null receiver means NONE is never produced
 * here.
 */
fun OrientationMode.toJson(): JsonOrientationLockMode {
    return when (this) {
        OrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
        OrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
    }
}
