/*
 * Flattens a TextDataScannerNativeConfiguration into TextDataScannerNativeParam wrappers, one per
 * non-null field. The JvmName sets the Java class name of this top-level member.
 */
@file:JvmName("TextDataScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeParam.CancelButtonIcon
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeParam.CleanResultCallback
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeParam.TextValidationCallbackParam

/**
 * All native parameters that are set (non-null).
 */
val TextDataScannerNativeConfiguration.iterator
    /**
     * Builds a new list on every read, always in the order icon, validation callback, clean-result
     * callback. For example, with only validationCallback set it yields one
     * TextValidationCallbackParam, and with every field null it yields an empty list.
     */
    inline get() = listOfNotNull(
        cancelButtonIcon?.run { CancelButtonIcon(this) },
        validationCallback?.run { TextValidationCallbackParam(this) },
        cleanRecognitionResultCallback?.run { CleanResultCallback(this) }
    )
