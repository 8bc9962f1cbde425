package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.common.toMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWCheckHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.results.SBDWrapperCheckRecognizerResult
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

object SBNWCheckOperations {

    fun recognizeCheckOnImage(options: Map<String, Any>): Map<String, Any> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")
        // A missing "acceptedCheckStandards" list is passed on as an empty list. Each name given
        // is turned into a RootDocumentType with valueOf.
        val checkRecognizerResult = SBNWCheckHelper.recognizeCheckOnImage(
            imageFileUri,
            ArrayList(jsonMap.getStrings("acceptedCheckStandards")?.map { RootDocumentType.valueOf(it) }.orEmpty())
        )
        // A null conversion result is reported as "no check found", not returned as an empty map.
        val wrapperCheckRecognizerResult =
            SBDWrapperCheckRecognizerResult.fromNativeCheckRecognizerResult(checkRecognizerResult)
                ?: throw RuntimeException("Cannot find check on the image")

        return JSONObject(SBWrapper.gson.toJson(wrapperCheckRecognizerResult))
            .toMap() ?: throw RuntimeException("Cannot find check on the image")
    }


}
