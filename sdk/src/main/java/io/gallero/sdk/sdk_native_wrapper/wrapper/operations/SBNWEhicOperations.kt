/*
 * Recognizes a health insurance card on an image given as a URI string: the string is parsed and
 * decoded into a bitmap through the application's content resolver, then scanned by a newly
 * created card scanner whose result becomes a map.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

object SBNWEhicOperations {

    fun recognizeEhic(imageFileUri: String): Map<String, Any?> {
        // A string that does not parse as a URI, or a null from toBitmap, ends in
        // SBWrapperUriParsingError.
        val imageAsBitmap = imageFileUri.toValidUriOrNull()
            ?.toBitmap(SBWrapper.application!!.contentResolver)
            ?: throw SBWrapperExceptions.SBWrapperUriParsingError()

        return SBNWOperations.internalSdk
            .createHealthInsuranceCardScanner()
            .recognizeBitmap(imageAsBitmap, 0)
            ?.toJson()?.toMap() ?: throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Cannot recognize Health Insurance Card.")
    }
}
