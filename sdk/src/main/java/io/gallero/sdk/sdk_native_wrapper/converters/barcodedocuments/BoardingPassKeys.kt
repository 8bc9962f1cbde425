/*
 * Key names of the boarding pass map: its four top-level values and the legs list.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object BoardingPassKeys {
  const val numberOfLegs: String = "numberOfLegs"
  const val name: String = "name"
  const val electronicTicket: String = "electronicTicket"
  const val securityData: String = "securityData"
  const val legs: String = "legs"
  /**
   * Key inside each leg; type and value sit in each field.
   */
  const val fields: String = "fields"
  const val type: String = "type"
  const val value: String = "value"
}
