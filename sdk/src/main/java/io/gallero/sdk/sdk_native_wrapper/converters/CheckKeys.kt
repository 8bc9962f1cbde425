/*
 * Key names for check JSON; fields go under "check".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object CheckKeys {
  const val imageFileUri = "imageFileUri"
  const val fields = "check"
  const val checkType = "checkType"
  const val checkStatus = "checkStatus"
}
