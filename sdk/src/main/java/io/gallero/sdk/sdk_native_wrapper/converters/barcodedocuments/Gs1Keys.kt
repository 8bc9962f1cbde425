/*
 * Holds the string keys of the GS1 element list and each element's map.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object Gs1Keys {
  const val fields = "fields"
  const val rawValue = "rawValue"
  const val applicationIdentifier = "applicationIdentifier"
  const val dataTitle = "dataTitle"
  /**
   * Spelled fieldDescription, matching the element map's key.
   */
  const val fieldDescription = "fieldDescription"
  const val standard = "standard"
  const val validationStatus = "validationStatus"
}
