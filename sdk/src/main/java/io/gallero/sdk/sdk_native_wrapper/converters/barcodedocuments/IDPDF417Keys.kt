/*
 * Key names of the ID card PDF417 map and its field entries.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object IDPDF417Keys {
  const val fields = "fields"
  const val type = "type"
  const val value = "value"
}
