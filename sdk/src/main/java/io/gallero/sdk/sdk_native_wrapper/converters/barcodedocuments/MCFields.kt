/*
 * Key names of the medical certificate map and its field entries.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object MCFields {
  const val fields = "fields"
  const val type = "type"
  const val value = "value"
}
