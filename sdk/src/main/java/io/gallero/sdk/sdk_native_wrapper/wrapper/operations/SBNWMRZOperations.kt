package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWMrzHelper

object SBNWMRZOperations {

    /**
     * This path has no null check. The scanner result's JSON is turned into a map.
     */
    fun recognizeMrzOnImage(options: Map<String, Any>): Map<String, Any> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")
        val mrzDocument = SBNWMrzHelper.recognizeMrzOnImage(imageFileUri)
        return mrzDocument.toJson().toMap()
    }

}
