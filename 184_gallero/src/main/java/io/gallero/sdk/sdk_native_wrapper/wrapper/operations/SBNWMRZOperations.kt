package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.common.toMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWMrzHelper
import io.gallero.sdk.sdk_native_wrapper.results.SBDWrapperMrzRecognizerResult
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

object SBNWMRZOperations {

    /**
     * This path has no null check. The recognizer result is converted, serialized by Gson to JSON
     * and then turned into a map.
     */
    fun recognizeMrzOnImage(options: Map<String, Any>): Map<String, Any> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")
        val mrzDocument = SBNWMrzHelper.recognizeMrzOnImage(imageFileUri)
        return JSONObject(
            SBWrapper.gson.toJson(
                SBDWrapperMrzRecognizerResult.fromNativeMrzRecognizerResult(mrzDocument)
            )
        ).toMap()
    }

}
